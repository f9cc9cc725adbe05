/*
 * Opens the pronunciation screens from the drawer, with two sounds and one example seeded into the
 * installed database. Each row's audio points at an in-process server that answers every path with
 * the same short tone and records the path. serve also replaces the JVM's default ProxySelector
 * for the test, and stop restores the saved one before shutting the server, so later tests get the
 * usual routing. The test taps a sound's speak button, opens its detail, checks the header's text,
 * image and video item, then taps the example and checks the shared player.
 */
package com.norvotia.voa.screens

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.app.module.data.R as DataR
import com.library.media.di.Media
import com.norvotia.voa.R
import com.norvotia.voa.TestSupport
import com.norvotia.voa.TestSupport.clear
import com.norvotia.voa.TestSupport.insert
import com.norvotia.voa.screens.Screens.row
import com.norvotia.voa.screens.Screens.rows
import com.norvotia.voa.screens.Screens.settle
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import kotlin.math.sin

/** The pronunciation screens from the drawer, their rows' audio served from this machine (issue 9). */
@RunWith(RobolectricTestRunner::class)
class PronunciationTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val served = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Saved when the instance is built, so stop can put it back.
     */
    private val proxies = ProxySelector.getDefault()

    /** A quarter second of a 440 Hz tone: 8 kHz, 16-bit mono PCM in a WAV file. */
    private fun wav(): ByteArray {
        // 2000 samples at 8000 a second last a quarter second; at two bytes each they make 4000
        // data bytes, so the RIFF size field is 36 + 4000 = 4036.
        val samples = 2000
        val bytes = ByteArrayOutputStream()
        // Writes the value's low byte first, as WAV's little-endian fields need; for example,
        // le(4036, 4) writes C4 0F 00 00.
        fun DataOutputStream.le(value: Int, size: Int) = repeat(size) { write(value shr (8 * it) and 0xff) }
        DataOutputStream(bytes).apply {
            writeBytes("RIFF"); le(36 + samples * 2, 4); writeBytes("WAVEfmt ")
            le(16, 4); le(1, 2); le(1, 2); le(8000, 4); le(16000, 4); le(2, 2); le(16, 2)
            writeBytes("data"); le(samples * 2, 4)
            // An amplitude of 8000 fits a signed 16-bit sample. A negative sample still gives its
            // two's-complement bytes, because shr keeps the sign and and 0xff masks each byte.
            repeat(samples) { le((8000 * sin(2 * Math.PI * 440 * it / 8000)).toInt(), 2) }
        }
        return bytes.toByteArray()
    }

    @Before
    fun serve() {
        val body = wav()
        server.createContext("/") { exchange ->
            served.add(exchange.requestURI.path)
            // Every response, whatever the path, says it carries audio/wav.
            exchange.responseHeaders.add("Content-Type", "audio/wav")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The header's video address is built on a fixed outside host: any request off this machine
        // goes to a closed local port instead, so the test never leaves 127.0.0.1.
        val closed = ServerSocket(0).use { it.localPort }
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(
                if (uri.host == "127.0.0.1") Proxy.NO_PROXY else Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closed)))
            // Failures through the closed port are expected and are ignored.
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
    }

    @After
    fun stop() {
        ProxySelector.setDefault(proxies)
        server.stop(0)
    }

    @Test
    fun chipsOpenTheDetailWhoseExamplesPlayTheirAudio() {
        val base = "http://127.0.0.1:${server.address.port}"
        // Emptying both tables leaves only the rows seeded below on the screens.
        clear(DataR.string.TABLE_PRONUNCIATION, DataR.string.TABLE_PRONUNCIATION_DETAIL)
        // The returned row id becomes the example's catID, which ties the example to this sound.
        val sound = insert(DataR.string.TABLE_PRONUNCIATION, "category" to "Long vowels", "title" to "/iː/",
            "audio" to "$base/sound.wav", "image" to "long_vowels1", "desc" to "<p>As in <b>see</b>.</p>", "video" to "long_e")
        insert(DataR.string.TABLE_PRONUNCIATION, "category" to "Diphthongs", "title" to "/aɪ/", "audio" to "$base/eye.wav",
            "image" to "diphthongs1", "desc" to "<p>As in eye.</p>", "video" to "eye")
        insert(DataR.string.TABLE_PRONUNCIATION_DETAIL, "catID" to sound, "content" to "<b>sea</b> and <b>see</b>", "audio" to "$base/sea.wav")
        val activity = Screens.start()
        Screens.drawer(activity, R.id.navigation_pronunciation)
        assertEquals(R.id.pronunciationFragment, Screens.nav(activity).currentDestination!!.id)

        val groups = Screens.screen(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each of the two categories shows its one sound.
        assertEquals(setOf(listOf("Long vowels", "/iː/"), listOf("Diphthongs", "/aɪ/")), rows(groups).toSet())
        val chip = row(groups, "/iː/").findViewById<ViewGroup>(R.id.predicate_layout).getChildAt(0)
        // Each sound shows its title and speak button whole.
        val title = chip.findViewById<View>(R.id.titleTextView)
        val speak = chip.findViewById<View>(R.id.buttonSpeak)
        // Both parts have a width, and the chip is at least as wide as the two together and as
        // tall as the button, so neither part is clipped.
        assertTrue(title.width > 0 && speak.width > 0 && chip.width >= title.width + speak.width && chip.height >= speak.height)
        speak.performClick()
        // The speak button fetches the sound's own audio address.
        assertTrue(TestSupport.waitFor { "/sound.wav" in served })

        chip.performClick()
        settle()
        assertEquals(R.id.pronunciationDetailFragment, Screens.nav(activity).currentDestination!!.id)
        val detail = Screens.screen(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val header = row(detail, "/iː/")
        // The description's HTML markup is dropped, leaving plain text.
        assertEquals("As in see.", Screens.texts(header)[1].trim())
        assertNotNull(header.findViewById<ImageView>(R.id.illustrationImageView).drawable)
        val video = header.findViewById<PlayerView>(R.id.videoView).player!!.currentMediaItem!!
        // The sound's video column, "long_e", becomes an address ending in /long_e.mp4. That host
        // is off this machine, so the proxy above turns its requests away.
        assertTrue(video.localConfiguration!!.uri.toString().endsWith("/long_e.mp4"))
        // After the header comes one row per example, with its markup dropped.
        assertEquals(listOf("sea and see"), rows(detail).drop(1).map { it.first() })

        row(detail, "sea and see").performClick()
        val player = Media.playbackManager.player
        assertEquals("$base/sea.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
        // The player leaves the idle state once the tone has been fetched.
        assertTrue(TestSupport.waitFor { "/sea.wav" in served && player.playbackState != Player.STATE_IDLE })
    }
}
