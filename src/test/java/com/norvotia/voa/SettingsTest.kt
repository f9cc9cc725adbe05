/*
 * Checks the settings screen of the navigation-based main activity and the dark-mode item on its
 * toolbar. Each test starts MainScreen, opens Settings from the drawer menu, and drives
 * preferences through their rows. row scrolls the RecyclerView until the row is bound, and choose
 * taps a list preference and picks an entry from its dialog. Results are read back through Pref,
 * the file system, the shared download manager or the intents the activity records. Most steps are
 * followed by TestSupport.idle, so queued main-thread work runs before the next check.
 */
package com.norvotia.voa

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.preference.ListPreference
import androidx.preference.PreferenceGroup
import com.app.module.preferences.Pref
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.library.media.di.Media
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.presenter.setting.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.Permission

/** The settings screen (from the drawer), the toolbar's dark-mode toggle, clearing the cache, Wi-Fi only and the database reset. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context = TestSupport.context

    private fun openSettings(activity: MainActivity): SettingsFragment {
        // The drawer's settings item is run through its menu. After idling, navigation's current
        // screen must be the SettingsFragment, or the cast fails.
        MainScreen.tabs(activity).requireView().findViewById<NavigationView>(R.id.navigationView)
            .menu.performIdentifierAction(R.id.navigation_settings, 0)
        TestSupport.idle()
        return MainScreen.screen(activity) as SettingsFragment
    }

    /** The row of a preference on the screen. */
    private fun row(settings: SettingsFragment, key: String): View {
        // The adapter maps a key to its position. Scrolling there and idling lays the row out,
        // since findViewHolderForAdapterPosition returns only bound rows.
        val position = (settings.listView.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        settings.listView.scrollToPosition(position)
        TestSupport.idle()
        return settings.listView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a list preference's row and picks an entry in its dialog. */
    private fun choose(settings: SettingsFragment, key: String, entry: String) {
        row(settings, key).performClick()
        TestSupport.idle()
        // The dialog's position is the entry's index in the preference's entries. An entry that is
        // not there gives -1.
        val index = settings.findPreference<ListPreference>(key)!!.entries.indexOf(entry)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, index, index.toLong())
        TestSupport.idle()
    }

    @Test
    fun settingsChangedOnTheScreenAreReadThroughPref() {
        val settings = openSettings(MainScreen.start())

        // One tap on the keep-screen-on switch must leave it off, as asserted below.
        row(settings, Pref.getScreenOnString(context)).performClick()
        choose(settings, Pref.getTranslateString(context), "French")
        choose(settings, Pref.getTextSizeString(context), "Larger")
        choose(settings, Pref.getQuizNumberString(context), "20 Questions")

        assertFalse(Pref.isKeepScreenOn(context))
        assertEquals("fr", Pref.getTranslate(context))
        assertEquals("LARGER", Pref.getTextSize(context))
        assertEquals(20, Pref.getQuizNumber(context))

        // The Version row and the manifest give the build's version.
        assertEquals(BuildConfig.VERSION_NAME, row(settings, "VERSION").findViewById<TextView>(android.R.id.summary).text.toString())
        val installed = context.packageManager.getPackageInfo(context.packageName, 0)
        // The installed version name and code must match BuildConfig, with the code compared as a
        // Long.
        assertEquals(BuildConfig.VERSION_NAME to BuildConfig.VERSION_CODE.toLong(), installed.versionName to installed.longVersionCode)
    }

    @Test
    fun clearCacheEmptiesTheCacheFolderAndKeepsDownloads() {
        val activity = MainScreen.start()
        // A file inside a pictures folder in the cache. That folder must be gone after clearing.
        val cached = File(context.cacheDir, "pictures/a.png").apply { parentFile!!.mkdirs(); writeText("cached") }
        // A file under audios in external files, or in internal files when there is none. It must
        // survive the clearing.
        val download = File(context.getExternalFilesDir(null) ?: context.filesDir, "audios/lesson.bin").apply { writeText("lesson") }
        row(openSettings(activity), Pref.getClearDataStr(context)).performClick()
        TestSupport.idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertFalse(cached.parentFile!!.exists())
        assertTrue(download.exists())
    }

    @Test
    fun wifiOnlyHoldsDownloadsOnAMeteredNetworkFromItsChange() {
        val audio = MediaTestSupport.AudioServer()
        TestSupport.allowNetwork()
        val titles = MediaTestSupport.insertLessons(audio, 2)
        // Wi-Fi only is already on when the activity starts, the first of the two cases below.
        Pref.saveWifiOnly(context, true)
        val activity = MainScreen.start()
        fun switchWifiOnly(on: Boolean) {
            // Each tap toggles the switch, and the caller passes the value expected after it.
            row(openSettings(activity), Pref.getWifiString(context)).performClick()
            assertEquals(on, Pref.isWifiOnlyOn(context))
            // Android runs a service that the change starts.
            if (shadowOf(context as Application).peekNextStartedService() != null) MediaTestSupport.runDownloadService()
            // Back leaves settings, so the Home list is showing for the next download.
            activity.onBackPressedDispatcher.onBackPressed()
            TestSupport.idle()
        }
        // Polls the download handler while clock time passes, for up to playUntil's default 20000
        // ms.
        fun downloaded(title: Int) = MediaTestSupport.playUntil {
            Media.playbackManager.downloadHandler.isDownloaded(audio.url("lesson$title"))
        }
        fun held() {
            // After 20 idle passes, the manager must report the unmetered-network requirement as
            // unmet and hold exactly one queued download. By the second call the first download
            // has finished, so single sees only the new one.
            TestSupport.idle(20)
            assertEquals(Requirements.NETWORK_UNMETERED, Media.downloadManager.notMetRequirements)
            assertEquals(Download.STATE_QUEUED, Media.downloadManager.currentDownloads.single().state)
        }

        // On when the app starts: the first download waits, then goes once the switch is off.
        MediaTestSupport.download(activity, titles[0])
        held()
        // The server has had no request, so the held download fetched nothing.
        assertEquals(0, audio.requests.get())
        switchWifiOnly(false)
        assertTrue(downloaded(0))

        // Turned on in the same run: the next download waits, with nothing fetched, until it is off again.
        switchWifiOnly(true)
        // The request count before the second download, which must stay the same while that
        // download is held.
        val requests = audio.requests.get()
        MediaTestSupport.download(activity, titles[1])
        held()
        assertEquals(requests, audio.requests.get())
        switchWifiOnly(false)
        assertTrue(downloaded(1))
        audio.stop()
    }

    @Test
    fun darkModeTogglesTheNightMode() {
        val launched = MainScreen.launch()
        // The toolbar's day/night item turns night mode on, both in Pref and as AppCompat's
        // default night mode.
        MainScreen.tabs(launched.get()).requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .menu.performIdentifierAction(R.id.menu_day_night_node, 0)
        TestSupport.idle()
        assertTrue(Pref.isNightMode(context))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Read from the controller after the switch. Its configuration must carry the night ui
        // mode.
        val recreated = launched.get()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, recreated.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)

        // The settings screen's switch turns it off again.
        val settings = openSettings(recreated)
        // The settings switch turns it back off, both in Pref and in AppCompat's default.
        row(settings, Pref.getDarkModeString(context)).performClick()
        TestSupport.idle()
        assertFalse(Pref.isNightMode(context))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun resetDatabaseDeletesItAndRestarts() {
        val activity = MainScreen.start()
        // The file path comes from Pref's database name, and the file must exist before the reset.
        val database = context.getDatabasePath(Pref.getDatabaseName(context))
        assertTrue(database.exists())
        row(openSettings(activity), Pref.getResetDataStr(context)).performClick()
        TestSupport.idle()

        // The restart ends the process: here the exit is refused, and that refusal ends the click.
        var exitRefused = false
        // checkExit throws, so the exit never ends the test JVM. The empty checkPermission lets
        // every other check pass, including removing this manager in finally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // The SecurityException comes out of the click, or out of idle if the exit runs later.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            TestSupport.idle()
        } catch (e: SecurityException) {
            exitRefused = true
        } finally {
            // Removed in finally, so later tests run without it.
            System.setSecurityManager(null)
        }
        assertTrue(exitRefused)
        assertFalse(database.exists())
        // Before exiting, the reset asked to start MainActivity again in a new, cleared task.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }
}
