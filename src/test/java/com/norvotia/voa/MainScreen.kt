/*
 * Starts the main activity the way a launcher would, from the package's launch intent, and returns
 * the navigation host's current fragment, so tests can reach the tabs screen or any screen that
 * navigation has moved to.
 */
package com.norvotia.voa

import androidx.fragment.app.Fragment
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.presenter.tabs.TabsFragment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Steps of the tests that drive the main screen: started as a launcher starts it, and the screen it shows. */
object MainScreen {
    fun launch(): ActivityController<MainActivity> {
        val context = TestSupport.context
        // The !! fails the test at once when the package declares no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { TestSupport.idle() }
    }

    /**
     * Keeps only the activity and drops the controller; use launch when a test needs lifecycle
     * steps or the recreated activity.
     */
    fun start(): MainActivity = launch().get()

    /** The navigation graph's current screen. */
    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    fun tabs(activity: MainActivity) = screen(activity) as TabsFragment
}
