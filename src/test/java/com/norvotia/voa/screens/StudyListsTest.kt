/*
 * Exercises the Programs and More tabs and the own-vocabulary screen through the UI under
 * Robolectric. Each test seeds tables with TestSupport, starts MainActivity, and opens a list by
 * tapping rows or a drawer entry. It then checks the navigation destination, the row texts, the
 * stored favourite flag, dialogs and the translate sheet. Translations come from a local
 * HttpServer passed in through TestSupport.withTranslateUrl.
 */
package com.norvotia.voa.screens

import android.app.AlertDialog
import android.speech.tts.TextToSpeech
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.app.module.data.R as DataR
import com.app.module.data.local.dao.SqliteDAO
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norvotia.voa.R
import com.norvotia.voa.TestSupport
import com.norvotia.voa.TestSupport.clear
import com.norvotia.voa.TestSupport.insert
import com.norvotia.voa.screens.Screens.nav
import com.norvotia.voa.screens.Screens.row
import com.norvotia.voa.screens.Screens.rows
import com.norvotia.voa.screens.Screens.screen
import com.norvotia.voa.screens.Screens.settle
import com.norvotia.voa.screens.Screens.tab
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.dialog.StoreWordDialogFragment
import com.norvotia.voa.ui.dialog.TranslateDialogFragment
import com.norvotia.voa.ui.presenter.adapter.ItemAdapter
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowTextToSpeech
import java.net.InetSocketAddress

/** The Programs and More tabs and my vocabulary, from the main screen (issue 7). */
@RunWith(RobolectricTestRunner::class)
class StudyListsTest {
    /**
     * Both are looked up again on every call, because each navigation puts a different fragment at
     * the current destination.
     */
    private fun view(activity: MainActivity) = screen(activity).requireView()
    private fun list(activity: MainActivity): RecyclerView = view(activity).findViewById(R.id.recyclerView)

    /**
     * Reads the stored flag as text, so an integer 1 comes back as "1". use closes the cursor, and
     * a title with no row fails at getString.
     */
    private fun favourite(table: Int, title: String): String = SqliteDAO(TestSupport.context).readableDatabase
        .rawQuery("SELECT favorite FROM ${TestSupport.context.getString(table)} WHERE title = ?", arrayOf(title))
        .use { it.moveToFirst(); it.getString(0) }

    /** The title line of the translate sheet on the screen, if one shows. */
    private fun translated(activity: MainActivity): String? =
        (screen(activity).childFragmentManager.findFragmentByTag("translate") as TranslateDialogFragment?)
            ?.view?.findViewById<TextView>(R.id.titleTextView)?.text?.toString()

    /** Taps the row's translate button with the endpoint answering [reply] as its one sentence: no "///" in it. */
    private fun translateWithReply(activity: MainActivity, word: String, reply: String) {
        // Port 0 lets the system pick a free port, which is read back from server.address. A
        // backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path answers 200 with the JSON {"sentences":[{"trans": reply}]}. The reply
            // goes in unescaped, so it must hold no quote or backslash.
            createContext("/") { exchange ->
                val body = "{\"sentences\":[{\"trans\":\"$reply\"}]}".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            TestSupport.withTranslateUrl("http://127.0.0.1:${server.address.port}/") {
                row(list(activity), word).findViewById<View>(R.id.translateButton).performClick()
                // The sheet's title is the reply, three spaces, a bar, three spaces and the word.
                // For "abate" and "[vi] abate / / / to lessen" it reads "[vi] abate / / / to
                // lessen   |   abate".
                assertTrue(TestSupport.waitFor { translated(activity) == "$reply   |   $word" })
            }
        } finally {
            // The stop sits in finally, so the port is freed even when the assertion fails. The 0
            // waits for no open exchange.
            server.stop(0)
        }
    }

    @Test
    fun programmeRowsOpenTheirLessonsOrVideos() {
        insert(DataR.string.TABLE_LESSON, "title" to "Lesson one", "category" to "As It Is", "released" to "2024-01-02", "audio" to "http://127.0.0.1/one.mp3")
        insert(DataR.string.TABLE_LESSON, "title" to "Lesson two", "category" to "As It Is", "released" to "2024-01-03", "audio" to "http://127.0.0.1/two.mp3")
        insert(DataR.string.TABLE_LESSON, "title" to "Other lesson", "category" to "Education", "released" to "2024-01-04", "audio" to "http://127.0.0.1/other.mp3")
        val activity = Screens.start()

        // Page 2 is the Programs tab. A programme's row opens cateFragment with the lessons whose
        // category is that programme's title.
        row(tab(activity, 2), "As It Is").performClick()
        settle()
        assertEquals(R.id.cateFragment, nav(activity).currentDestination!!.id)
        val lessons = rows(list(activity)).flatten()
        assertTrue(lessons.toString(), lessons.containsAll(listOf("Lesson two", "Lesson one")))
        assertFalse(lessons.contains("Other lesson"))

        // Goes back to the main screen. tab then selects the page and looks its list up again
        // rather than reusing the earlier one.
        nav(activity).popBackStack()
        settle()
        row(tab(activity, 2), "VOA60").performClick()
        settle()
        assertEquals(R.id.cateVideoFragment, nav(activity).currentDestination!!.id)
    }

