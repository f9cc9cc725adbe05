/*
 * Reads and writes an SQLite database shipped as an app asset, covering lessons, vocabulary lists,
 * pronunciation entries, quizzes and a user word list. Each read resolves a physical table name
 * from a TABLE value through getTable, getTableItem or getQuizTable, then queries it with
 * SQLiteQueryBuilder or raw SQL. Cursor rows are mapped by column position into Radio, EntryItem,
 * Question or Answer objects, with display text assembled from several columns. Writes toggle
 * favorite and opened flags or edit the own-word table. Most methods call close() on the helper
 * when finished, and the next readableDatabase or writableDatabase access opens the database
 * again.
 */
package com.app.module.data.local.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteQueryBuilder
import android.text.Html
import android.util.Base64
import com.app.module.data.R
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.QComparator
import com.app.module.domain.model.Question
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper
import java.nio.charset.StandardCharsets
import java.util.TreeMap
import kotlin.random.Random

/**
 * Helper bound to the asset database: the file name comes from Pref and the schema version from an
 * integer resource, so raising that resource is what triggers an upgrade.
 */
class SqliteDAO(private val context: Context) : SQLiteAssetHelper(context, Pref.getDatabaseName(context), null,
    context.resources.getInteger(R.integer.DATABASE_VERSION)) {

    init {
        // With SQLiteAssetHelper's forced upgrade, a version increase recopies the database from
        // the assets instead of running upgrade scripts, so rows written on the device, such as
        // favorites and own words, are replaced by the shipped copy.
        setForcedUpgrade()
    }

    /**
     * Returns the newest released value in the lesson table. Pref's sync date is kept when the
     * table is empty, where the MAX() row holds NULL.
     */
    fun latestDate(): String {
        // Starts from the stored sync date so the method still returns a value when the query
        // yields NULL.
        var date = Pref.getDateSync(context)
        var cursor: Cursor = readableDatabase.rawQuery("SELECT MAX(released) FROM ${context.getString(R.string.TABLE_LESSON)}", null)
        if (cursor.moveToFirst()) {
            // The elvis keeps the Pref value when MAX() yields NULL, because getString(0) returns
            // null for that cell.
            date = cursor.getString(0) ?: date
        }
        cursor.close()
        return date
    }

    /**
     * Returns lessons newest first. The favorite view returns every favorite with no row limit,
     * while the full view is capped at the 500 most recent lessons.
     */
    fun getRadios(favorite: Boolean): MutableList<Radio> {
        val radios = mutableListOf<Radio>()
        val builder = SQLiteQueryBuilder()
        builder.tables = context.getString(R.string.TABLE_LESSON)
        // The projection order must match the index reads below: 0 id, 1 title, 2 category, 3
        // released, 4 audio, 5 favorite, 6 opened.
        val cursor : Cursor = if (favorite) {
            builder.query(writableDatabase,
                arrayOf("id", "title", "category", "released", "audio", "favorite", "opened"),
                "favorite = ?", arrayOf("1"),
                null, null, "released DESC", null)
        } else {
            builder.query(writableDatabase,
                arrayOf("id", "title", "category", "released", "audio", "favorite", "opened"),
                null, null, null, null, "released DESC", "500")
        }
        if (cursor.moveToFirst()) {
            do {
                // favorite is kept as a string and opened as an int, the same forms that
                // updateFavorite and updateReadMark write for lesson rows.
                radios.add(Radio(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), favorite = cursor.getString(5), open = cursor.getInt(6)))
            } while (cursor.moveToNext())
            cursor.close()
        }
        return radios
    }

    /**
     * Builds the top-level list for one content type. getTable picks the table, and the when on
     * item.table picks the columns and how the description text is assembled. With favorite set,
     * each branch that filters restricts to rows whose favorite column equals '1', the text value
     * that updateFavorite writes for non-lesson tables.
     */
    fun getMainItems(item: Base, favorite: Boolean): MutableList<Base> {
        val items = mutableListOf<Base>()
        val builder = SQLiteQueryBuilder()
        builder.tables = getTable(item.table)

        when(item.table) {
            // These category-style tables have no favorite filter, so the favorite flag is ignored
            // and every row is listed by id with only a title.
            TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES, TABLE.TENSES, TABLE.GRAMMAR_USE-> {
                var cursor = builder.query(readableDatabase,
                    arrayOf("id", "title"),
                    null, null, null, null, "id", null)
                if (cursor.moveToFirst()) {
                    do {
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), table = item.table))
                    } while(cursor.moveToNext())
                    cursor.close()
                }
            }

            // The definition column must not be NULL because replace is called on it.
            TABLE.IVERB -> {
                var cursor = builder.query(readableDatabase,
                    arrayOf("id", "baseform", "pastsimple", "pastpart", "person3rd", "gerund", "definition", "favorite"),
                    if (favorite) "favorite = '1'" else null, null, null, null, null, null)
                if (cursor.moveToFirst()) {
                    do {
                        // For a row whose columns 2 to 5 are went, gone, goes and going, the
                        // description reads "Past Simple: went", then "Past Participle: gone" and
                        // so on, one per line. Any "<br>" in the definition is turned into a line
                        // break.
                        var subtitle = "Past Simple: "+ cursor.getString(2)+"\nPast Participle: "+cursor.getString(3)+"\n3rd Person Singular: "+cursor.getString(4)+"\nPresent Participle/Gerund: "+cursor.getString(5)+"\nDefinition: ${cursor.getString(6).replace("<br>", "\n")}"
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = subtitle, favorite = cursor.getString(7), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            TABLE.IDIOMS -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase,
                        arrayOf("id", "title", "desc", "example", "favorite"),
                        "favorite = '1'", null, null, null, "id", null)
                } else {
                    builder.query(readableDatabase,
                        arrayOf("id", "title", "desc", "example", "favorite"),
                        null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    do {
                        // Stored text marks line breaks with **newline**; both columns are
                        // converted before use.
                        val desc = cursor.getString(2).replace("**newline**", "\n");
                        val example = cursor.getString(3).replace("**newline**", "\n")
                        // desc and example are joined with no separator, so any break between them
                        // must come from the stored text itself.
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = desc + example, favorite = cursor.getString(4), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            TABLE.TOPIC_IDIOMS -> {
                // GROUP BY name yields one row per distinct name. The name becomes the entry
                // title, which getItems later matches against the name column of the detail table.
                var cursor = builder.query(readableDatabase,
                    arrayOf("title", "name"), null,
                    null, "name", null, null, null)
                if (cursor.moveToFirst()) {
                    do {
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            // TOPIC and PROVERB share the same column layout, so one query shape serves both
            // tables.
            TABLE.TOPIC, TABLE.PROVERB  -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase,
                        arrayOf("id", "title", "desc", "favorite"), "favorite = '1'",
                        null, null, null, "id", null)
                } else {
                    builder.query(readableDatabase,
                        arrayOf("id", "title", "desc", "favorite"),
                        null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    do {
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = cursor.getString(2), favorite = cursor.getString(3), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            // The favorite query has no ORDER BY, so its rows come back in no defined order.
            TABLE.SLANG -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "title", "definition", "example", "favorite"), "favorite = '1'",
                        null, null, null, null, null)
                } else {
                    builder.query(readableDatabase,
                        arrayOf("id", "title", "definition", "example", "favorite"),
                        null, null, null, null, "id", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        // Slang joins the definition and the example with a single line break and
                        // adds no labels.
                        val subtitle = cursor.getString(2)+"\n"+cursor.getString(3)
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = subtitle, favorite = cursor.getString(4), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            TABLE.PHRASAL_VERB, TABLE.SAT -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "title", "definition", "example", "favorite"), "favorite = '1'",
                        null, null, null,"id", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "title", "definition", "example", "favorite"),
                        null, null, null, null, "id", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        // For definition "to quit" and example "She gave up", the description
                        // becomes "Definition: to quit" and "Example: She gave up" on two lines.
                        val subtitle = "Definition: "+cursor.getString(2)+"\nExample: "+cursor.getString(3)
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = subtitle, favorite = cursor.getString(4), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            TABLE.GRE -> {
                var cursor = if (favorite) {
                    // GRE keeps its example text in the sentence column, which fills the same
                    // "Example:" slot as in the branch above.
                    builder.query(readableDatabase, arrayOf("id", "title", "definition", "sentence", "favorite"),
                        "favorite = '1'", null, null, null,"id", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "title", "definition", "sentence", "favorite"),
                        null, null, null, null, "id", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        val subtitle = "Definition: "+cursor.getString(2)+"\nExample: "+cursor.getString(3)
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = subtitle, favorite = cursor.getString(4), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            TABLE.GMAT -> {
                var cursor = if (favorite) {
                    // GMAT has a single meaning column, so the description carries only the
                    // "Definition:" line.
                    builder.query(readableDatabase, arrayOf("id", "title", "meaning", "favorite"),
                        "favorite = '1'", null, null, null,"id", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "title", "meaning", "favorite"),
                        null, null, null, null, "id", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        val subtitle = "Definition: "+cursor.getString(2)
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = subtitle, favorite = cursor.getString(3), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            TABLE.GRAMMAR -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "name", "favorite"),
                        "favorite = '1'",
                        null, null, null,"id", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "name", "favorite"),
                        null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    do {
                        // Grammar names are stored as HTML and converted to plain text for
                        // display. FROM_HTML_MODE_COMPACT needs API level 24 or later.
                        var title = Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString()
                        items.add(EntryItem(cursor.getInt(0), title, favorite = cursor.getString(2), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            // Only the headword is listed here; the full meaning is fetched per item through
            // loadContentWithItem.
            TABLE.VOCAB_3000 -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "word", "favorite"),
                        "favorite = '1'",
                        null, null, null,"id", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "word", "favorite"),
                        null, null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    do {
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), favorite = cursor.getString(2), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            else -> {
                // Fallback for lesson categories: favorites come from every category, while the
                // plain view lists one category named by item.title, newest first.
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "title", "category", "released", "audio", "favorite", "opened"),
                        "favorite = '1'", null, null, null, "released DESC", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "title", "category", "released", "audio", "favorite", "opened"),
                        "category='${item.title.replace("'", "''")}'", null, null, null, "released DESC", null)
                }
                if (cursor.moveToFirst()) {
                    do {
                        items.add(Radio(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), favorite = cursor.getString(5), open = cursor.getInt(6)))
                    } while (cursor.moveToNext())
                    cursor.close()
                }
            }
        }
        // Closes the helper once the list is built; later calls reopen the database on first
        // access.
        this.close()
        return items
    }

    /**
     * Builds the detail list under a chosen entry. getTableItem maps the list type to its detail
     * table, and the selection ties rows to the parent through catID, TopicId or name.
     */
    fun getItems(item: Base, favorite: Boolean): MutableList<Base> {
        val items = mutableListOf<Base>()
        val builder = SQLiteQueryBuilder()
        builder.tables = getTableItem(item.table)


        when(item.table) {
            // Rows with catID 99 form the top-level most-common list itself. The text column is
            // phrase for the phrase table and word for the word table.
            TABLE.MOST_PHRASE, TABLE.MOST_WORD -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase,
                        arrayOf("id", if (item.table == TABLE.MOST_PHRASE) "phrase" else "word", "audio", "favorite"),
                        "catID = 99 AND favorite = '1'", null, null, null, "id", null)
                } else {
                    builder.query(readableDatabase,
                        arrayOf("id", if (item.table == TABLE.MOST_PHRASE) "phrase" else "word", "audio", "favorite"),
                        "catID = 99", null, null, null, "id", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        // Stored audio links are Base64 encoded and point to legacy hosts
                        var audio = decodeBase64(cursor.getString(2)).replace("http://legacy-audio.example/words", "https://raw.githubusercontent.com/sample-owner/audio-repo/master/words")
                            .replace("http://legacy-audio.example/phrases", "https://raw.githubusercontent.com/sample-owner/audio-repo/master/phrases")

                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), audio = audio, favorite = cursor.getString(3), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES -> {
                var cursor = if (favorite) {
                    // The favorite view collects favorites from every category except 99, so
                    // favorites from the top-level list are not shown here.
                    builder.query(readableDatabase,
                        arrayOf("id", if (item.table == TABLE.MOST_PHRASE_CATEGORIES) "phrase" else "word", "audio", "favorite"),
                        "catID <> 99 AND favorite  = '1'", null, null, null, "id", null)
                } else {
                    builder.query(readableDatabase,
                        arrayOf("id", if (item.table == TABLE.MOST_PHRASE_CATEGORIES) "phrase" else "word", "audio", "favorite"),
                        "catID = ${item.id}", null, null, null, "id", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        // Decoding must come before the prefix replacements, because the old host
                        // prefixes appear only in the decoded text and not in the Base64 form.
                        var audio = decodeBase64(cursor.getString(2)).replace("http://legacy-audio.example/words", "https://raw.githubusercontent.com/sample-owner/audio-repo/master/words")
                            .replace("http://legacy-audio.example/phrases", "https://raw.githubusercontent.com/sample-owner/audio-repo/master/phrases")

                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), audio = audio, favorite = cursor.getString(3), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            // Topic sentences: the plain view selects by the parent topic's id. No favorite column
            // is projected, so these entries carry no favorite value.
            TABLE.TOPIC -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "sentence", "explaination"),
                        "favorite = '1'",
                        null, null, null,"id", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "sentence", "explaination"),
                        "TopicId = ${item.id}", null, null, null, "id", null)
                }
                if (cursor.moveToFirst()) {
                    do {
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = cursor.getString(2), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            // Own words are listed with the highest id first; the description carries the user's
            // definition under a "Definition:" label.
            TABLE.OWN_WORD -> {
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "title", "definition", "favorite"),
                        "favorite = '1'",
                        null, null, null,"id DESC", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "title", "definition", "favorite"),
                        null, null, null, null, "id DESC", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        val subtitle = "Definition: ${cursor.getString(2)}"
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = subtitle, favorite = cursor.getString(3), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            else -> {
                // Topic phrase rows, also reached from TOPIC_IDIOMS entries, are matched by the
                // parent's title bound as an argument to name = ?.
                var cursor = if (favorite) {
                    builder.query(readableDatabase, arrayOf("id", "title", "desc", "example", "favorite"), "favorite = '1'",
                        null, null, null,"id", null)
                } else {
                    builder.query(readableDatabase, arrayOf("id", "title", "desc", "example", "favorite"),
                        "name = ?", arrayOf(item.title), null, null, "id", null)
                }
                if(cursor.moveToFirst()) {
                    do {
                        val desc = cursor.getString(2)
                        // Stored examples use ^^^ as a separator, which is shown as a plain space.
                        val example = cursor.getString(3).replace("^^^"," ")
                        val subtitle = "$desc\nExample: $example"
                        items.add(EntryItem(cursor.getInt(0), cursor.getString(1), description = subtitle, favorite = cursor.getString(4), table = item.table))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
        }

        this.close()
        return items
    }

    /**
     * Builds one key per pronunciation category, each mapped to that category's entries from
     * getPronunciationCate. The query orders categories by id, but a HashMap keeps no order, so
     * callers see them in hash order.
     */
    fun getPronunciation() : MutableMap<Item, MutableList<Base>> {
        val map = hashMapOf<Item, MutableList<Base>>()
        val builder = SQLiteQueryBuilder()
        val projection = arrayOf("category")
        builder.tables = context.getString(R.string.TABLE_PRONUNCIATION)
        val cursor = builder.query(readableDatabase, projection, null,
            null, "category", null, "id", null)
        if (cursor.moveToFirst()) {
            do {
                // The key holds only the category title and table type; the entries for that
                // category are fetched with a second query.
                val key = EntryItem(title = cursor.getString(0), table = TABLE.PRONUNCIATION)
                map[key] = getPronunciationCate(cursor.getString(0))
            } while (cursor.moveToNext())
            cursor.close()
        }
        this.close()
        return map
    }

    /**
     * category is matched as a bound argument.
     */
    private fun getPronunciationCate(category: String) : MutableList<Base> {
        // Each entry gets PRONUNCIATION_DETAIL as its table, so later getPronunciationItems and
        // updateFavoriteItem calls resolve the detail table through getTableItem.
        val items = mutableListOf<Base>()
        val builder = SQLiteQueryBuilder()
        builder.tables = getTableItem(TABLE.PRONUNCIATION)
        val cursor = builder.query(readableDatabase, arrayOf("id", "title", "audio", "image", "content", "desc", "video"),
            "category = ?", arrayOf(category), null, null, "id", null)
        if (cursor.moveToFirst()) {
            do {
                // getString on a NULL audio cell returns null, and the startsWith call below then
                // throws, so every row needs an audio value.
                var audio = cursor.getString(2)
                // Old audio links are moved to the current host
                if (audio.startsWith("http://pron-archive")) {
                    // Only the old prefix is swapped; the rest of the path is kept unchanged.
                    audio = audio.replace("http://pron-archive.example/pronunciation", "https://raw.githubusercontent.com/sample-owner/pron-media/master")
                }
                // The description is HTML turned into plain text, and the video address is built
                // from the bare name in column 6 with .mp4 appended.
                items.add(
                    EntryItem(
                        cursor.getInt(0),
                        cursor.getString(1),
                        audio = audio,
                        image = cursor.getString(3),
                        content = cursor.getString(4),
                        description = Html.fromHtml(cursor.getString(5), Html.FROM_HTML_MODE_COMPACT).toString(),
                        video = "https://raw.githubusercontent.com/sample-owner/pron-media/master/${cursor.getString(6)}.mp4",
                        table = TABLE.PRONUNCIATION_DETAIL
                    )
                )
            } while (cursor.moveToNext())
            cursor.close()
        }
        this.close()
        return items
    }

    /**
     * Returns the lines under one pronunciation entry, selected by catID equal to the parent id
     * and ordered by id. HTML content is flattened to text, and old audio prefixes are rewritten
     * the same way as in getPronunciationCate.
     */
    fun getPronunciationItems(item: Base): MutableList<Item> {
        val items = mutableListOf<Item>()
        val builder = SQLiteQueryBuilder()
        builder.tables = getTableItem(item.table)
        val cursor = builder.query(readableDatabase, arrayOf("id", "content", "audio"),
            "catID = "+item.id, null, null, null, "id", null)
        if (cursor.moveToFirst()) {
            do {
                var audio = cursor.getString(2)
                if (audio.startsWith("http://pron-archive")) {
                    audio = audio.replace("http://pron-archive.example/pronunciation", "https://raw.githubusercontent.com/sample-owner/pron-media/master")
                }
                items.add(
                    EntryItem(
                        cursor.getInt(0),
                        Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString(),
                        audio = audio,
                        table = item.table
                    )
                )
            } while (cursor.moveToNext())
            cursor.close()
        }
        this.close()
        return items
    }

    /**
     * Builds a quiz of random rows, up to the count set in Pref. Column 0 of getQuizColumns is the
     * answer and column 1 is the prompt; getAnswers receives column 0 and adds distractors. The
     * running number idx is pre-incremented, so the first question reads "1. ..." and carries 1 as
     * its index.
     */
    fun getQuestions(table: TABLE) : Map<Question, List<Answer>> {
        var idx = 0
        val map = TreeMap<Question, MutableList<Answer>>(QComparator())
        // ORDER BY RANDOM() with LIMIT draws a different subset on each call; a table with fewer
        // rows than the limit gives a shorter quiz.
        var cursor : Cursor = readableDatabase.rawQuery("SELECT ${getQuizColumns(table)} FROM ${getQuizTable(table)} ORDER BY RANDOM() LIMIT ${Pref.getQuizNumber(context)}", null)
        if (cursor.moveToFirst()) {
            do {
                when(table) {
                    // Idiom prompts flatten **newline** markers into spaces so the question stays
                    // on one line.
                    TABLE.IDIOMS -> map.put(Question("${++idx}. ${cursor.getString(1).replace("**newline**", " ")}", idx), getAnswers(table, cursor.getString(0)))
                    // Slang definitions may carry a "Definition:" label, which is removed and the
                    // text trimmed.
                    TABLE.SLANG -> map.put(Question("${++idx}. ${cursor.getString(1).replace("Definition:", " ").trim()}", idx), getAnswers(table, cursor.getString(0)))
                    TABLE.VOCAB_3000 -> {
                        val raw = cursor.getString(1)
                        // The meaning must contain "<p>" followed by "</p>", or substring throws.
                        // For "<p>Definition: large</p>" the slice is "<p>Definition: large", the
                        // label is dropped, and Html.fromHtml then strips the leftover tag.
                        val definition = raw.substring(raw.indexOf("<p>"), raw.indexOf("</p>")).replace("Definition:", "").trim()
                        map.put(Question("${++idx}. "+Html.fromHtml(definition, Html.FROM_HTML_MODE_COMPACT), idx), getAnswers(table, cursor.getString(0)))
                    }
                    else -> map.put(Question("${++idx}. ${cursor.getString(1).replace("<br>", ";")}", idx), getAnswers(table, cursor.getString(0)))
                }
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        // Returns a read-only Map copy with the same entries.
        return map.toMap()
    }

    /**
     * Returns up to three random distractors plus the correct answer. The column must be the same
     * one that getQuizColumns puts first for this table, so distractors are the same kind of value
     * as the answer.
     */
    private fun getAnswers(table: TABLE, correct: String): MutableList<Answer> {
        val column = when(table) {
            TABLE.IVERB -> "baseform"
            TABLE.VOCAB_3000 -> "word"
            else -> "title"
        }
        // Only values exactly equal to the correct one are excluded; a table with fewer than four
        // distinct values gives fewer distractors, and repeated values in other rows can repeat
        // among them.
        val rawQuery = "SELECT $column FROM ${getQuizTable(table)} WHERE $column <> ? ORDER BY RANDOM() LIMIT 3"
        val answers = mutableListOf<Answer>()
        val cursor : Cursor = readableDatabase.rawQuery(rawQuery, arrayOf(correct))
        if (cursor.moveToFirst()) {
            do {
                // Every Answer also carries the correct text, so the chosen option can be checked
                // on its own.
                answers.add(Answer(cursor.getString(0), correct))
            } while (cursor.moveToNext())
            cursor.close()
        }
        this.close()
        // Put the correct answer at a random position among the distractors
        answers.add(Random.nextInt(answers.size + 1), Answer(correct, correct))
        return answers
    }

    /**
     * Fetches one long text by id: meaning for VOCAB_3000, content for the rest. Through
     * getTable's fallback, lesson items read the lesson table. Returns an empty string when no row
     * matches.
     */
    fun loadContentWithItem(item: Base): String {
        val builder = SQLiteQueryBuilder()
        builder.tables = getTable(item.table)
        val columns = arrayOf(if (item.table == TABLE.VOCAB_3000) "meaning" else "content")
        val selection = "id = ?"
        val selectionArgs = arrayOf(item.id.toString())
        val cursor = builder.query(readableDatabase, columns, selection, selectionArgs, null, null, null)
        var content = ""
        if(cursor.moveToFirst()) {
            content = cursor.getString(0)
        }
        cursor.close()
        this.close()
        return content
    }

    /**
     * Only these five columns are written; favorite and opened take the table's defaults. Returns
     * the new row id, or -1 if the insert fails.
     */
    fun insertRadio(radio: Radio) : Long {
        val values = ContentValues()
        values.put("title", radio.title)
        values.put("category", radio.category)
        values.put("audio", radio.audio)
        values.put("released", radio.released)
        values.put("content", radio.content)
        return writableDatabase.insert(context.getString(R.string.TABLE_LESSON), null, values)
    }

    /**
     * Whether a lesson with this title is already stored as released on this day.
     */
    fun hasRadio(title: String, released: String) : Boolean {
        // Counts matching rows with bound arguments instead of loading them.
        return DatabaseUtils.queryNumEntries(readableDatabase, context.getString(R.string.TABLE_LESSON),
            "title = ? AND released = ?", arrayOf(title, released)) > 0
    }

    /**
     * Flips the stored flag: "0" becomes 1 and any other value becomes 0. Returns the number of
     * rows updated.
     */
    fun updateFavorite(item: Base) : Int {
        val values = ContentValues()
        when(item.table) {
            // Lesson rows get an integer, other tables the text '1' or '0', which is what the
            // literal favorite = '1' filters in getMainItems compare against.
            TABLE.RADIO -> values.put("favorite", if (item.favorite == "0") 1 else 0)
            else -> values.put("favorite", if (item.favorite == "0") "1" else "0")
        }

        val result = writableDatabase.update(getTable(item.table), values, "id = ?", arrayOf(item.id.toString()))
        this.close()
        return result
    }

    /**
     * Same toggle for detail rows, whose table comes from getTableItem instead of getTable; the
     * value is always written as text.
     */
    fun updateFavoriteItem(item: Base) : Int {
        val values = ContentValues()
        values.put("favorite", if (item.favorite == "0") "1" else "0")
        val result = writableDatabase.update(getTableItem(item.table), values, "id = ?", arrayOf(item.id.toString()))
        this.close()
        return result
    }

    /**
     * Marks a lesson as opened; getRadios reads this flag back as the open value of each Radio.
     */
    fun updateReadMark(item: Base) : Int {
        val values = ContentValues()
        values.put("opened", 1)
        val result = writableDatabase.update(getTable(item.table), values, "id = ?", arrayOf(item.id.toString()))
        this.close()
        return result
    }

    /**
     * With update set, edits the row with this id and succeeds when at least one row changed;
     * otherwise inserts, where a row id above 0 means success and -1 means failure.
     */
    fun insertOrUpdateWord(id: Int, word: String, definition: String, update: Boolean) : Boolean {
        val values = ContentValues()
        values.put("title", word)
        values.put("definition", definition)
        val result = if(update) {
            writableDatabase.update(context.getString(R.string.TABLE_OWNWORD), values, "id = ?", arrayOf(id.toString())) > 0
        } else {
            writableDatabase.insert(context.getString(R.string.TABLE_OWNWORD), null, values) > 0
        }
        this.close()
        return result
    }

    fun deleteOwnWord(id: Int) : Boolean {
        // True only when a row with this id existed and was removed.
        val result = writableDatabase.delete(context.getString(R.string.TABLE_OWNWORD), "id = ?", arrayOf(id.toString())) > 0
        this.close()
        return result
    }

    private fun decodeBase64(base64String: String) : String {
        // Decodes with Base64.DEFAULT and reads the bytes as UTF-8; malformed input makes
        // Base64.decode throw IllegalArgumentException.
        return String(Base64.decode(base64String, Base64.DEFAULT), StandardCharsets.UTF_8)
    }

    /**
     * Maps a list type to its top-level table; RADIO and every unlisted type fall back to the
     * lesson table.
     */
    private fun getTable(table: TABLE) : String {
        return when(table) {
            TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES -> context.getString(R.string.TABLE_MOST_CATEGORIES)
            TABLE.TENSES -> context.getString(R.string.TABLE_TENSES)
            TABLE.GRAMMAR_USE -> context.getString(R.string.TABLE_GRAMUSE)
            TABLE.IDIOMS -> context.getString(R.string.TABLE_IDIOMS)
            TABLE.TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
            TABLE.TOPIC -> context.getString(R.string.TABLE_TOPIC)
            TABLE.PROVERB -> context.getString(R.string.TABLE_PROVERB)
            TABLE.IVERB -> context.getString(R.string.TABLE_IVERB)
            TABLE.SLANG -> context.getString(R.string.TABLE_SLANG)
            TABLE.PHRASAL_VERB -> context.getString(R.string.TABLE_PHRASAL_VERB)
            TABLE.SAT -> context.getString(R.string.TABLE_SAT)
            TABLE.GRE -> context.getString(R.string.TABLE_GRE)
            TABLE.GMAT -> context.getString(R.string.TABLE_GMAT)
            TABLE.GRAMMAR -> context.getString(R.string.TABLE_GRAMMAR)
            TABLE.VOCAB_3000 -> context.getString(R.string.TABLE_VOCAB)
            else -> context.getString(R.string.TABLE_LESSON)
        }
    }

    /**
     * Maps a list type to its detail table. OWN_WORD resolves to the own-word table, and
     * unlisted types to topic phrases.
     */
    private fun getTableItem(table: TABLE) : String {
        // A pronunciation category maps to the pronunciation table and its entries to the detail
        // table; both the most-common lists and their category views share the phrase or word
        // table.
        return when(table) {
            TABLE.MOST_PHRASE, TABLE.MOST_PHRASE_CATEGORIES -> context.getString(R.string.TABLE_MOST_PHRASES)
            TABLE.MOST_WORD, TABLE.MOST_WORD_CATEGORIES -> context.getString(R.string.TABLE_MOST_WORDS)
            TABLE.TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
            TABLE.PRONUNCIATION -> context.getString(R.string.TABLE_PRONUNCIATION)
            TABLE.PRONUNCIATION_DETAIL -> context.getString(R.string.TABLE_PRONUNCIATION_DETAIL)
            TABLE.OWN_WORD -> context.getString(R.string.TABLE_OWNWORD)
            else -> context.getString(R.string.TABLE_TOPIC_PHRASES)
        }
    }

    /**
     * Quiz source table per type; types not listed, VOCAB_3000 among them, draw from the
     * vocabulary table.
     */
    private fun getQuizTable(table: TABLE) : String {
        return when(table) {
            TABLE.IVERB -> context.getString(R.string.TABLE_IVERB)
            TABLE.IDIOMS -> context.getString(R.string.TABLE_IDIOMS)
            TABLE.SLANG -> context.getString(R.string.TABLE_SLANG)
            TABLE.TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
            TABLE.PHRASAL_VERB -> context.getString(R.string.TABLE_PHRASAL_VERB)
            TABLE.PROVERB -> context.getString(R.string.TABLE_PROVERB)
            TABLE.OWN_WORD -> context.getString(R.string.TABLE_OWNWORD)
            TABLE.SAT -> context.getString(R.string.TABLE_SAT)
            TABLE.GRE -> context.getString(R.string.TABLE_GRE)
            TABLE.GMAT -> context.getString(R.string.TABLE_GMAT)
            else -> context.getString(R.string.TABLE_VOCAB)
        }
    }

    /**
     * The first column is the answer and the second is the prompt; unlisted types use word and
     * meaning, which match the vocabulary fallback in getQuizTable.
     */
    private fun getQuizColumns(table: TABLE) : String {
        return when(table) {
            TABLE.IVERB -> "baseform,definition"
            TABLE.IDIOMS, TABLE.TOPIC_IDIOMS, TABLE.PROVERB -> "title,desc"
            TABLE.SLANG, TABLE.PHRASAL_VERB, TABLE.OWN_WORD, TABLE.SAT, TABLE.GRE -> "title,definition"
            TABLE.GMAT -> "title,meaning"
            else -> "word,meaning"
        }
    }
}
