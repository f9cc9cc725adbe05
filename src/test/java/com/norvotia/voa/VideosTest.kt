/*
 * Runs the app from MainActivity through its tab pager and navigation, using Parse rows whose
 * video and image addresses point at an in-process HTTP server that records every requested path.
 * serveMedia starts that server before any test posts a row, so base already has its port; cleanUp
 * stops the server and deletes the posted rows. The helpers switch pager pages, read the
 * VideoAdapter's paged snapshot, and tap rows after scrolling them into view, idling the main
 * looper between steps. The assertions cover list order, category filtering, playback state and
 * what the server was asked for.
 */
package com.norvotia.voa

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Video
import com.library.media.di.Media
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.presenter.adapter.MoreAdapter
import com.norvotia.voa.ui.presenter.adapter.VideoAdapter
import com.norvotia.voa.ui.presenter.tabs.programs.ProgramFragment
import com.norvotia.voa.ui.presenter.tabs.video.VideoFragment
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.UUID
import javax.imageio.ImageIO

/** The Video tab, a TV programme's videos and the video player, from the app's start, with videos on the local Parse server. */
@RunWith(RobolectricTestRunner::class)
class VideosTest {
    /**
     * A random tag keeps this test's titles and categories apart from any other rows on the
     * server.
     */
    private val tag = "v" + UUID.randomUUID().toString().take(8)
    private val ids = mutableListOf<String>()
    /**
     * The server's handler threads add to this list while the test thread reads it, so it is
     * synchronized.
     */
    private val served = Collections.synchronizedList(mutableListOf<String>())
    private val media = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The server is bound at creation on a free port, so base stays the same for the whole test.
     */
    private val base get() = "http://127.0.0.1:${media.address.port}"

