/*
 * Runs the sync against the live Parse server: each test posts VOA lessons under a random category
 * suffix and a random far-off year, launches Home, waits for them to show, then deletes what it
 * posted in finally. setUp seeds one local lesson on January 1 of that year, so it is the newest
 * stored release when the sync starts. pull drives a real pull-to-refresh gesture with touch
 * events. The last test points Parse at a closed local port through reflection, to see what a
 * failed query does to the sync and its messages.
 */
package com.norvotia.voa

import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvotia.voa.di.AppModule
import com.norvotia.voa.ui.presenter.tabs.home.HomeFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.net.URL
import kotlin.random.Random

/** Lessons arrive from the Parse server (class "VOA") on Home's first load and on pull-to-refresh. */
@RunWith(RobolectricTestRunner::class)
class LessonsSyncTest {
    /**
     * Added to every title and category, so only this run's lessons are counted when other runs
     * share the server.
     */
    private val suffix = Random.nextInt(1_000_000)
    // Far in the future and random, so that the sync asks the shared server for few lessons besides these.
    private val year = 3000 + Random.nextInt(6000)

    @Before
    fun setUp() {
        AppModule.search.query.value = ""
        // The sync and the posts below need the network.
        TestSupport.allowNetwork()
        lesson("Seed $suffix", "$year-01-01", category = "Sync $suffix")
    }

    /**
     * Creates the lesson on the server and returns its objectId for the cleanup in finally; day
     * and time go through TestSupport.parseDate to form the release value.
     */
    private fun post(title: String, day: String, time: String = "00:00:00.000"): String = TestSupport.parse("POST", "classes/VOA", JSONObject()
        .put("title", title).put("category", "Sync $suffix").put("audio", "http://127.0.0.1:9/$suffix.mp3")
        .put("released", TestSupport.parseDate(day, time)).put("content", "<p>$title</p>")).getString("objectId")

    /** A finger drawn down over the list, as a user pulls to refresh. */
    private fun pull(view: SwipeRefreshLayout) {
        val t = SystemClock.uptimeMillis()
        // Every event shares the down time t; x stays at 50 while y grows.
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        send(MotionEvent.ACTION_DOWN, 10f)
        // Ten moves of 60 px each, 600 px in all, then the finger lifts at 610.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 10f + 60 * i)
        send(MotionEvent.ACTION_UP, 610f)
        assertTrue(view.isRefreshing)
        // Robolectric draws no frames, so the spinner's animation, whose end starts the refresh, is ended here.
        val spinner = (0 until view.childCount).map { view.getChildAt(it) }.first { it !is RecyclerView }
        // onAnimationEnd is protected on View, hence the reflective call.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun firstLoadAndPullToRefreshInsertNewerLessonsAndHomeShowsThem() {
        val ids = mutableListOf(post("First $suffix", "$year-01-02"), post("Second $suffix", "$year-01-03"))
        try {
            val home = launchMain().get().fragment<HomeFragment>()
            val ours = { home.titles().filter { it.endsWith(" $suffix") } }
            // Newest release first, and the seed, dated earliest, stays below the two posted
            // lessons.
            assertTrue(TestSupport.waitFor { ours() == listOf("Second $suffix", "First $suffix", "Seed $suffix") })
            // A sync that ran ends with the "Updated" toast.
            assertEquals("Updated", ShadowToast.getTextOfLatestToast())

            ids += post("Third $suffix", "$year-01-04")
            pull(home.requireView().findViewById(R.id.swipeRefresh))
            // Third, a day later than the rest, goes to the top once the refresh stores it.
            assertTrue(TestSupport.waitFor { ours().firstOrNull() == "Third $suffix" })
            // Seed, First, Second and Third, none of them stored twice.
            assertEquals(4, ours().size)
            val swipe = home.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            assertTrue(TestSupport.waitFor { !swipe.isRefreshing })

            // Offline, a pull starts no sync: it says so and the spinner goes again.
            val cm = TestSupport.context.getSystemService(ConnectivityManager::class.java)
            // An empty capabilities object leaves the active network without any capability.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
            pull(swipe)
            TestSupport.idle(1)
            assertTrue(ShadowToast.showedToast(TestSupport.context.getString(R.string.no_connection_message)))
            assertFalse(swipe.isRefreshing)
        } finally {
            // Runs even when an assertion fails, so no test rows stay on the shared server.
            ids.forEach { TestSupport.parse("DELETE", "classes/VOA/$it") }
        }
    }

    @Test
    fun aBatchEndingPartWayThroughADayAndAReleaseWithATimeOfDayEachStoreEveryLessonOnce() {
        // 99 lessons on one day and two on the next: the first batch of 100 ends between those two.
        val titles = (1..99).map { "Day $it $suffix" } + listOf("Late $suffix", "Later $suffix", "Noon $suffix")
        val ids = titles.take(99).map { post(it, "$year-01-02") } + post(titles[99], "$year-01-03") +
            post(titles[100], "$year-01-03") + post(titles[101], "$year-01-04", "12:00:00.000")
        try {
            val home = launchMain().get().fragment<HomeFragment>()
            assertTrue(TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Updated" })
            // Sorted on both sides, so only which rows and how many matter; a lesson stored twice
            // would add a row and fail.
            assertTrue(TestSupport.waitFor { home.titles().filter { it.endsWith(" $suffix") }.sorted() == (titles + "Seed $suffix").sorted() })
        } finally {
            ids.forEach { TestSupport.parse("DELETE", "classes/VOA/$it") }
        }
    }

    @Test
    fun aFailedQueryEndsTheSyncAndReportsUpdatedAsTheCodeSays() {
        // Parse takes its server once per process: point it at a closed port, with quick retries.
        val command = Class.forName("com.parse.ParseRESTCommand").getDeclaredField("server").apply { isAccessible = true }
        val request = Class.forName("com.parse.ParseRequest")
        val delay = request.getDeclaredMethod("setDefaultInitialRetryDelay", Long::class.java).apply { isAccessible = true }
        val server = command.get(null)
        // Both values are saved first so finally can restore them for later tests in this process.
        val retryDelay = request.getDeclaredMethod("getDefaultInitialRetryDelay").apply { isAccessible = true }.invoke(null)
        // Port 0 gets a free port and use closes the socket at once, leaving a port that refuses
        // connections.
        val closed = ServerSocket(0).use { it.localPort }
        // Posted while the real server is still in place; Home must not show it.
        val unreached = post("Unreached $suffix", "$year-01-02")
        command.set(null, URL("http://127.0.0.1:$closed/parse/"))
        // A 1 ms first retry delay keeps Parse's retries short.
        delay.invoke(null, 1L)
        try {
            // Clears toasts from earlier tests so the checks below see only this launch.
            ShadowToast.reset()
            val home = launchMain().get().fragment<HomeFragment>()
            val swipe = home.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            // Even with the query failing, the toast says "Updated" and the spinner stops.
            assertTrue(TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Updated" })
            assertTrue(TestSupport.waitFor { !swipe.isRefreshing })
            assertEquals(listOf("Seed $suffix"), home.titles())
            // The failure is not shown as a missing connection.
            assertFalse(ShadowToast.showedToast(TestSupport.context.getString(R.string.no_connection_message)))
        } finally {
            command.set(null, server)
            delay.invoke(null, retryDelay)
            // The real server is back in place, so this delete reaches it.
            TestSupport.parse("DELETE", "classes/VOA/$unreached")
        }
    }
}
