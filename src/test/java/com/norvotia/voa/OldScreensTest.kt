/*
 * Drives the app's older activities under Robolectric, each built directly with the intent and
 * extras it expects, against rows inserted into the app's SQLite database. Tests that play sound
 * serve a silent WAV from a local HttpServer started by wavUrl, and the @After method stops it.
 * The RealTimeAudioTrack shadow keeps playback at real speed, so the play state can be seen while
 * it lasts. Results are read back from views, adapters, dialogs, toasts and recorded intents, and
 * query reads the database to confirm stored changes. Checks wait through waitFor, because loading
 * and playing finish later than the call that starts them.
 */
package com.norvotia.voa

import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.HeaderViewListAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.android.billingclient.api.BillingClient
import com.app.module.preferences.Pref
import com.app.module.data.local.dao.SqliteDAO
import com.google.android.material.tabs.TabLayout
import com.library.media.di.Media
import com.norvotia.voa.TestSupport.clear
import com.norvotia.voa.TestSupport.context
import com.norvotia.voa.TestSupport.insert
import com.norvotia.voa.TestSupport.waitFor
import com.norvotia.voa.adapter.DetailAdapter
import com.norvotia.voa.adapter.ItemAdapter
import com.norvotia.voa.adapter.QuizAdapter
import com.norvotia.voa.adapter.SpeakAdapter
import com.norvotia.voa.ui.presenter.tabs.TabsFragment
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import com.app.module.data.R as DataR

/** How long a player may take to start on a busy machine. */
private const val PLAYING = 30_000L

/**
 * A pronunciation clip has been played: the player had the two-second clip ready (the seek bar's
 * range) and the button shows it playing or played to its end (its tag is set from the first play
 * on; a clip this short may be over before the check).
 */
private fun played(seekBar: SeekBar, play: ImageButton) = seekBar.max == 2000 && play.tag != null

