/*
 * Checks that the launcher intent of the package resolves to MainActivity, and that the started
 * screen shows four tabs in a fixed order with a pager adapter of the same size.
 */
package com.norvotia.voa

import android.app.Activity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.norvotia.voa.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun launcherIntentStartsMainScreenWithFourTabs() {
        val context = InstrumentationRegistry.getInstrumentation().targetContext
        // getLaunchIntentForPackage reads the manifest's launcher entry, so this also checks the
        // manifest points at MainActivity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val activity: Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling lets the posted tab and pager setup run before the views are read.
        ShadowLooper.idleMainLooper()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // The labels are compared in order, so reordering the tabs fails this test.
        assertEquals(listOf("Home", "Video", "Programs", "More"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The pager must hold exactly one page for each tab label.
        assertEquals(4, activity.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
    }
}
