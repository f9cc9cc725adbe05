/*
 * Checks SqliteDAO against the app's database under Robolectric. Each test writes rows through
 * TestSupport.insert, clearing a table first where earlier rows would change the result. It then
 * reads them back through getMainItems or getItems, with the favourites flag off and on. The
 * assertions pin the order of rows, the description each kind of row builds from its columns, and
 * that a favourite update changes exactly one row.
 */
package com.norvotia.voa.screens

import com.app.module.data.R as DataR
import com.app.module.data.local.dao.SqliteDAO
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.norvotia.voa.TestSupport
import com.norvotia.voa.TestSupport.clear
import com.norvotia.voa.TestSupport.insert
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

/** The query shapes of SqliteDAO that the study lists and my vocabulary rest on (issue 7). */
@RunWith(RobolectricTestRunner::class)
class StudyDaoTest {
    /**
     * A new SqliteDAO is made on each use; all of them open the same database, so earlier writes
     * stay visible.
     */
    private val dao get() = SqliteDAO(TestSupport.context)
    private fun titles(list: List<Base>) = list.map { it.title }

    @Test
    fun lessonsOfAProgrammeAndTheFavouriteView() {
        insert(DataR.string.TABLE_LESSON, "title" to "Old", "category" to "Kid's Corner", "released" to "2024-01-01", "audio" to "http://127.0.0.1/old.mp3")
        insert(DataR.string.TABLE_LESSON, "title" to "New", "category" to "Kid's Corner", "released" to "2024-02-01", "audio" to "http://127.0.0.1/new.mp3")
        insert(DataR.string.TABLE_LESSON, "title" to "Elsewhere", "category" to "Education", "released" to "2024-03-01", "audio" to "http://127.0.0.1/else.mp3")
        val programme = EntryItem(title = "Kid's Corner")

        val lessons = dao.getMainItems(programme, false)
        // Newest release comes first (2024-02-01 before 2024-01-01). Only lessons whose category
        // equals the programme's title are listed, so "Elsewhere" is left out.
        assertEquals(listOf("New", "Old"), titles(lessons))
        // Lessons store the flag as an integer; the favourite view (all programmes) still finds it.
        assertEquals(1, dao.updateFavorite(lessons[1]))
        assertEquals(1, dao.updateFavorite(dao.getMainItems(EntryItem(title = "Education"), false)[0]))
        // Both favourites appear, ordered by release: "Elsewhere" (2024-03-01) before "Old"
        // (2024-01-01).
        assertEquals(listOf("Elsewhere", "Old"), titles(dao.getMainItems(programme, true)))
    }

    @Test
    fun studyTablesAndTheirFavouriteView() {
        clear(DataR.string.TABLE_IDIOMS, DataR.string.TABLE_IVERB, DataR.string.TABLE_SLANG)
        insert(DataR.string.TABLE_IDIOMS, "title" to "break the ice", "desc" to "start**newline**", "example" to "He broke the ice.")
        insert(DataR.string.TABLE_IDIOMS, "title" to "hit the sack", "desc" to "sleep ", "example" to "I hit the sack.")
        insert(DataR.string.TABLE_IVERB, "baseform" to "go", "pastsimple" to "went", "pastpart" to "gone", "person3rd" to "goes",
            "gerund" to "going", "definition" to "move<br>travel")
        val idioms = EntryItem(title = "Idioms", table = TABLE.IDIOMS)

        val rows = dao.getMainItems(idioms, false) as List<EntryItem>
        assertEquals(listOf("start\nHe broke the ice.", "sleep I hit the sack."), rows.map { it.description })
        assertEquals(1, dao.updateFavorite(rows[1]))
        assertEquals(listOf("hit the sack"), titles(dao.getMainItems(idioms, true)))
        // Irregular verbs and slang carry their ids: the heart marks the row, and the favourite view filters.
        val verbList = EntryItem(title = "Verbs", table = TABLE.IVERB)
        val verb = (dao.getMainItems(verbList, false) as List<EntryItem>).single { it.title == "go" }
        // The verb's forms become labelled lines in this fixed order, with the title taken from
        // baseform. A "<br>" in the definition turns into a line break.
        assertEquals("Past Simple: went\nPast Participle: gone\n3rd Person Singular: goes\nPresent Participle/Gerund: going\nDefinition: move\ntravel",
            verb.description)
        assertEquals(1, dao.updateFavorite(verb))
        assertEquals(listOf("go"), titles(dao.getMainItems(verbList, true)))
        insert(DataR.string.TABLE_SLANG, "title" to "chill", "definition" to "relax", "example" to "Let's chill.")
        val slang = (dao.getMainItems(EntryItem(title = "Slang", table = TABLE.SLANG), false) as List<EntryItem>).single { it.title == "chill" }
        assertEquals(1, dao.updateFavorite(slang))
        assertEquals(listOf("chill"), titles(dao.getMainItems(EntryItem(title = "Slang", table = TABLE.SLANG), true)))
    }