    @Test
    fun studyListShowsItsRowsKeepsFavouritesAndTranslates() {
        clear(DataR.string.TABLE_SAT)
        insert(DataR.string.TABLE_SAT, "title" to "abate", "definition" to "to lessen", "example" to "The storm abated.")
        insert(DataR.string.TABLE_SAT, "title" to "aberrant", "definition" to "deviating", "example" to "An aberrant result.")
        TestSupport.allowNetwork()
        val activity = Screens.start()

        // Page 3 is the More tab.
        row(tab(activity, 3), "SAT Words").performClick()
        settle()
        val abate = row(list(activity), "abate")
        assertTrue(Screens.texts(abate).contains("Definition: to lessen\nExample: The storm abated."))
        assertEquals(2, rows(list(activity)).size)
        // The list keeps the rows it was told of until the search's results reach it on the main thread.
        val adapter = list(activity).adapter as ItemAdapter
        TestSupport.filterOffMain(adapter.filter, "aberrant")
        assertEquals(2, adapter.itemCount)
        // Filter does its work on a worker thread and delivers results to the calling thread's
        // looper. rows settles before reading, so only "aberrant" is left.
        adapter.filter.filter("aberrant")
        assertEquals(listOf("aberrant"), rows(list(activity)).map { it.first() })
        adapter.filter.filter("")

        row(list(activity), "abate").findViewById<View>(R.id.favoriteButton).performClick()
        settle()
        assertEquals("1", favourite(DataR.string.TABLE_SAT, "abate"))
        // The button switches the list to favourites only, which leaves just "abate".
        view(activity).findViewById<FloatingActionButton>(R.id.floatingActionButton).performClick()
        settle()
        assertEquals(listOf("abate"), rows(list(activity)).map { it.first() })

        row(list(activity), "abate").findViewById<View>(R.id.translateButton).performClick()
        // This first translate runs without the local server. Only that the sheet appears, found
        // by polling, and that its title opens with "[" are asserted.
        assertTrue(TestSupport.waitFor { screen(activity).childFragmentManager.findFragmentByTag("translate") != null })
        settle()
        val sheet = screen(activity).childFragmentManager.findFragmentByTag("translate") as TranslateDialogFragment
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.titleTextView).text.startsWith("["))
        // A reply that lost the separator still shows, whole, as the title's translation.
        sheet.dismiss()
        settle()
        translateWithReply(activity, "abate", "[vi] abate / / / to lessen")
    }

    @Test
    fun grammarItemOpensItsContent() {
        // The name carries HTML tags. For row to match "Articles" exactly, the list must show the
        // name with its tags rendered, not as text.
        insert(DataR.string.TABLE_GRAMMAR, "name" to "<b>Articles</b>", "content" to "<p>Use <i>a</i> before consonants.</p>")
        val activity = Screens.start()

        row(tab(activity, 3), "Grammar Rules").performClick()
        settle()
        row(list(activity), "Articles").performClick()
        settle()
        assertEquals(R.id.contentFragment, nav(activity).currentDestination!!.id)
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call. The content
        // column must appear in that page unchanged.
        val page = shadowOf(view(activity).findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("<p>Use <i>a</i> before consonants.</p>"))
    }

    @Test
    fun vocabularyRowShowsItsMeaning() {
        insert(DataR.string.TABLE_VOCAB, "word" to "harbour", "meaning" to "<p>Definition: a sheltered port</p>")
        val activity = Screens.start()

        row(tab(activity, 3), "3000 Words").performClick()
        settle()
        row(list(activity), "harbour").performClick()
        settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The meaning's tags are gone from the dialog message, and trim drops the whitespace
        // around it.
        assertEquals("Definition: a sheltered port", shadowOf(dialog).message.toString().trim())
    }

    @Test
    fun ownWordsAreAddedEditedAndDeleted() {
        TestSupport.allowNetwork()
        val activity = Screens.start()
        Screens.drawer(activity, R.id.navigation_your_vocabulary)
        assertEquals(R.id.itemsFragment, nav(activity).currentDestination!!.id)

        // Fills the sheet tagged "storeUpdate" and saves. A null word leaves the word field
        // untouched, which the edit below relies on.
        fun store(word: String?, definition: String) {
            val sheet = screen(activity).childFragmentManager.findFragmentByTag("storeUpdate") as StoreWordDialogFragment
            val view = sheet.requireView()
            word?.let { view.findViewById<EditText>(R.id.editTextWord).setText(it) }
            view.findViewById<EditText>(R.id.editTextDefinition).setText(definition)
            view.findViewById<View>(R.id.btnSave).performClick()
            settle()
        }
        // Opens the row's overflow PopupMenu and picks the item from the last menu Robolectric saw
        // shown.
        fun popup(word: String, item: Int) {
            row(list(activity), word).findViewById<View>(R.id.overFlowButton).performClick()
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
            settle()
        }

        view(activity).findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_add, 0)
        settle()
        store("serendipity", "a happy chance")
        // Blank texts are dropped, so the row's empty TextViews don't count against the expected
        // two.
        assertEquals(listOf("serendipity", "Definition: a happy chance"), rows(list(activity)).single().filter { it.isNotBlank() })
        // The first tap of a run is spoken once the engine is ready.
        row(list(activity), "serendipity").performClick()
        // This is the engine the tap created, since Screens.start cleared the helper's earlier
        // one. The shadow never calls onInit by itself, so SUCCESS is sent by hand and the waiting
        // word is then spoken.
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        speech.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("serendipity", speech.lastSpokenText)

        popup("serendipity", R.id.item_update)
        store(null, "a fortunate accident")
        assertEquals(listOf("serendipity", "Definition: a fortunate accident"), rows(list(activity)).single().filter { it.isNotBlank() })
        translateWithReply(activity, "serendipity", "[vi] serendipity / / / a fortunate accident")
        (screen(activity).childFragmentManager.findFragmentByTag("translate") as TranslateDialogFragment).dismiss()
        settle()

        popup("serendipity", R.id.item_delete)
        assertEquals(emptyList<List<String>>(), rows(list(activity)))
    }
}
