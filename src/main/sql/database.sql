-- Schema of the bundled SQLite database (R.string.DATABASE_NAME), opened by SqliteDAO through
-- SQLiteAssetHelper and by the old screens' DatabaseIO. Table names are the TABLE_* strings of
-- res/values/database.xml; columns are those the queries read and write. Favourite flags are the
-- text '1'/'0', except in the lesson table, which stores an integer. Each table that a screen
-- lists ships a few seed rows (four in each quiz table: an answer and three others); audio
-- columns are left '' (no audio server serves them). The lesson and own_word tables ship empty:
-- lessons arrive through the sync, own words from the user.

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
INSERT INTO most_categories (id, title) VALUES
    (1, 'Greetings'),
    (2, 'Food');

-- audio is a Base64 encoded URL; catID 99 marks the plain list, any other value a category id.
CREATE TABLE most_phrases (
    id INTEGER PRIMARY KEY,
    phrase TEXT,
    audio TEXT,
    favorite TEXT DEFAULT '0',
    catID INTEGER
);
INSERT INTO most_phrases (phrase, audio, catID) VALUES
    ('Thank you very much.', '', 99),
    ('How are you?', '', 99),
    ('Good morning.', '', 1),
    ('Nice to meet you.', '', 1),
    ('I''m hungry.', '', 2),
    ('Could I see the menu, please?', '', 2);

CREATE TABLE most_words (
    id INTEGER PRIMARY KEY,
    word TEXT,
    audio TEXT,
    favorite TEXT DEFAULT '0',
    catID INTEGER
);
INSERT INTO most_words (word, audio, catID) VALUES
    ('time', '', 99),
    ('people', '', 99),
    ('hello', '', 1),
    ('goodbye', '', 1),
    ('bread', '', 2),
    ('apple', '', 2);

CREATE TABLE idioms (
    id INTEGER PRIMARY KEY,
    title TEXT,
    "desc" TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);
-- desc ends with the "**newline**" marker, as the list joins desc and example.
INSERT INTO idioms (title, "desc", example) VALUES
    ('once in a blue moon', 'very rarely**newline**', 'We only see our cousins once in a blue moon.'),
    ('under the weather', 'feeling a little ill**newline**', 'I stayed home because I was under the weather.'),
    ('hit the books', 'to study hard**newline**', 'I have an exam tomorrow, so I must hit the books.'),
    ('cost an arm and a leg', 'to be very expensive**newline**', 'That new phone cost an arm and a leg.');

