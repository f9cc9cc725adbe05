/*
 * Robolectric tests of RadioActivity as a lesson reader, using lessons inserted into the database
 * with audio served by a local AudioServer. openLesson opens a lesson from the Home list and waits
 * until its page and its media item are both loaded. The tests then cover the page content, link
 * handling, text size, favourites, translating a selection and saving a word. Every test releases
 * the shared Media player and stops the audio server afterwards, so the next test starts with no
 * item playing.
 */
package com.norvotia.voa

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.DialogFragment
import com.app.module.data.local.dao.SqliteDAO
import com.app.module.preferences.Pref
import com.google.android.gms.ads.AdView
import com.library.media.di.Media
import com.norvotia.voa.MediaTestSupport.AudioServer
import com.norvotia.voa.MediaTestSupport.insertLessons
import com.norvotia.voa.MediaTestSupport.openFromHome
import com.norvotia.voa.TestSupport.context
import com.norvotia.voa.helper.TranslateHelper
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.presenter.radio.RadioActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** Reading a lesson in RadioActivity: its content and the text tools. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaTestSupport.RealTimeAudioTrack::class])
class LessonReaderTest {
    /**
     * One audio server per test instance; tearDown stops it.
     */
    private val audio = AudioServer()

    @After
    fun tearDown() {
        // The player lives in the process-wide Media object, not in an activity, so it must be
        // released here or it would carry state into the next test.
        Media.playbackManager.player.release()
        audio.stop()
    }

    /**
     * Reads the last HTML given to loadDataWithBaseURL, or an empty string before any load so that
     * contains() still works.
     */
    private fun page(radio: RadioActivity) = shadowOf(radio.binding.webView).lastLoadDataWithBaseURL?.data ?: ""

    /**
     * A lesson opened from the Home list, once its content is shown and its audio is the player's (which makes it the
     * recent lesson). The clock stands still, so the audio stays at its start.
     */
    private fun openLesson(): Triple<MainActivity, RadioActivity, String> {
        // insertLessons returns the titles of the lessons it inserted; this takes the only one.
        val title = insertLessons(audio, 1)[0]
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val radio = openFromHome(main, title)
        // Both conditions must hold: the HTML is in the web view, and the player has a current
        // item, which is what makes this the recent lesson.
        assertTrue(TestSupport.waitFor {
            page(radio).contains("Content of $title") && Media.playbackManager.player.currentMediaItem != null
        })
        TestSupport.idle()
        return Triple(main, radio, title)
    }

    /**
     * Finds the dialog fragment by tag and returns its dialog only while that dialog is showing,
     * and null otherwise.
     */
    private fun sheet(radio: RadioActivity, tag: String) =
        (radio.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }

    @Test
    fun contentReachesTheWebViewAndTheMiniPlayerReopensIt() {
        val (main, radio, title) = openLesson()
        // The page opens with the title as a heading, so the expected markup must match exactly.
        assertTrue(page(radio).contains("<h3><font color=\"#000000\">$title</font></h3>"))
        assertTrue(radio.binding.root.keepScreenOn)
        // No subscription is bought here, so the reader's ad slot holds an AdView as its first
        // child.
        assertTrue(radio.findViewById<LinearLayout>(R.id.adView).getChildAt(0) is AdView)

        // A link asks first, then opens outside.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.org/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Returning true means the web view does not load the link itself. The reader asks first,
        // and the confirm button then starts an outside ACTION_VIEW.
        assertTrue(shadowOf(radio.binding.webView).webViewClient.shouldOverrideUrlLoading(radio.binding.webView, link))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle(1)
        val view = shadowOf(radio).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/", view.action to view.dataString)

        // The mini player opens the recent lesson again.
        main.findViewById<View>(R.id.fragment_min_player).performClick()
        val again = shadowOf(main).nextStartedActivity
        val reopened = Robolectric.buildActivity(RadioActivity::class.java, again).setup().get()
        // The reopened reader loads on its own, so the test polls for the same lesson's content.
        assertTrue(TestSupport.waitFor { page(reopened).contains("Content of $title") })
    }

    @Test
    fun textSizeIsAppliedAndSaved() {
        val radio = openLesson().second
        assertTrue(radio.binding.toolbar.menu.performIdentifierAction(R.id.menu_text_size, 0))
        val values = context.resources.getStringArray(R.array.web_textSize_entryValues)
        // The item index is found by the stored value, so reordering the entries does not break
        // the test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(values.indexOf("LARGEST"))
        assertEquals(WebSettings.TextSize.LARGEST, radio.binding.webView.settings.textSize)
        assertEquals("LARGEST", Pref.getTextSize(context))
    }

    @Test
    fun favouriteTogglesInTheDatabase() {
        // Before any lesson is saved as the recent one, the tap has nothing to toggle.
        Robolectric.buildActivity(RadioActivity::class.java).setup().apply {
            // The tap counts as handled even with no recent lesson. Destroying the activity
            // afterwards keeps it out of the rest of the test.
            assertTrue(get().binding.toolbar.menu.performIdentifierAction(R.id.menu_favorite, 0))
        }.destroy()
        val (_, radio, title) = openLesson()
        // Each call opens a fresh query, so every poll sees the latest write to the database.
        val favourite = {
            SqliteDAO(context).readableDatabase.rawQuery("SELECT favorite FROM lesson WHERE title = ?", arrayOf(title))
                .use { it.moveToFirst(); it.getInt(0) }
        }
        val item = radio.binding.toolbar.menu.findItem(R.id.menu_favorite)
        radio.binding.toolbar.menu.performIdentifierAction(R.id.menu_favorite, 0)
        assertTrue(TestSupport.waitFor { favourite() == 1 })
        // The icon updates on its own schedule, so the test polls for the favourited drawable as
        // well.
        assertTrue(TestSupport.waitFor { shadowOf(item.icon).createdFromResId == R.drawable.ic_action_favorited })
        radio.binding.toolbar.menu.performIdentifierAction(R.id.menu_favorite, 0)
        // A second tap must clear the flag again.
        assertTrue(TestSupport.waitFor { favourite() == 0 })
    }

