package com.app.module.data;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int speed_entries = 2130903049;
        public static int speed_entryValues = 2130903050;
    }

    public static final class integer {
        private integer() {
        }

        public static int DATABASE_VERSION = 2131427328;
    }

    public static final class string {
        private string() {
        }

        public static int TABLE_GMAT = 2131951640;
        public static int TABLE_GRAMMAR = 2131951641;
        public static int TABLE_GRAMUSE = 2131951642;
        public static int TABLE_GRE = 2131951643;
        public static int TABLE_IDIOMS = 2131951644;
        public static int TABLE_IVERB = 2131951645;
        public static int TABLE_LESSON = 2131951646;
        public static int TABLE_MOST_CATEGORIES = 2131951647;
        public static int TABLE_MOST_PHRASES = 2131951648;
        public static int TABLE_MOST_WORDS = 2131951649;
        public static int TABLE_OWNWORD = 2131951650;
        public static int TABLE_PHRASAL_VERB = 2131951651;
        public static int TABLE_PRONUNCIATION = 2131951652;
        public static int TABLE_PRONUNCIATION_DETAIL = 2131951653;
        public static int TABLE_PROVERB = 2131951654;
        public static int TABLE_SAT = 2131951655;
        public static int TABLE_SLANG = 2131951656;
        public static int TABLE_TENSES = 2131951657;
        public static int TABLE_TOPIC = 2131951658;
        public static int TABLE_TOPIC_IDIOMS = 2131951659;
        public static int TABLE_TOPIC_PHRASES = 2131951660;
        public static int TABLE_VOCAB = 2131951661;
    }
}