-- The list groups rows by name; the detail lists one name.
CREATE TABLE topic_idioms (
    id INTEGER PRIMARY KEY,
    title TEXT,
    name TEXT,
    "desc" TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO topic_idioms (title, name, "desc", example) VALUES
    ('let the cat out of the bag', 'Animals', 'to tell a secret by mistake', 'He let the cat out of the bag about the party.'),
    ('hold your horses', 'Animals', 'to wait and be patient', 'Hold your horses, the bus is not here yet.'),
    ('a piece of cake', 'Food', 'something very easy to do', 'The test was a piece of cake.'),
    ('bring home the bacon', 'Food', 'to earn the money a family lives on', 'She works two jobs to bring home the bacon.');

CREATE TABLE topic (
    id INTEGER PRIMARY KEY,
    title TEXT,
    "desc" TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO topic (id, title, "desc") VALUES
    (1, 'Meeting people', 'Saying hello and goodbye'),
    (2, 'Shopping', 'Asking about things in a shop');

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
INSERT INTO topic_phrases (TopicId, sentence, explaination) VALUES
    (1, 'How have you been?', 'A friendly way to ask about someone''s life since you last met.'),
    (1, 'See you later.', 'A casual way to say goodbye.'),
    (2, 'How much is this?', 'Asking the price of something.'),
    (2, 'Can I pay by card?', 'Asking whether you may pay with a bank card.');

CREATE TABLE proverb (
    id INTEGER PRIMARY KEY,
    title TEXT,
    "desc" TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO proverb (title, "desc") VALUES
    ('Actions speak louder than words.', 'What you do shows more about you than what you say.'),
    ('Better late than never.', 'It is better to do something late than not to do it at all.'),
    ('Practice makes perfect.', 'Doing something again and again makes you good at it.'),
    ('Don''t count your chickens before they hatch.', 'Do not rely on a good result before it has happened.');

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
INSERT INTO irregular_verb (baseform, pastsimple, pastpart, person3rd, gerund, definition) VALUES
    ('go', 'went', 'gone', 'goes', 'going', 'to move from one place to another'),
    ('eat', 'ate', 'eaten', 'eats', 'eating', 'to put food in the mouth and swallow it'),
    ('write', 'wrote', 'written', 'writes', 'writing', 'to put letters or words on paper or a screen'),
    ('see', 'saw', 'seen', 'sees', 'seeing', 'to notice with the eyes');

CREATE TABLE slang (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);
-- The list shows definition and example as stored; the quiz drops the "Definition:" label.
INSERT INTO slang (title, definition, example) VALUES
    ('awesome', 'Definition: very good', 'Example: The concert was awesome.'),
    ('broke', 'Definition: having no money', 'Example: I can''t go out tonight, I''m broke.'),
    ('hang out', 'Definition: to spend time with friends in a relaxed way', 'Example: We hang out at the park on Sundays.'),
    ('chill', 'Definition: to relax', 'Example: Let''s just chill at home tonight.');

CREATE TABLE phrasal_verb (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO phrasal_verb (title, definition, example) VALUES
    ('find out', 'to learn a fact that you did not know', 'I found out that the shop was closed.'),
    ('look after', 'to take care of someone or something', 'She looks after her little brother.'),
    ('run out of', 'to have no more of something', 'We have run out of milk.'),
    ('turn down', 'to refuse an offer or a request', 'He turned down the job offer.');

CREATE TABLE sat (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    example TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO sat (title, definition, example) VALUES
    ('benevolent', 'kind and wanting to help others', 'A benevolent neighbour paid for the repairs.'),
    ('candid', 'honest and direct', 'She gave a candid answer about her mistakes.'),
    ('diligent', 'showing care and effort in work', 'A diligent student checks every answer.'),
    ('frugal', 'careful not to spend much money', 'They live a frugal life and save what they can.');

CREATE TABLE gre (
    id INTEGER PRIMARY KEY,
    title TEXT,
    definition TEXT,
    sentence TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO gre (title, definition, sentence) VALUES
    ('laconic', 'using very few words', 'His laconic reply was a single word.'),
    ('obdurate', 'refusing to change an opinion', 'The obdurate manager would not listen.'),
    ('prodigal', 'spending money or resources wastefully', 'The prodigal son spent all his money.'),
    ('venerate', 'to regard with great respect', 'Many people venerate their elders.');

CREATE TABLE gmat (
    id INTEGER PRIMARY KEY,
    title TEXT,
    meaning TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO gmat (title, meaning) VALUES
    ('mitigate', 'to make something less harmful or serious'),
    ('ubiquitous', 'found everywhere'),
    ('pragmatic', 'dealing with things in a practical way'),
    ('corroborate', 'to support a statement with evidence');

-- content is HTML.
CREATE TABLE tenses (
    id INTEGER PRIMARY KEY,
    title TEXT,
    content TEXT
);
INSERT INTO tenses (id, title, content) VALUES
    (1, 'Present simple', '<p>The present simple tells of habits and facts.</p><p><b>Form:</b> base verb; add <i>-s</i> or <i>-es</i> after he, she and it.</p><p><b>Example:</b> She walks to school every day.</p>'),
    (2, 'Past simple', '<p>The past simple tells of actions finished in the past.</p><p><b>Form:</b> past form of the verb (<i>walked</i>, <i>went</i>).</p><p><b>Example:</b> We visited London last year.</p>'),
    (3, 'Future simple', '<p>The future simple tells of actions that will happen.</p><p><b>Form:</b> <i>will</i> + base verb.</p><p><b>Example:</b> I will call you tomorrow.</p>');

CREATE TABLE grammar_use (
    id INTEGER PRIMARY KEY,
    title TEXT,
    content TEXT
);
INSERT INTO grammar_use (id, title, content) VALUES
    (1, 'Present continuous', '<p>Use <i>am</i>, <i>is</i> or <i>are</i> + verb with <i>-ing</i> for actions happening now.</p><p><b>Example:</b> I am reading a book.</p>'),
    (2, 'Can and could', '<p><i>Can</i> tells of ability now; <i>could</i> tells of ability in the past.</p><p><b>Example:</b> She can swim. He could read at four.</p>');

-- name and content are HTML.
CREATE TABLE grammar (
    id INTEGER PRIMARY KEY,
    name TEXT,
    content TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO grammar (id, name, content) VALUES
    (1, '<b>Plural nouns</b>', '<p>Most nouns add <i>-s</i> for the plural: <i>book, books</i>. Nouns that end in <i>-s</i>, <i>-sh</i>, <i>-ch</i> or <i>-x</i> add <i>-es</i>: <i>box, boxes</i>.</p>'),
    (2, '<b>Comparative adjectives</b>', '<p>Short adjectives add <i>-er</i>: <i>tall, taller</i>. Longer adjectives take <i>more</i>: <i>beautiful, more beautiful</i>.</p>'),
    (3, '<b>Possessive pronouns</b>', '<p><i>Mine</i>, <i>yours</i>, <i>his</i>, <i>hers</i>, <i>ours</i> and <i>theirs</i> stand without a noun: <i>This book is mine.</i></p>');

-- meaning is HTML holding a "<p>Definition: ...</p>" paragraph.
CREATE TABLE vocabulary (
    id INTEGER PRIMARY KEY,
    word TEXT,
    meaning TEXT,
    favorite TEXT DEFAULT '0'
);
INSERT INTO vocabulary (word, meaning) VALUES
    ('house', '<p>Definition: a building where people live</p><p>Example: They live in a small house.</p>'),
    ('river', '<p>Definition: a large natural stream of water that flows into the sea or a lake</p><p>Example: The river runs through the city.</p>'),
    ('teacher', '<p>Definition: a person whose job is to help others learn</p><p>Example: Our teacher explains things clearly.</p>'),
    ('window', '<p>Definition: an opening in a wall, usually filled with glass, that lets in light and air</p><p>Example: Please open the window.</p>');

-- The user's own words: insertOrUpdateWord writes title and definition.
CREATE TABLE own_word (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    title TEXT,
    definition TEXT,
    favorite TEXT DEFAULT '0'
);

-- Pronunciation lessons, grouped by category. desc is HTML; video is a bare file name without
-- extension (the seed rows leave it '', as no video exists for them); image names a drawable.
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
INSERT INTO pronunciation (id, category, title, audio, image, content, "desc", video) VALUES
    (1, 'Short vowels', '/ɪ/', '', 'short_vowels1', '/ɪ/', '<p>A short, relaxed vowel, as in <b>sit</b> and <b>big</b>.</p>', ''),
    (2, 'Short vowels', '/æ/', '', 'short_vowels2', '/æ/', '<p>A short vowel with the mouth open wide, as in <b>cat</b> and <b>hat</b>.</p>', ''),
    (3, 'Long vowels', '/iː/', '', 'long_vowels1', '/iː/', '<p>A long vowel with the lips spread, as in <b>see</b> and <b>meat</b>.</p>', '');

-- Examples of one pronunciation lesson (catID = pronunciation.id); content is HTML.
CREATE TABLE pronunciation_detail (
    id INTEGER PRIMARY KEY,
    catID INTEGER,
    content TEXT,
    audio TEXT
);
INSERT INTO pronunciation_detail (catID, content, audio) VALUES
    (1, 's<b>i</b>t', ''),
    (1, 'b<b>i</b>g', ''),
    (2, 'c<b>a</b>t', ''),
    (2, 'h<b>a</b>t', ''),
    (3, 's<b>ee</b>', ''),
    (3, 'm<b>ea</b>t', '');