    /** Selecting text offers Translate; its page script hands the selection to the JSInterface, as here. */
    private fun translateSelection(radio: RadioActivity, selection: String) {
        // A MenuBuilder collects the items that the activity adds when the text-selection mode
        // starts.
        val menu = MenuBuilder(radio)
        // This ActionMode supplies only the menu and an inflater; every other member does nothing.
        radio.onActionModeStarted(object : ActionMode() {
            override fun getMenu(): Menu = menu
            override fun setTitle(title: CharSequence?) {}
            override fun setTitle(resId: Int) {}
            override fun setSubtitle(subtitle: CharSequence?) {}
            override fun setSubtitle(resId: Int) {}
            override fun setCustomView(view: View?) {}
            override fun invalidate() {}
            override fun finish() {}
            override fun getTitle(): CharSequence? = null
            override fun getSubtitle(): CharSequence? = null
            override fun getCustomView(): View? = null
            override fun getMenuInflater() = MenuInflater(radio)
        })
        // Performing the first item runs the page script that sends the selection back through the
        // bridge.
        assertTrue(menu.performIdentifierAction(menu.getItem(0).itemId, 0))
        assertEquals("Translate", menu.getItem(0).title)
        // The evaluated script must call JSInterface.getText, the name under which WebAppInterface
        // is registered.
        assertTrue(shadowOf(radio.binding.webView).lastEvaluatedJavascript.contains("JSInterface.getText(txt)"))
        val js = shadowOf(radio.binding.webView).getJavascriptInterface("JSInterface")
        // Calls getText through reflection, as the page script would, because a test cannot run
        // the page's JavaScript.
        js.javaClass.getMethod("getText", String::class.java).apply { isAccessible = true }.invoke(js, selection)
    }

    @Test
    fun translatingASelectionShowsTheSheetWithTheAnswer() {
        // The target language must be saved before the reader opens.
        Pref.saveTranslate(context, "vi")
        val radio = openLesson().second
        translateSelection(radio, "Good morning. How are you?")
        assertTrue(TestSupport.waitFor { sheet(radio, "translate") != null })
        val text = sheet(radio, "translate")!!.findViewById<TextView>(R.id.descriptionTextView).text.toString()
        // The saved language code appears before each of the two sentences, so the sheet shows the
        // translated text rather than the raw selection.
        assertEquals("[vi] Good morning. [vi] How are you?", text)
    }

    @Test
    fun translateWithTheServerDownShowsNoSheet() {
        val radio = openLesson().second
        // ServerSocket(0) picks a free port and closes it at once, so nothing is listening at that
        // address during the block.
        val port = ServerSocket(0).use { it.localPort }
        TestSupport.withTranslateUrl("http://127.0.0.1:$port/") {
            translateSelection(radio, "Good morning.")
            var answer: Pair<Boolean, String>? = null
            // TranslateHelper is also called directly, to see the failure result that the reader
            // receives.
            TranslateHelper.translateText("Good morning.", context) { ok, text -> answer = ok to text }
            assertTrue(TestSupport.waitFor { answer != null })
            assertEquals(false, answer!!.first)
            // On failure, the callback gives false and a message starting with "Error".
            assertTrue(answer!!.second.startsWith("Error"))
            TestSupport.idle()
            // A failed translation must leave no translate sheet open.
            assertNull(sheet(radio, "translate"))
        }
    }

    @Test
    fun savingAWordAddsItToMyVocabulary() {
        // A sheet restored after a configuration change has no callback to save through: it closes.
        Robolectric.buildActivity(RadioActivity::class.java).setup().apply {
            get().binding.fabAdd.performClick()
            // The save sheet appears asynchronously, so the test polls for it before recreating
            // the activity.
            assertTrue(TestSupport.waitFor { sheet(get(), "save") != null })
            recreate()
            TestSupport.idle()
            // After recreate, the restored sheet has no callback to save through, so it must be
            // gone.
            assertNull(get().supportFragmentManager.findFragmentByTag("save"))
        }.destroy()

        val radio = openLesson().second
        // nanoTime makes the word unique, so rows left by earlier runs cannot satisfy the query.
        val word = "word${System.nanoTime()}"
        radio.binding.fabAdd.performClick()
        assertTrue(TestSupport.waitFor { sheet(radio, "save") != null })
        val sheet = sheet(radio, "save")!!
        sheet.findViewById<EditText>(R.id.editTextWord).setText(word)
        sheet.findViewById<EditText>(R.id.editTextDefinition).setText("a meaning")
        sheet.findViewById<View>(R.id.btnSave).performClick()
        // The toast confirms the save before the database is checked.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // own_word stores the word in its title column, so the query looks it up there.
        val saved = SqliteDAO(context).readableDatabase
            .rawQuery("SELECT definition FROM own_word WHERE title = ?", arrayOf(word)).use { it.moveToFirst(); it.getString(0) }
        assertEquals("a meaning", saved)
    }
}