    @Test
    fun detailListsFollowTheirParentRow() {
        // Phrase audio is stored Base64-encoded; the plain list below must give the URL back
        // decoded.
        fun audio(url: String) = Base64.getEncoder().encodeToString(url.toByteArray())
        clear(DataR.string.TABLE_MOST_CATEGORIES, DataR.string.TABLE_MOST_PHRASES, DataR.string.TABLE_TOPIC,
            DataR.string.TABLE_TOPIC_PHRASES, DataR.string.TABLE_TOPIC_IDIOMS)
        val greetings = insert(DataR.string.TABLE_MOST_CATEGORIES, "title" to "Greetings").toInt()
        insert(DataR.string.TABLE_MOST_PHRASES, "phrase" to "Hello there", "audio" to audio("http://127.0.0.1/hello.mp3"), "catID" to greetings)
        insert(DataR.string.TABLE_MOST_PHRASES, "phrase" to "Thank you", "audio" to audio("http://127.0.0.1/thanks.mp3"), "catID" to 99)
        val weather = insert(DataR.string.TABLE_TOPIC, "title" to "Weather", "desc" to "Talking about weather").toInt()
        insert(DataR.string.TABLE_TOPIC_PHRASES, "TopicId" to weather, "sentence" to "It's pouring.", "explaination" to "Raining hard")
        insert(DataR.string.TABLE_TOPIC_IDIOMS, "title" to "a piece of cake", "name" to "Food", "desc" to "easy", "example" to "It was^^^easy.")
        insert(DataR.string.TABLE_TOPIC_IDIOMS, "title" to "spill the beans", "name" to "Food", "desc" to "tell", "example" to "Don't.")

        val plain = dao.getItems(EntryItem(title = "Phrases", table = TABLE.MOST_PHRASE), false)
        // Of the two phrases, only "Thank you" is expected in the plain list; its catID of 99
        // matches no category row.
        assertEquals(listOf("Thank you" to "http://127.0.0.1/thanks.mp3"), plain.map { it.title to it.audio })
        val category = dao.getMainItems(EntryItem(title = "By category", table = TABLE.MOST_PHRASE_CATEGORIES), false).single()
        // A category's phrases are those whose catID is that category's id.
        assertEquals(listOf("Hello there"), titles(dao.getItems(category, false)))
        val topic = dao.getMainItems(EntryItem(title = "Topics", table = TABLE.TOPIC), false).single()
        assertEquals(listOf("Raining hard"), dao.getItems(topic, false).map { (it as EntryItem).description })
        val group = dao.getMainItems(EntryItem(title = "Idioms by category", table = TABLE.TOPIC_IDIOMS), false).single()
        // Both idioms share the name "Food", so they form one group titled by that name.
        assertEquals("Food", group.title)
        // Each description is desc, a line break, then "Example: " and the example, with "^^^"
        // turned into a space. So "It was^^^easy." gives "It was easy.".
        assertEquals(listOf("easy\nExample: It was easy.", "tell\nExample: Don't."), dao.getItems(group, false).map { (it as EntryItem).description })
    }

    @Test
    fun ownWordsNewestFirst() {
        val words = EntryItem(title = "Your Vocabulary", table = TABLE.OWN_WORD)
        // An id of 0 adds a new word each time, as the two rows below show.
        dao.insertOrUpdateWord(0, "first", "one", false)
        dao.insertOrUpdateWord(0, "second", "two", false)
        val rows = dao.getItems(words, false) as List<EntryItem>
        // Newest comes first, and each description is "Definition: " followed by the definition.
        assertEquals(listOf("second" to "Definition: two", "first" to "Definition: one"), rows.map { it.title to it.description })
        // Own words use updateFavoriteItem; here rows[1] is "first".
        assertEquals(1, dao.updateFavoriteItem(rows[1]))
        assertEquals(listOf("first"), titles(dao.getItems(words, true)))
    }
}
