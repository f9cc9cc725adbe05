/*
 * Gives the media tests a local audio source, lesson rows that point at it, and helpers that reach
 * a lesson or a download through the Home list. The audio shadow paces playback against real time.
 * Meanwhile, play and playUntil advance the paused main looper in small steps and sleep briefly
 * between them, so both the real-time side and the looper's posted work move forward. Downloads go
 * through one shared service controller, which runDownloadService creates on first use and then
 * feeds with later intents. An AudioServer must exist before insertLessons, because each lesson
 * stores one of its URLs.
 */
package com.norvotia.voa

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.AudioTimestamp
import android.media.AudioTrack
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.library.media.service.MediaDownloadService
import com.sun.net.httpserver.HttpServer
import com.norvotia.voa.ui.presenter.radio.RadioActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * Steps of the listen and lesson tests: a PCM WAV file served from 127.0.0.1, lessons in the installed database,
 * a lesson opened from the Home list, and the clock that the player and its progress loop run on.
 */
object MediaTestSupport {

    /**
     * Robolectric's AudioTrack takes every write at once and reports all written frames as played, and its
     * getTimestamp answers a zero timestamp, so the player would run through a lesson (and the next ones) as fast as
     * it loads. This one plays like a device: it holds half a second of audio, plays it in real time while the track
     * is playing (ExoPlayer times audio with System.nanoTime, which Robolectric leaves real) and has no timestamps,
     * as on routes without them. Use it with @Config(shadows = [RealTimeAudioTrack::class]).
     */
    @Implements(AudioTrack::class)
    class RealTimeAudioTrack : ShadowAudioTrack() {
        @RealObject
        private lateinit var track: AudioTrack
        /**
         * Frames counted as played so far. They are advanced from real elapsed time and never
         * exceed the frames written.
         */
        private var played = 0L
        /**
         * System.nanoTime of the last count. It is zero until the first call, so that call adds
         * nothing.
         */
        private var at = 0L

        private fun played(): Long {
            val now = System.nanoTime()
            // Elapsed nanoseconds times the sample rate: 20 ms at 8000 Hz adds 20_000_000 × 8000 /
            // 1_000_000_000 = 160 frames. Time spent paused or stopped is skipped, because at
            // still moves forward below.
            if (track.playState == AudioTrack.PLAYSTATE_PLAYING && at != 0L) played += (now - at) * track.sampleRate / 1_000_000_000
            at = now
            // The base class reports every written frame as played, so this cap keeps the head
            // from passing what was written when writes are held back.
            played = min(played, super.getPlaybackHeadPosition().toLong())
            return played
        }

        @Implementation
        override fun getPlaybackHeadPosition(): Int = played().toInt()

        @Implementation
        override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean): Int {
            // Room is half a second past the played position, minus what is already written, in
            // bytes. At 8000 Hz with 2-byte frames, 1000 played and 5000 written give (1000 + 4000
            // − 5000) × 2 = 0, so nothing more is taken until playback moves on.
            val room = (played() + track.sampleRate / 2 - super.getPlaybackHeadPosition()) * track.format.frameSizeInBytes
            // Negative room is clamped to zero. Taking fewer bytes than offered is how a full
            // buffer shows itself to the writer.
            return super.native_write_native_bytes(data, position, min(size.toLong(), room.coerceAtLeast(0)).toInt(), format, blocking)
        }

        @Implementation
        fun getTimestamp(timestamp: AudioTimestamp): Boolean = false

