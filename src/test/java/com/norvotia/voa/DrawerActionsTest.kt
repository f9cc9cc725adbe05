/*
 * Taps each outside-link entry in the main screen's navigation drawer and checks the intent that
 * gets started. The checks cover the store page of this app, the developer page, the follow link,
 * a feedback mail, a share chooser, and store pages for each related app named in string
 * resources.
 */
package com.norvotia.voa

import android.content.Intent
import android.net.Uri
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's outside links: each entry sends its intent to another app. */
@RunWith(RobolectricTestRunner::class)
class DrawerActionsTest {
    @Test
    fun eachDrawerEntrySendsItsIntent() {
        val context = TestSupport.context
        val activity = MainScreen.start()
        val drawer = MainScreen.tabs(activity).requireView().findViewById<NavigationView>(R.id.navigationView)
        // nextStartedActivity removes the intent it returns, so each send sees only what its own
        // entry started.
        fun send(entry: Int): Intent {
            drawer.menu.performIdentifierAction(entry, 0)
            TestSupport.idle(2)
            return shadowOf(activity).nextStartedActivity
        }
        fun assertView(uri: String, intent: Intent) {
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // Comparing parsed Uris checks the whole address that the entry built.
            assertEquals(Uri.parse(uri), intent.data)
        }

        assertView("market://details?id=${context.packageName}", send(R.id.navigation_rate_app))
        // The developer id comes from a string resource, so the test follows whatever value the
        // build holds.
        assertView("market://dev?id=${context.getString(R.string.store_developer_id)}", send(R.id.navigation_more_app))
        assertView(context.getString(R.string.follow_channel_url), send(R.id.navigation_follow))
        // Feedback uses ACTION_SENDTO with a mailto Uri, which only mail apps accept.
        val mail = send(R.id.navigation_feedback)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:${context.getString(R.string.feedback_email)}"), mail.data)
        val chooser = send(R.id.navigation_share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real share intent as its EXTRA_INTENT, so the checks look inside
        // it.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // Only the ending is checked, so the text before the store link can change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${context.packageName}"))
        // Each related-app entry maps to the string resource holding that app's package name, and
        // each must open that package's store page.
        mapOf(
            R.id.navigation_toefl_app to R.string.app_toefl_package, R.id.navigation_ielts_app to R.string.app_ielts_package,
            R.id.navigation_toeic_app to R.string.app_toeic_package, R.id.navigation_bbc_app to R.string.app_bbc_package,
            R.id.navigation_talk_english_app to R.string.app_talk_english_package,
            R.id.navigation_english_ls_app to R.string.app_english_ls_package,
            R.id.navigation_elllo_english_app to R.string.app_elllo_english_package,
            R.id.navigation_intermediate_app to R.string.app_intermediate_package,
        ).forEach { (entry, app) -> assertView("market://details?id=${context.getString(app)}", send(entry)) }
    }
}
