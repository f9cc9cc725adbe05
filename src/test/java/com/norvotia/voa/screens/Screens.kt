/*
 * Drives the app under Robolectric for the screen tests. start launches MainActivity with the
 * speech helper's engine cleared, tab and drawer move between screens, and rows and row read lists
 * by scrolling through them. Each helper settles before it reads, because fragments, navigation
 * and list data arrive through work posted to the main looper.
 */
package com.norvotia.voa.screens

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.norvotia.voa.R
import com.norvotia.voa.helper.TTSHelper
import com.norvotia.voa.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps of the screens' tests: the app from its launcher activity, its tabs, drawer, lists and rows. */
object Screens {
    /** Runs the main looper (its clock moving on, for frames and animations) while background work finishes. */
    fun settle(times: Int = 8) = repeat(times) {
        // With the default 8 rounds, the paused main looper's clock moves on 800 ms, running every
        // task that falls due. The 30 ms real sleeps let other threads post their results for the
        // next round to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    fun start(): MainActivity {
        // Each test is a new process for the app: no speech engine yet (the helper is a process-wide object).
        TTSHelper::class.java.getDeclaredField("textToSpeech").apply { isAccessible = true }.set(TTSHelper, null)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    fun nav(activity: MainActivity): NavController = activity.findNavController(R.id.nav_host_fragment_activity_main)

    /** The fragment of the navigation graph's current destination. */
    fun screen(activity: MainActivity): Fragment = activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    /** Shows a page of the main screen's tabs (0 Home, 1 Video, 2 Programs, 3 More) and returns its list. */
    fun tab(activity: MainActivity, page: Int): RecyclerView {
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(page, false)
        settle()
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position, so page 2 is found as "f2". The !! fails if that page was never created.
        return screen(activity).childFragmentManager.findFragmentByTag("f$page")!!.requireView()
            .findViewById(R.id.recyclerView)
    }

    /** Picks an entry of the main screen's drawer. */
    fun drawer(activity: MainActivity, id: Int) {
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
        settle()
    }

    /**
     * Works depth first, in child order. Buttons and EditTexts count as TextViews, and other leaf
     * views add nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown rows of a list, scrolled through from the top, as the texts of each row. */
    fun rows(list: RecyclerView): List<List<String>> {
        settle(3)
        val rows = mutableListOf<List<String>>()
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            // RecyclerView binds only positions near the visible area, so each position is
            // scrolled to and laid out first. A position that still has no holder is skipped, so
            // the result can be shorter than itemCount.
            list.scrollToPosition(position)
            settle(1)
            list.findViewHolderForAdapterPosition(position)?.let { rows.add(texts(it.itemView)) }
        }
        return rows
    }

    /** The row of a list that shows the text, scrolled into view. */
    fun row(list: RecyclerView, text: String): View {
        settle(3)
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            settle(1)
            val row = list.findViewHolderForAdapterPosition(position)?.itemView
            // A row matches only if one of its texts equals the whole text, not just contains it.
            if (row != null && text in texts(row)) return row
        }
        throw AssertionError("no row shows \"$text\" in ${rows(list)}")
    }
}