    @Before
    fun serveMedia() {
        // Every .png request gets the same blank 16 by 9 image.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Half a second of 8 kHz 16-bit mono silence as a WAV file.
        val wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + 8000)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2)
            .putShort(16).put("data".toByteArray()).putInt(8000).array()
        media.createContext("/") { exchange ->
            served += exchange.requestURI.path
            // Every other path gets the WAV, so the videos and the audio lesson all play the same
            // silence.
            val body = if (exchange.requestURI.path.endsWith(".png")) png else wav
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        media.start()
    }

    @After
    fun cleanUp() {
        media.stop(0)
        ids.forEach { TestSupport.parse("DELETE", "classes/Video/$it") }
    }

    /**
     * The release time is midnight UTC of the given day, and the object id is kept so cleanUp can
     * delete it.
     */
    private fun post(title: String, category: String, day: String) {
        ids += TestSupport.parse("POST", "classes/Video", JSONObject().put("title", title).put("category", category)
            .put("video", "$base/$title.wav").put("image", "$base/$title.png").put("released", TestSupport.parseDate(day)))
            .getString("objectId")
    }

    private inline fun <reified T : Fragment> tab(activity: MainActivity, position: Int): T {
        // Setting the pager's current item, then idling, lets the page's fragment be created;
        // single() fails if that fragment is missing or present twice.
        val tabs = MainScreen.tabs(activity)
        tabs.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = position
        TestSupport.idle()
        return tabs.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * snapshot().items holds only the loaded items, without placeholders.
     */
    private fun videos(list: RecyclerView): List<Video> = (list.adapter as VideoAdapter).snapshot().items

    private fun click(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled into view first.
        list.scrollToPosition(position)
        TestSupport.idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        TestSupport.idle()
    }

    @Test
    fun videoTabPagesNewestVideosWithThumbnails() {
        // The second video is released a day after the first.
        post("$tag-old", tag, "2090-01-01")
        post("$tag-new", tag, "2090-01-02")
        val list = list(tab<VideoFragment>(MainScreen.start(), 1))

        assertTrue(TestSupport.waitFor { videos(list).map { it.title }.containsAll(listOf("$tag-new", "$tag-old")) })
        val titles = videos(list).map { it.title }
        // The newer video is listed above the older one.
        assertTrue(titles.indexOf("$tag-new") < titles.indexOf("$tag-old"))
        // A request for the thumbnail shows the row loaded its image from the video's image
        // address.
        assertTrue(TestSupport.waitFor { "/$tag-new.png" in served })
    }

    @Test
    fun programmeListsOnlyItsCategoryAndLeavesTheVideoTab() {
        post("$tag-other", tag, "2090-01-02")
        val activity = MainScreen.start()
        val videoTab = list(tab<VideoFragment>(activity, 1))
        // Waits for the Video tab's own refresh before the next video is posted.
        assertTrue(TestSupport.waitFor { videos(videoTab).any { it.title == "$tag-other" } })
        // Put on the server after the Video tab's refresh: only the programme's own refresh gets it.
        post("$tag-tv", "VOA60", "2090-01-03")

        val programs = list(tab<ProgramFragment>(activity, 2))
        // Picks the programme entry titled VOA60. If there is none, indexOfFirst gives -1 and the
        // click fails.
        click(programs, (programs.adapter as MoreAdapter).currentList.indexOfFirst { (it as? EntryItem)?.title == "VOA60" })
        assertEquals(R.id.cateVideoFragment, activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
        val programme = list(MainScreen.screen(activity))
        assertTrue(TestSupport.waitFor { videos(programme).any { it.title == "$tag-tv" } })
        // The programme's list holds only rows of its own category.
        assertTrue(videos(programme).all { it.category == "VOA60" })

        // The programme's refresh keeps the Video tab's rows of other categories.
        TestSupport.idle(10, 100)
        // After the extra idling (ten passes of 100 ms), the Video tab still shows its row of
        // another category.
        assertTrue(videos(videoTab).any { it.title == "$tag-other" })
    }

    @Test
    fun openingAVideoPlaysItStopsTheAudioAndListsItsCategory() {
        post("$tag-a", tag, "2090-01-02")
        post("$tag-b", tag, "2090-01-01")
        post("$tag-x", "$tag-x", "2090-01-03")
        // The controller is kept so the test can pause and resume the activity later.
        val launched = MainScreen.launch()
        val activity = launched.get()
        // Starts a lesson on the shared audio player before any video opens, so the test can check
        // that opening a video stops it.
        val audio = Media.playbackManager.player
        audio.setMediaItem(MediaItem.fromUri("$base/lesson.wav"))
        audio.prepare()
        audio.playWhenReady = true
        val videoTab = list(tab<VideoFragment>(activity, 1))
        assertTrue(TestSupport.waitFor { videos(videoTab).any { it.title == "$tag-a" } })

        click(videoTab, videos(videoTab).indexOfFirst { it.title == "$tag-a" })
        assertEquals(R.id.videoPlayerFragment, activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
        val player = MainScreen.screen(activity).requireView().findViewById<PlayerView>(R.id.videoView).player!!
        // The player holds the tapped video's own address on the media server.
        assertEquals(Uri.parse("$base/$tag-a.wav"), player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(player.playWhenReady)
        assertTrue(TestSupport.waitFor { "/$tag-a.wav" in served })
        // The audio is no longer set to play, and its player is back to idle.
        assertFalse(audio.playWhenReady)
        assertEquals(Player.STATE_IDLE, audio.playbackState)
        // The banner ad is hidden while the video screen shows.
        assertEquals(View.GONE, activity.binding.bannerAd.visibility)
        // Leaving the app pauses the video; coming back plays it again.
        launched.pause()
        assertFalse(player.playWhenReady)
        launched.resume()
        assertTrue(player.playWhenReady)

        val related = list(MainScreen.screen(activity))
        // The player screen's list holds the opened video's category, with both of its videos; the
        // video in its own category is left out.
        assertTrue(TestSupport.waitFor { videos(related).map { it.title }.containsAll(listOf("$tag-a", "$tag-b")) })
        assertTrue(videos(related).all { it.category == tag })

        // Back on the tabs, the Video tab keeps its pages: it does not load again from the first page.
        post("$tag-late", "$tag-late", "2090-01-04")
        activity.onBackPressedDispatcher.onBackPressed()
        TestSupport.idle(20, 100)
        val again = videos(list(tab<VideoFragment>(activity, 1)))
        assertTrue(again.any { it.title == "$tag-a" })
        assertFalse(again.any { it.title == "$tag-late" })
    }
}
