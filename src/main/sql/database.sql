-- Schema of the bundled SQLite database (R.string.DATABASE_NAME), opened by SqliteDAO through
-- SQLiteAssetHelper and by the old screens' DatabaseIO. Table names are the TABLE_* strings of
-- res/values/database.xml; columns are those the queries read and write. Favourite flags are the
-- text '1'/'0', except in the lesson table, which stores an integer. No content rows: lessons
-- arrive through the sync, own words from the user.

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- Lessons. released is 'yyyy-MM-dd'; content is HTML. insertRadio writes title, category, audio,
-- released and content, so favorite and opened take these defaults.
CREATE TABLE lesson (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    title TEXT,
    category TEXT,
    released TEXT,
    audio TEXT,
    content TEXT,
    favorite INTEGER DEFAULT 0,
    opened INTEGER DEFAULT 0
);

-- Categories of the most common phrases and words.
CREATE TABLE most_categories (
    id INTEGER PRIMARY KEY,
    title TEXT
);

-- audio is a Base64 encoded URL; catID 99 marks the plain list, any other value a category id.
CREATE TABLE most_phrases (
    id INTEGER PRIMARY KEY,
    phrase TEXT,
    audio TEXT,
    favorite TEXT DEFAULT '0',
    catID INTEGER
);

CREATE TABLE most_words (
    id INTEGER PRIMARY KEY,
    word TEXT,
    audio TEXT,
    favorite TEXT DEFAULT '0',
    catID INTEGER
);

CREATE TABLE idioms (
    id INTEGER PRIMARY KEY,
    title TEXT,
    "desc" TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);

-- The list groups rows by name; the detail lists one name.
CREATE TABLE topic_idioms (
    id INTEGER PRIMARY KEY,
    title TEXT,
    name TEXT,
    "desc" TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE topic (
    id INTEGER PRIMARY KEY,
    title TEXT,
    "desc" TEXT,
    favorite TEXT DEFAULT '0'
);

-- Rows of one topic (TopicId = topic.id) read sentence and explaination; the detail query for
-- other list types reads title, desc and example by name.
CREATE TABLE topic_phrases (
    id INTEGER PRIMARY KEY,
    TopicId INTEGER,
    sentence TEXT,
    explaination TEXT,
    name TEXT,
    title TEXT,
    "desc" TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE proverb (
    id INTEGER PRIMARY KEY,
    title TEXT,
    "desc" TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE irregular_verb (
    id INTEGER PRIMARY KEY,
    baseform TEXT,
    pastsimple TEXT,
    pastpart TEXT,
    person3rd TEXT,
    gerund TEXT,
    definition TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE slang (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE phrasal_verb (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE sat (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE gre (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    sentence TEXT,
    favorite TEXT DEFAULT '0'
);

CREATE TABLE gmat (
    id INTEGER PRIMARY KEY,
    title TEXT,
    meaning TEXT,
    favorite TEXT DEFAULT '0'
);

-- content is HTML.
CREATE TABLE tenses (
    id INTEGER PRIMARY KEY,
    title TEXT,
    content TEXT
);

CREATE TABLE grammar_use (
    id INTEGER PRIMARY KEY,
    title TEXT,
    content TEXT
);

-- name and content are HTML.
CREATE TABLE grammar (
    id INTEGER PRIMARY KEY,
    name TEXT,
    content TEXT,
    favorite TEXT DEFAULT '0'
);

-- meaning is HTML holding a "<p>Definition: ...</p>" paragraph.
CREATE TABLE vocabulary (
    id INTEGER PRIMARY KEY,
    word TEXT,
    meaning TEXT,
    favorite TEXT DEFAULT '0'
);

-- The user's own words: insertOrUpdateWord writes title and definition.
CREATE TABLE own_word (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    title TEXT,
    definition TEXT,
    favorite TEXT DEFAULT '0'
);

-- Pronunciation lessons, grouped by category. desc is HTML; video is a bare file name without
-- extension.
CREATE TABLE pronunciation (
    id INTEGER PRIMARY KEY,
    category TEXT,
    title TEXT,
    audio TEXT,
    image TEXT,
    content TEXT,
    "desc" TEXT,
    video TEXT
);

-- Examples of one pronunciation lesson (catID = pronunciation.id); content is HTML.
CREATE TABLE pronunciation_detail (
    id INTEGER PRIMARY KEY,
    catID INTEGER,
    content TEXT,
    audio TEXT
);