/** The older screens, each started by an explicit intent with its extras on rows put into the database. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [MediaTestSupport.RealTimeAudioTrack::class])
class OldScreensTest {
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    /** Serves two seconds of silence as a 16-bit mono PCM WAV from this machine; returns its address. */
    private fun wavUrl(): String {
        // Two seconds of zero-valued 16-bit mono samples at 8000 Hz: 8000 × 2 bytes × 2 s = 32_000
        // bytes.
        val data = ByteArray(8000 * 2 * 2)
        // A 44-byte WAV header: RIFF size 36 + data, "WAVE" and "fmt " written together, then a
        // 16-byte format chunk with PCM format 1, one channel, 8000 Hz, byte rate 16000, block
        // align 2 and 16 bits, followed by the data chunk.
        val wav = ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data.size).put(data).array()
        // Port 0 lets the system pick a free port, and every path answers with the same file.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.responseHeaders.add("Content-Type", "audio/wav")
                exchange.sendResponseHeaders(200, wav.size.toLong())
                exchange.responseBody.use { it.write(wav) }
            }
            start()
        }
        return "http://127.0.0.1:${server!!.address.port}/sound.wav"
    }

    /**
     * Returns the first column of the first row as text. Every argument is bound as a string, so
     * an id of 3 binds as "3". The query must match at least one row, and use closes the cursor.
     */
    private fun query(sql: String, vararg args: Any): String =
        SqliteDAO(context).readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray())
            .use { it.moveToFirst(); it.getString(0) }

    /** Deletes the first own word shown through the edit action: select its row, then confirm. */
    private fun deleteFirstRow(activity: ItemActivity) {
        // The edit item is tapped before and after row 0's checkbox is ticked. The second tap
        // brings up the dialog whose positive button confirms the deletion.
        val edit = RoboMenuItem(R.id.menu_edit)
        activity.onOptionsItemSelected(edit)
        activity.listView.adapter.getView(0, null, activity.listView).findViewById<CheckBox>(R.id.checkBox).performClick()
        activity.onOptionsItemSelected(edit)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun detailShowsTheLessonPlaysItAndKeepsItsFavourite() {
        val audio = wavUrl()
        // insert returns the new row's id, which is used both in the extras and in the favourite
        // queries below.
        val id = insert(DataR.string.TABLE_LESSON, "title" to "Lesson one", "category" to "As It Is",
            "released" to "2024-01-02", "audio" to audio, "content" to "<p>The lesson text</p>")
        // The extras carry the lesson as JSON text, with favorite as the string "0", the same form
        // that query reads back.
        val track = JSONObject().put("id", id).put("title", "Lesson one").put("favorite", "0").put("audio", audio)
        val activity = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(context, DetailActivity::class.java).putExtra("EXTRAS", track.toString())).setup().get()

        val player = Media.playbackManager.player
        // Playback counts as started only when the player reports playing and the button's tag
        // holds the pause icon. PLAYING allows for a slow start.
        assertTrue(waitFor(PLAYING) { player.isPlaying && activity.btnPlay.tag == R.drawable.ic_pause_normal })
        assertTrue(waitFor { activity.title == "Lesson one" })
        assertTrue(shadowOf(activity.webView).lastLoadDataWithBaseURL.data.contains("The lesson text"))

        // Each tap flips the stored favourite, so two taps go 0 → 1 → 0.
        activity.btnFavor.performClick()
        assertEquals("1", query("SELECT favorite FROM lesson WHERE id = ?", id))
        activity.btnFavor.performClick()
        assertEquals("0", query("SELECT favorite FROM lesson WHERE id = ?", id))

        // A tap while playing pauses: the player stops and the tag returns to the play icon.
        activity.btnPlay.performClick()
        assertTrue(waitFor { !player.isPlaying && activity.btnPlay.tag == R.drawable.ic_play_normal })
    }

    @Test
    fun itemListsOwnWordsAndShowsOnlyTheFavourites() {
        insert(DataR.string.TABLE_OWNWORD, "title" to "apple", "definition" to "a fruit")
        insert(DataR.string.TABLE_OWNWORD, "title" to "brick", "definition" to "a block")
        val activity = Robolectric.buildActivity(ItemActivity::class.java,
            Intent(context, ItemActivity::class.java).putExtra("TABLE_INDEX", 99)).setup().get()

        val adapter = activity.listView.adapter as ItemAdapter
        assertTrue(waitFor { adapter.count == 2 })
        assertEquals("Your Vocabulary", activity.title)
        // The word inserted later is listed first: brick before apple.
        assertEquals(listOf("brick", "apple"), (0 until 2).map { adapter.getItem(it)!!.getString("title") })
        // Position 1 is apple, so this row's definition and favourite button belong to apple.
        val row = adapter.getView(1, null, activity.listView)
        assertEquals("Definition: a fruit", row.findViewById<TextView>(R.id.descriptionTextView).text.toString())

        row.findViewById<ImageButton>(R.id.favoriteButton).performClick()
        assertEquals("1", query("SELECT favorite FROM own_word WHERE title = 'apple'"))
        // The test waits until the floating button has its listener before tapping it. The tap
        // leaves only the favourites, here apple.
        assertTrue(waitFor { activity.floatingActionButton.hasOnClickListeners() })
        activity.floatingActionButton.performClick()
        assertTrue(waitFor { adapter.count == 1 })
        assertEquals("apple", adapter.getItem(0)!!.getString("title"))

        // Deleting the only favourite shows the whole list again; deleting the last word empties it.
        deleteFirstRow(activity)
        // With apple deleted no favourite is left, so the list shows every word again, which is
        // just brick.
        assertTrue(waitFor { adapter.count == 1 && adapter.getItem(0)!!.getString("title") == "brick" })
        deleteFirstRow(activity)
        // Deleting the last word shows the item_not_found toast and leaves the adapter with no
        // rows.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.item_not_found) })
        assertEquals(0, adapter.count)
    }

    @Test
    fun quizScoresTheChosenAnswersAndComparesThem() {
        (1..10).forEach { insert(DataR.string.TABLE_OWNWORD, "title" to "word$it", "definition" to "meaning $it") }
        val activity = Robolectric.buildActivity(QuizActivity::class.java,
            Intent(context, QuizActivity::class.java).putExtra("TABLE_INDEX", 99)).setup().get()

        val adapter = activity.listView.expandableListAdapter as QuizAdapter
        // Ten words give ten questions. The submit button is tapped only after its listener is
        // set.
        assertTrue(waitFor { adapter.groupCount == 10 && activity.floatingActionButton.hasOnClickListeners() })
        // The right answer to the first seven questions, a wrong one to the last three.
        for (question in 0 until 10) {
            // compare() is true for the right choice, so questions 0–6 get the right answer and
            // 7–9 a wrong one, for 7 of 10.
            val answer = (0 until adapter.getChildrenCount(question))
                .first { adapter.getChild(question, it).compare() == (question < 7) }
            // Clicking each choice's view marks it, as isChecked later shows.
            adapter.getChildView(question, answer, false, null, activity.listView).performClick()
        }
        activity.floatingActionButton.performClick()
        val result = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("You answered 7 of 10 questions correctly.", shadowOf(result).message.toString())

        // After the neutral button and one idle pass, question 9's checked choice, searched among
        // four, must show the wrong-answer icon.
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        TestSupport.idle(1)
        val wrong = (0 until 4).first { adapter.getChild(9, it).isChecked }
        val mark = adapter.getChildView(9, wrong, false, null, activity.listView).findViewById<ImageView>(R.id.answerImageView)
        assertEquals(R.drawable.ic_wrong_answer_24, shadowOf(mark.drawable).createdFromResId)
    }

    @Test
    fun quizRefreshedBeforeItsFirstLoadShowsOneSetOfQuestions() {
        (1..10).forEach { insert(DataR.string.TABLE_OWNWORD, "title" to "word$it", "definition" to "meaning $it") }
        // The loads wait here until the test runs them, so the refresh comes while the first is pending.
        val loads = ArrayDeque<Runnable>()
        // Every AsyncTask the screen starts is queued here instead of running, so the first load
        // is still pending when the refresh is chosen.
        ShadowPausedAsyncTask.overrideExecutor { loads.add(it) }
        val activity = Robolectric.buildActivity(QuizActivity::class.java,
            Intent(context, QuizActivity::class.java).putExtra("TABLE_INDEX", 99)).setup().get()

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_refresh))
        // Runs the queued loads in order, including any that a load adds. Ten groups rather than
        // twenty shows that the list holds a single set.
        while (loads.isNotEmpty()) loads.removeFirst().run()
        TestSupport.idle(1)
        assertEquals(10, (activity.listView.expandableListAdapter as QuizAdapter).groupCount)
    }

    @Test
    fun pronunciationListsTheSoundsAndOpensItsPage() {
        val audio = wavUrl()
        // With the table cleared, the list holds only one section row and this one sound row.
        clear(DataR.string.TABLE_PRONUNCIATION)
        insert(DataR.string.TABLE_PRONUNCIATION, "id" to 5, "category" to "Vowels", "title" to "iː", "audio" to audio,
            "image" to "diphthongs1", "content" to "iː", "desc" to "a long e", "video" to "long_e")
        val activity = Robolectric.buildActivity(PronActivity::class.java).setup().get()

        // Two rows: the Vowels section header at 0 and the sound at 1.
        assertTrue(waitFor { activity.listView.adapter?.count == 2 })
        val adapter = activity.listView.adapter as SpeakAdapter
        assertEquals("Vowels", adapter.getView(0, null, activity.listView).findViewById<TextView>(R.id.sectionTextView).text)
        val sound = adapter.getView(1, null, activity.listView)
        sound.performClick()
        // The tap's intent is recorded rather than started. It names PronDeActivity and carries
        // the sound row as JSON in EXTRAS.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PronDeActivity::class.java.name, opened.component!!.className)
        assertEquals("iː", JSONObject(opened.getStringExtra("EXTRAS")!!).getString("title"))
    }

    @Test
    fun pronunciationPageShowsTheSoundAndPlaysAnExample() {
        val audio = wavUrl()
        insert(DataR.string.TABLE_PRONUNCIATION_DETAIL, "catID" to 5, "content" to "<b>see</b>", "audio" to audio)
        insert(DataR.string.TABLE_PRONUNCIATION_DETAIL, "catID" to 6, "content" to "other", "audio" to audio)
        val sound = JSONObject().put("id", 5).put("title", "Long e").put("content", "iː").put("desc", "<i>a long e</i>")
            .put("image", "diphthongs1").put("video", "long_e").put("audio", audio)
        val activity = Robolectric.buildActivity(PronDeActivity::class.java,
            Intent(context, PronDeActivity::class.java).putExtra("EXTRAS", sound.toString())).setup().get()

        // The list has a header view, so its adapter is a HeaderViewListAdapter that wraps the
        // DetailAdapter.
        val adapter = (activity.listView.adapter as HeaderViewListAdapter).wrappedAdapter as DetailAdapter
        assertTrue(waitFor { adapter.count == 2 })
        assertEquals("Long e", activity.title)
        assertEquals("iː", activity.findViewById<TextView>(R.id.title).text.toString())
        // The HTML in content and desc is shown as plain text, with the tags removed.
        assertEquals("a long e", activity.findViewById<TextView>(R.id.stitle).text.toString())
        val example = adapter.getView(0, null, activity.listView)
        assertEquals("see", example.findViewById<TextView>(R.id.titleTextView).text.toString())

        // The speak button plays the example's audio, the two-second WAV served above, and played
        // checks the result.
        example.findViewById<ImageButton>(R.id.buttonSpeak).performClick()
        assertTrue(waitFor(PLAYING) { played(activity.seekBar, activity.btnPlay) })
    }

    @Test
    fun contentShowsTheGrammarPage() {
        val id = insert(DataR.string.TABLE_GRAMMAR, "name" to "Nouns", "content" to "<p>A noun names a thing.</p>")
        val extras = JSONObject().put("id", id).put("title", "Nouns")
        val activity = Robolectric.buildActivity(ContentActivity::class.java, Intent(context, ContentActivity::class.java)
            .putExtra("TABLE_INDEX", 67).putExtra("EXTRAS", extras.toString())).setup().get()

        assertTrue(waitFor { activity.title == "Nouns" })
        // The page's HTML is loaded as data with a base URL, and the grammar row's content appears
        // in it.
        assertTrue(shadowOf(activity.webView).lastLoadDataWithBaseURL.data.contains("A noun names a thing."))
    }

    @Test
    fun olderMainScreenShowsItsTabsOnTheAppsPlayer() {
        // Test product details are set for the subscription SKU before the screen starts.
        // resetTestState clears them, and the purchase, at the end.
        BillingClient.setTestProductDetails(Pref.getSubItemSku(context), BillingClient.ProductType.SUBS, "offer")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestSupport.idle()
        val activity = controller.get()
        // The screen uses the shared Media.playerViewModel itself, not a model of its own.
        assertSame(Media.playerViewModel, activity.playerModel)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Home", "Video", "Programs", "More"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The tabs' Purchase runs this screen's own purchase flow.
        BillingClient.setTestPurchase(Pref.getSubItemSku(context), BillingClient.ProductType.SUBS)
        // The purchase action runs from the TabsFragment's toolbar menu, and the test waits until
        // the ad-removal flag is stored.
        activity.fragment<TabsFragment>().requireView().findViewById<Toolbar>(R.id.toolbar).menu
            .performIdentifierAction(R.id.menu_purchase, 0)
        assertTrue(waitFor { Pref.isRemoveAd(context) })
        // Reset before teardown, so later tests start without this product or purchase.
        BillingClient.resetTestState()
        controller.pause().stop().destroy()
    }
}
