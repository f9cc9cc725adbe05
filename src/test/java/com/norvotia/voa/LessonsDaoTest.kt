/*
 * Checks the lesson table through SqliteDAO on a Robolectric context: each test inserts rows with
 * the shared lesson helper, then reads them back through the DAO's list, toggle and date queries.
 * The dao getter builds a new SqliteDAO on every use, so no instance is reused between calls.
 */
package com.norvotia.voa

import com.app.module.data.local.dao.SqliteDAO
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Radio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules of the lesson table that Home, a programme's list and the sync rest on. */
@RunWith(RobolectricTestRunner::class)
class LessonsDaoTest {
    private val dao get() = SqliteDAO(TestSupport.context)

    @Test
    fun listsAreNewestFirstAndFavouritesOnlySpansCategories() {
        lesson("Old", "2019-06-01", favorite = 1); lesson("New", "2024-06-01")
        lesson("Mid", "2021-06-01", category = "Science & Health", favorite = 1)
        // All lessons come newest release first, whatever their category; with true only rows
        // whose favorite is 1 are kept, here Mid and Old.
        assertEquals(listOf("New", "Mid", "Old"), dao.getRadios(false).map { it.title })
        assertEquals(listOf("Mid", "Old"), dao.getRadios(true).map { it.title })
        val programme = EntryItem(title = "As It Is")
        // A programme's list keeps only its category (New, Old), but with favourites only it
        // returns every favourite, Mid included.
        assertEquals(listOf("New", "Old"), dao.getMainItems(programme, false).map { it.title })
        assertEquals(listOf("Mid", "Old"), dao.getMainItems(programme, true).map { it.title })
    }

    @Test
    fun favouriteTogglesFromTheShownFlagAndReadMarkSetsOnlyThatLesson() {
        val a = lesson("A", "2020-01-01").toInt(); val b = lesson("B", "2020-01-02").toInt()
        val shown = dao.getRadios(false).first { it.id == a }
        // updateFavorite flips the flag carried by the row passed in: shown still holds "0", so it
        // stores 1, and the copy holding "1" stores 0; each call changes one row.
        assertEquals(1, dao.updateFavorite(shown))
        assertEquals(listOf("1"), dao.getRadios(true).map { it.favorite })
        assertEquals(1, dao.updateFavorite(shown.copy(favorite = "1")))
        assertEquals(emptyList<Radio>(), dao.getRadios(true))

        assertEquals(1, dao.updateReadMark(shown))
        // Only A is marked opened; B keeps 0.
        assertEquals(mapOf(a to 1, b to 0), dao.getRadios(false).associate { it.id to it.open })
    }

    @Test
    fun syncStartsAfterTheNewestLessonOrThePrefDateOnAnEmptyTable() {
        // With no lessons the latest date falls back to 2000-01-01.
        assertEquals("2000-01-01", dao.latestDate())
        dao.insertRadio(Radio(title = "T", category = "C", released = "2030-02-03", audio = "a", content = "<p/>"))
        lesson("Earlier", "2029-12-31")
        // The newest release wins, not the row inserted last.
        assertEquals("2030-02-03", dao.latestDate())
        assertEquals("0" to 0, dao.getRadios(false).first().let { it.favorite to it.open })
    }
}
