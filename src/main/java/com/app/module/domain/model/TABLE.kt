/*
 * Lists the content tables; model classes default their table field to one entry, such as RADIO or
 * QUESTION.
 */
package com.app.module.domain.model

enum class TABLE {
    RADIO,
    VIDEO,
    PRONUNCIATION,
    PRONUNCIATION_DETAIL,
    MOST_PHRASE,
    MOST_PHRASE_CATEGORIES,
    MOST_WORD,
    MOST_WORD_CATEGORIES,
    IDIOMS,
    TOPIC_IDIOMS,
    TOPIC,
    IVERB,
    PROVERB,
    SLANG,
    PHRASAL_VERB,
    SAT,
    GRE,
    GMAT,
    TENSES,
    GRAMMAR,
    GRAMMAR_USE,
    VOCAB_3000,
    OWN_WORD,
    ADS,
    QUESTION,
    ANSWER
}
