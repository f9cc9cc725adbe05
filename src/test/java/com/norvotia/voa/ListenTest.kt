/*
 * Plays lessons through the app's shared media player inside Robolectric, with lesson audio served
 * by a local AudioServer and MediaTestSupport's RealTimeAudioTrack shadow installed. Each test
 * inserts lessons whose audio points at that server, opens one from Home and polls with playUntil
 * while it checks the player from Media.playbackManager against the mini and max player views. One
 * test drives PlaybackController directly, and one downloads a lesson and counts the server's
 * requests to see where playback reads from. tearDown releases the player and stops the server
 * after every test.
 */
package com.norvotia.voa

import android.app.Application
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.MediaItem
import com.app.module.domain.model.Radio
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.controller.DownloadController
import com.library.media.controller.PlaybackController
import com.library.media.di.Media
import com.library.media.service.MediaDownloadService
import com.norvotia.voa.MediaTestSupport.AudioServer
import com.norvotia.voa.MediaTestSupport.insertLessons
import com.norvotia.voa.MediaTestSupport.openFromHome
import com.norvotia.voa.MediaTestSupport.playUntil
import com.norvotia.voa.TestSupport.context
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.dialog.PlaylistListDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.library.media.R as MediaR

/** Listening to a lesson: the player started from the Home list, the mini and max players, the playlist, downloads. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaTestSupport.RealTimeAudioTrack::class])
class ListenTest {
    /**
     * One server per test instance; its requests counter shows whether a lesson's audio is fetched
     * again.
     */
    private val audio = AudioServer()
    /**
     * A getter, so each use reads the player Media holds at that moment.
     */
    private val player get() = Media.playbackManager.player

    @After
    fun tearDown() {
        player.release()
        audio.stop()
    }

    @Test
    fun lessonTappedOnHomePlaysAndTheMiniPlayerShowsIt() {
        val titles = insertLessons(audio, 2)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val radio = openFromHome(main, titles[0])

        // The player must be both playing and ready, not merely asked to play.
        assertTrue(playUntil { player.isPlaying && player.playbackState == Player.STATE_READY })
        // The max player's seek bar moves off 0 once playback has advanced.
        assertTrue(playUntil { radio.findViewById<SeekBar>(MediaR.id.seekBar).progress > 0 })
        assertTrue(player.currentPosition > 0)
        val miniTitle = main.findViewById<TextView>(MediaR.id.textView_title)
        // Its result is checked on the next line, so a timeout reports the title actually shown.
        playUntil { miniTitle.text.toString() == titles[0] }
        assertEquals(titles[0], miniTitle.text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragment_min_player).visibility)
        // The first lesson's category shows as the artist.
        assertEquals("Category 0", main.findViewById<TextView>(MediaR.id.textArtist).text.toString())

        // The mini player pauses and resumes it.
        val playPause = main.findViewById<View>(MediaR.id.buttonPlayPause)
        playPause.performClick()
        assertTrue(playUntil { !player.isPlaying })
        val paused = player.currentPosition
        MediaTestSupport.play(1000)
        // After a second of play time the position has moved by less than 50 ms, so the pause
        // holds.
        assertTrue(Math.abs(player.currentPosition - paused) < 50)
        // With auto play off, opening the paused lesson again leaves it paused; the play button still plays.
        Pref.saveAutoStart(context, false)
        openFromHome(main, titles[0])
        MediaTestSupport.play(1000)
        assertFalse(player.isPlaying)
        playPause.performClick()
        // Playing resumes from the paused spot rather than from 0, so the position grows past
        // paused.
        assertTrue(playUntil { player.isPlaying && player.currentPosition > paused })
    }

    @Test
    fun seekSpeedAndRepeatReachThePlayerAndSpeedIsSaved() {
        val titles = insertLessons(audio, 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val radio = openFromHome(main, titles[0])
        assertTrue(playUntil { player.isPlaying })
        main.findViewById<View>(MediaR.id.buttonPlayPause).performClick()
        assertTrue(playUntil { !player.isPlaying })

        // The max player's seek bar is a percent of the 30 s lesson; the mini player goes back 5 s, forward 10 s.
        val seekBar = radio.findViewById<SeekBar>(MediaR.id.seekBar)
        seekBar.progress = 50
        // Setting progress alone is not a user change, so the listener is called with fromUser
        // true, as a drag would call it; 50 of 100 on the 30 000 ms lesson is 15 000 ms.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 50, true)
        assertTrue(playUntil { player.currentPosition == 15000L })
        main.findViewById<View>(MediaR.id.buttonBackward).performClick()
        // Back 5 s from 15 000 gives 10 000; forward 10 s then gives 20 000.
        assertTrue(playUntil { player.currentPosition == 10000L })
        main.findViewById<View>(MediaR.id.buttonForward).performClick()
        assertTrue(playUntil { player.currentPosition == 20000L })

        val speed = radio.findViewById<TextView>(MediaR.id.buttonSpeed)
        // The speed button is used only once it has a click listener.
        assertTrue(playUntil { speed.hasOnClickListeners() })
        speed.performClick()
        val entries = context.resources.getStringArray(MediaR.array.speed_entries)
        // The option is found by its label in speed_entries rather than by a fixed index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entries.indexOf("1.5x"))
        assertTrue(playUntil { player.playbackParameters.speed == 1.5f })
        // The speed is saved as the text "1.5" and shown as "1.5x" on the mini player.
        assertEquals("1.5", Pref.getSpeed(context))
        assertTrue(playUntil { main.findViewById<TextView>(MediaR.id.textSpeed).text.toString() == "1.5x" })

        // Repeat starts as the saved default (all) and the button toggles one / all.
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        radio.findViewById<View>(MediaR.id.buttonRepeat).performClick()
        assertTrue(playUntil { player.repeatMode == Player.REPEAT_MODE_ONE })
        radio.findViewById<View>(MediaR.id.buttonRepeat).performClick()
        assertTrue(playUntil { player.repeatMode == Player.REPEAT_MODE_ALL })
    }

    @Test
    fun skipAndThePlaylistSheetMoveThroughThePlaylist() {
        val titles = insertLessons(audio, 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val radio = openFromHome(main, titles[0])
        assertTrue(playUntil { player.isPlaying })
        val miniTitle = main.findViewById<TextView>(MediaR.id.textView_title)
        // The HTML last loaded into the lesson's WebView, or empty before any load.
        val page = { shadowOf(radio.binding.webView).lastLoadDataWithBaseURL?.data ?: "" }

        main.findViewById<View>(MediaR.id.buttonSkipNext).performClick()
        assertTrue(playUntil { miniTitle.text.toString() == titles[1] && player.isPlaying })
        // The lesson screen follows the playing lesson.
        assertTrue(playUntil { page().contains("Content of ${titles[1]}") })
        main.findViewById<View>(MediaR.id.buttonSkipPrevious).performClick()
        assertTrue(playUntil { miniTitle.text.toString() == titles[0] })

        radio.binding.fabPlaylist.performClick()
        lateinit var list: RecyclerView
        assertTrue(playUntil {
            // The sheet is found by its "playlist" tag; the poll also waits for row 2 to be laid
            // out and keeps the list for the click.
            val sheet = radio.supportFragmentManager.findFragmentByTag("playlist") as PlaylistListDialogFragment?
            sheet?.view?.findViewById<RecyclerView>(R.id.playlistRecycleView)?.also { list = it }
                ?.findViewHolderForAdapterPosition(2) != null
        })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(playUntil { miniTitle.text.toString() == titles[2] && player.isPlaying })

        // A stop keeps the playlist: play starts the lesson again among the others.
        Media.playerViewModel.onMediaEvent(PlayerEvent.Stop)
        assertTrue(playUntil { player.playbackState == Player.STATE_IDLE })
        main.findViewById<View>(MediaR.id.buttonPlayPause).performClick()
        assertTrue(playUntil { player.isPlaying })
        // All 3 lessons remain in the playlist after the stop and the replay.
        assertEquals(3, player.mediaItemCount)
    }

    @Test
    fun theOlderPlaybackControllerStopsPlaybackAndSortsBothDateStyles() {
        // Built directly on the shared player and download manager, outside any screen.
        val controller = PlaybackController(context, player, DownloadController(context, Media.downloadManager))
        controller.playMediaItem(MediaItem.fromUri(audio.url("lesson0")), true)
        assertTrue(playUntil { player.isPlaying })
        controller.onPlayerEvent(PlayerEvent.Stop)
        MediaTestSupport.play(1000)
        // A second later the player is still not playing.
        assertFalse(player.isPlaying)

        // Three releases in both formats: 2024-01-05, 2024-Mar-01 and 2023-Dec-31.
        val radios = listOf("2024-01-05", "2024-Mar-01", "2023-Dec-31")
            .mapIndexed { i, released -> Radio(i, "Lesson $i", "Category", released, audio.url("lesson$i")) }
        // The item list is empty; the radios reach the playlist through the map keyed by their id
        // as text.
        controller.addMediaItems(emptyList(), radios.associateBy { it.id.toString() })
        // Newest first across both styles: 2024-Mar-01 (id 1), 2024-01-05 (id 0), 2023-Dec-31 (id
        // 2).
        assertEquals(listOf(1, 0, 2), controller.getPlaylist().map { it.id })
    }

    @Test
    fun downloadedLessonPlaysFromTheDownloadedCopy() {
        TestSupport.allowNetwork()
        val titles = insertLessons(audio, 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val url = audio.url("lesson0")

        // Asks for the download from the Home row and returns the intent that starts the download
        // service.
        val start = MediaTestSupport.download(main, titles[0])
        assertEquals(MediaDownloadService::class.java.name, start.component!!.className)
        assertTrue(playUntil { Media.playbackManager.downloadHandler.isDownloaded(url) })
        // The request count once the download is done; playing must not raise it.
        val requests = audio.requests.get()
        // The row now shows the downloaded state.
        assertTrue(playUntil {
            val button = MediaTestSupport.homeRow(main, titles[0]).itemView.findViewById<View>(R.id.downloadButton)
            // The delete selector as the button's background marks the row as downloaded.
            shadowOf(button.background).createdFromResId == R.drawable.ic_delete_selector
        })
        // Its delete icon asks for no second download.
        MediaTestSupport.homeRow(main, titles[0]).itemView.findViewById<View>(R.id.downloadButton).performClick()
        TestSupport.idle()
        assertNull(shadowOf(context as Application).nextStartedService)

        openFromHome(main, titles[0])
        assertTrue(playUntil { player.isPlaying })
        assertTrue(playUntil { player.currentPosition > 0 })
        // The count is unchanged after playback, so the audio came from the downloaded copy.
        assertEquals(requests, audio.requests.get())
    }
}