        @Implementation
        override fun flush() {
            super.flush()
            // A flush drops the buffered audio, so the played count starts again from zero.
            played = 0
        }
    }

    /** Serves a [seconds]-long 8 kHz mono 16-bit PCM WAV (a 440 Hz tone) at any path and counts the requests. */
    class AudioServer(seconds: Int = 30) {
        val requests = AtomicInteger()
        private val wav = wav(seconds)
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requests.incrementAndGet()
                exchange.responseHeaders.add("Content-Type", "audio/wav")
                exchange.sendResponseHeaders(200, wav.size.toLong())
                exchange.responseBody.use { it.write(wav) }
            }
            start()
        }

        fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name.wav"
        fun stop() = server.stop(0)

        private fun wav(seconds: Int, rate: Int = 8000): ByteArray {
            // Two bytes per 16-bit mono sample: the default 30 seconds give 30 × 8000 × 2 =
            // 480_000 data bytes after the 44-byte header.
            val size = seconds * rate * 2
            val out = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN)
            // The RIFF size counts everything after its own 8 bytes: the remaining 36 header bytes
            // plus the data.
            out.put("RIFF".toByteArray()).putInt(36 + size).put("WAVE".toByteArray())
            // A 16-byte format chunk holds PCM format 1, one channel, the sample rate, a byte rate
            // of rate × 2, block align 2 and 16 bits per sample.
            out.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
                .putShort(2).putShort(16)
            out.put("data".toByteArray()).putInt(size)
            // A 440 Hz sine with amplitude 8000, well inside the 16-bit range.
            for (i in 0 until seconds * rate) out.putShort((sin(2 * PI * 440 * i / rate) * 8000).toInt().toShort())
            return out.array()
        }
    }

    /**
     * Puts [count] lessons with audio on [audio] into the lesson table; the first is the newest, so the Home list
     * shows them in this order, and their ids rise in this order (the playlist's order). Returns their titles.
     */
    fun insertLessons(audio: AudioServer, count: Int): List<String> = (0 until count).map { i ->
        val title = "Lesson $i ${System.nanoTime()}"
        // Release days count down from 2999-12-20 for lesson 0, one day per lesson. The nanoTime
        // suffix keeps each call's titles apart from rows already stored, and each lesson's audio
        // is lesson<i>.wav on the server.
        TestSupport.insert(
            com.app.module.data.R.string.TABLE_LESSON, "title" to title, "category" to "Category $i",
            "released" to "2999-12-${20 - i}", "audio" to audio.url("lesson$i"),
            "content" to "<p>Content of $title with <a href=\"https://example.org/\">a link</a>.</p>"
        )
        title
    }

    /** The Home list's row holder showing [title], once the list has it (scrolling to it: few rows fit). */
    fun homeRow(main: Activity, title: String): RecyclerView.ViewHolder {
        lateinit var row: RecyclerView.ViewHolder
        var next = 0
        // Only laid-out rows are looked at, since findViewHolderForAdapterPosition gives null for
        // the others. check turns a timed-out wait into an IllegalStateException carrying the
        // message.
        check(TestSupport.waitFor {
            val list = main.findViewById<RecyclerView>(R.id.recyclerView)
            val count = list.adapter?.itemCount ?: 0
            val found = (0 until count).mapNotNull { list.findViewHolderForAdapterPosition(it) }
                .firstOrNull { it.itemView.findViewById<android.widget.TextView>(R.id.titleTextView).text == title }
                ?.also { row = it } != null
            // While the row is not bound, each try scrolls one position further and wraps around:
            // with 5 rows it visits 0, 1, 2, 3, 4, 0, and so on, until the wanted row gets bound.
            if (!found && count > 0) list.scrollToPosition(next++ % count)
            found
        }) { "the Home list never showed $title" }
        return row
    }

    /** Taps the Home row of [title] and starts the lesson screen that the tap asks for. */
    fun openFromHome(main: Activity, title: String): RadioActivity {
        homeRow(main, title).itemView.performClick()
        lateinit var intent: android.content.Intent
        // Robolectric records the intent of a click instead of starting it. nextStartedActivity
        // hands that intent over once, so the test builds the screen itself.
        check(TestSupport.waitFor { shadowOf(main).nextStartedActivity?.also { intent = it } != null })
        return Robolectric.buildActivity(RadioActivity::class.java, intent).setup().get()
    }

    /** Lets [ms] of clock time pass in 20 ms steps (the player's loop and the progress updates run on it). */
    fun play(ms: Long) = repeat((ms / 20).toInt()) {
        // Each step runs the main looper's work due within 20 ms. The real 2 ms sleep lets threads
        // timed by System.nanoTime move too. play(50) makes two steps, so a remainder under 20 ms
        // is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(2)
    }

    /** Lets clock time pass until the condition holds, for at most [ms] of clock time. */
    fun playUntil(ms: Long = 20000, condition: () -> Boolean): Boolean {
        var left = ms
        // The condition is checked before each step, so one that already holds costs no time. The
        // default 20000 ms allows up to 1000 steps.
        while (!condition() && left > 0) {
            play(20)
            Thread.sleep(8)
            left -= 20
        }
        // Checked once more, so a condition that became true during the last step still counts.
        return condition()
    }

    /**
     * Kept across calls, so later intents reach the same created service.
     */
    private var service: ServiceController<MediaDownloadService>? = null

    /**
     * Runs the download service on the oldest intent that the app started it with and no test ran yet, as Android would: one service
     * stays created (media3 keeps its manager for the whole process and lets one service attach). Returns the intent.
     */
    fun runDownloadService(): Intent {
        val app = TestSupport.context as Application
        lateinit var start: Intent
        check(TestSupport.waitFor { shadowOf(app).nextStartedService?.also { start = it } != null })
        service = service?.withIntent(start)
            ?: Robolectric.buildService(MediaDownloadService::class.java, start).create()
        // Start flags 0 and start id 1 are passed every time, whether the service is new or
        // reused.
        service!!.startCommand(0, 1)
        return start
    }

    /** Taps the Home row's download button of [title] and runs the service that the tap starts; returns its intent. */
    fun download(main: Activity, title: String): Intent {
        homeRow(main, title).itemView.findViewById<View>(R.id.downloadButton).performClick()
        return runDownloadService()
    }
}
