/*
 * Drives the main screen in Robolectric with lessons seeded straight into the database, then
 * checks what the Home list, a programme's list, the reader and the player do with them. The
 * top-level helpers launch MainActivity as the launcher would, find fragments at any depth, read
 * the rows out of a list's RadioAdapter and read a column back from the lesson table, so a test
 * can compare the screen with what is stored. Each UI check polls with TestSupport.waitFor, since
 * loads and filters finish later than the call that starts them. Before each test, clearSearch
 * empties the search query held in AppModule, so no filter carries over from an earlier test.
 */
package com.norvotia.voa

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.module.data.R as DataR
import com.app.module.domain.model.Radio
import com.library.media.di.Media
import com.norvotia.voa.di.AppModule
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.presenter.adapter.RadioAdapter
import com.norvotia.voa.ui.presenter.cate.CateFragment
import com.norvotia.voa.ui.presenter.radio.RadioActivity
import com.norvotia.voa.ui.presenter.tabs.TabsFragment
import com.norvotia.voa.ui.presenter.tabs.home.HomeFragment
import com.norvotia.voa.ui.presenter.tabs.programs.ProgramFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The app's main screen as the launcher starts it. */
fun launchMain(): ActivityController<MainActivity> {
    // setup() takes the activity through create, start and resume and makes it visible, so its
    // fragments exist once this returns.
    val context = TestSupport.context
    return Robolectric.buildActivity(MainActivity::class.java,
        context.packageManager.getLaunchIntentForPackage(context.packageName)).setup()
}

/**
 * The given fragments come first, then every descendant reached through each childFragmentManager,
 * so fragments nested inside the tabs are found too.
 */
fun allFragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { allFragments(it.childFragmentManager.fragments) }

/**
 * Returns the first fragment of type T anywhere in that tree; first() throws when none is
 * attached, which is why openAsItIs looks its fragment up again on every poll.
 */
inline fun <reified T : Fragment> FragmentActivity.fragment(): T =
    allFragments(supportFragmentManager.fragments).filterIsInstance<T>().first()

fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerView)

/** The rows that the lesson list shows, in order. */
fun Fragment.rows(): List<Radio> = (list().adapter as RadioAdapter).itemsListFiltered.map { it as Radio }

fun Fragment.titles() = rows().map { it.title }

/**
 * Returns the new row's id as a Long, the type dbValue takes. released is stored as given, so a
 * test can store a date written in another format.
 */
fun lesson(title: String, released: String, category: String = "As It Is", favorite: Int = 0, opened: Int = 0) =
    TestSupport.insert(DataR.string.TABLE_LESSON, "title" to title, "category" to category, "released" to released,
        "audio" to "http://127.0.0.1:9/$title.mp3", "content" to "<p>$title</p>", "favorite" to favorite, "opened" to opened)

/**
 * Reads one integer column of a lesson straight from the table, so a test can tell a stored change
 * from one that only shows on screen.
 */
fun dbValue(column: String, id: Long): Int = com.app.module.data.local.dao.SqliteDAO(TestSupport.context).readableDatabase
    .rawQuery("SELECT $column FROM lesson WHERE id = ?", arrayOf(id.toString())).use { it.moveToFirst(); it.getInt(0) }

@RunWith(RobolectricTestRunner::class)
class LessonsHomeTest {

    @Before
    fun clearSearch() { AppModule.search.query.value = "" }

    @Test
    fun homeListsLessonsNewestFirstAndToolbarSearchFiltersThem() {
        lesson("Alpha news", "2021-03-01"); lesson("Beta story", "2023-03-01"); lesson("Gamma News", "2022-03-01")
        val activity = launchMain().get()
        val home = activity.fragment<HomeFragment>()
        // Newest release first: 2023, 2022, 2021.
        assertTrue(TestSupport.waitFor { home.titles() == listOf("Beta story", "Gamma News", "Alpha news") })

        val toolbar = activity.fragment<TabsFragment>().requireView().findViewById<Toolbar>(R.id.toolbar)
        // The search icon opens the search field and stays on the tabs.
        toolbar.findViewById<View>(R.id.menu_search).performClick()
        // Lets the menu expand on the main looper before its state is read.
        TestSupport.idle()
        val item = toolbar.menu.findItem(R.id.menu_search)
        assertTrue(item.isActionViewExpanded)
        assertTrue(MainScreen.screen(activity) is TabsFragment)
        val search = item.actionView as SearchView
        // Matching ignores case: "NEWS" keeps Gamma News and Alpha news, still newest first, and
        // drops Beta story.
        search.setQuery("NEWS", false)
        assertTrue(TestSupport.waitFor { home.titles() == listOf("Gamma News", "Alpha news") })
        search.setQuery("", false)
        assertTrue(TestSupport.waitFor { home.titles().size == 3 })

        // The list keeps the rows it was told of until the search's results reach it on the main thread.
        val adapter = home.list().adapter as RadioAdapter
        TestSupport.filterOffMain(adapter.filter, "beta")
        assertEquals(3, adapter.itemCount)
        // The same filter started from the test's thread does reach the list, leaving only Beta
        // story.
        adapter.filter.filter("beta")
        assertTrue(TestSupport.waitFor { home.titles() == listOf("Beta story") })
    }

    @Test
    fun rowHeartMakesAFavouriteThatShowsInFavouritesOnlyAfterARestart() {
        lesson("Plain", "2020-01-01"); val liked = lesson("Liked", "2021-01-01")
        var controller = launchMain()
        var home = controller.get().fragment<HomeFragment>()
        // Also waits for row 0, the newer Liked, to be laid out, since the click needs its
        // ViewHolder.
        assertTrue(TestSupport.waitFor { home.rows().size == 2 && home.list().findViewHolderForAdapterPosition(0) != null })
        (home.list().findViewHolderForAdapterPosition(0) as RadioAdapter.ViewHolder).binding.favoriteButton.performClick()
        // Both the stored flag and the adapter's row must change, so a heart that updated only the
        // screen or only the table would fail here.
        assertTrue(TestSupport.waitFor { dbValue("favorite", liked) == 1 && home.rows()[0].favorite == "1" })

        // The screen is destroyed and launched again, so the favourites filter is tried on a list
        // loaded anew.
        controller.pause().stop().destroy()
        controller = launchMain()
        home = controller.get().fragment<HomeFragment>()
        assertTrue(TestSupport.waitFor { home.rows().map { it.title to it.favorite } == listOf("Liked" to "1", "Plain" to "0") })
        // The floating button switches Home to favourites only, leaving Liked.
        home.requireView().findViewById<android.view.View>(R.id.floatingActionButton).performClick()
        assertTrue(TestSupport.waitFor { home.titles() == listOf("Liked") })
    }

    @Test
    fun openingALessonMarksItReadAndTheReadersFavouriteIsEchoedOnHome() {
        val id = lesson("Reader lesson", "2022-05-05")
        val main = launchMain()
        val home = main.get().fragment<HomeFragment>()
        assertTrue(TestSupport.waitFor { home.list().findViewHolderForAdapterPosition(0) != null })
        home.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var started: Intent? = null
        // nextStartedActivity hands each intent out once, so the first non-null value is kept
        // across polls.
        assertTrue(TestSupport.waitFor { started = started ?: shadowOf(main.get()).nextStartedActivity; started != null })
        assertEquals(RadioActivity::class.java.name, started!!.component!!.className)
        // Opening marks the lesson read in the table and in Home's row.
        assertTrue(TestSupport.waitFor { dbValue("opened", id) == 1 && home.rows()[0].open == 1 })

        // Home is paused and stopped but not destroyed, so the same HomeFragment is checked again
        // below.
        main.pause().stop()
        // The reader is built from the captured intent, so it gets the extras Home put in it.
        val reader = Robolectric.buildActivity(RadioActivity::class.java, started).setup()
        TestSupport.idle()
        // Runs the toolbar's favourite item as a menu tap would.
        reader.get().binding.toolbar.menu.performIdentifierAction(R.id.menu_favorite, 0)
        assertTrue(TestSupport.waitFor { reader.get().viewModel.isFavorite().value == "1" && dbValue("favorite", id) == 1 })
        reader.pause().stop().destroy()

        // Back on Home the reader's change shows, and stays on every later restart of the screen.
        repeat(2) {
            // restart, start and resume are what the activity goes through when the user comes
            // back to it.
            main.restart().start().resume()
            TestSupport.idle()
            assertTrue("restart $it", TestSupport.waitFor { home.rows()[0].favorite == "1" })
            main.pause().stop()
        }
    }

    @Test
    fun sortDialogReordersACategorysLessons() {
        lesson("X", "2020-01-01", opened = 1); lesson("Y", "2021-01-01", favorite = 1)
        lesson("Z", "2022-01-01"); lesson("W", "2019-01-01", favorite = 1, opened = 1)
        lesson("V", "2018-Feb-01") // the other release format that the sort reads
        // Only As It Is lessons are listed, so this one never shows.
        lesson("Other programme", "2023-01-01", category = "Science & Health")
        val activity = launchMain().get()
        val cate = openAsItIs(activity)
        // V, written 2018-Feb-01, still sorts as the oldest.
        assertTrue(TestSupport.waitFor { cate.titles() == listOf("Z", "Y", "X", "W", "V") })

        val toolbar = cate.requireView().findViewById<Toolbar>(R.id.toolbar)
        // X and W are opened, Y and W favourites. Type 1 puts unread before read, each oldest
        // first: V Y Z, then W X. Type 2 puts read first, each newest first: X W, then Z Y V. Type
        // 3 is oldest first. Type 4 puts favourites first, each newest first: Y W, then Z X V.
        // Type 0 returns to newest first.
        for ((type, order) in listOf(1 to "VYZWX", 2 to "XWZYV", 3 to "VWXYZ", 4 to "YWZXV", 0 to "ZYXWV")) {
            toolbar.menu.performIdentifierAction(R.id.menu_sort, 0)
            // Lets the sort dialog show before it is looked up.
            TestSupport.idle(1)
            // The sort type is the position of the option clicked in the dialog.
            shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(type)
            assertTrue("sort $type", TestSupport.waitFor { cate.titles().joinToString("") == order })
        }
    }

    @Test
    fun lessonTappedFarDownACategoryQueuesThePlaylistFromIt() {
        // 230 lessons one day apart going back from 2020-01-01, so Lesson 0 is the newest and the
        // list's order matches titles.
        val titles = (0 until 230).map { "Lesson $it".also { title -> lesson(title, LocalDate.of(2020, 1, 1).minusDays(it.toLong()).toString()) } }
        val activity = launchMain().get()
        val cate = openAsItIs(activity)
        assertTrue(TestSupport.waitFor { cate.titles() == titles })

        // Row 110 starts off screen, so the list is scrolled and the test waits until its holder
        // exists.
        cate.list().scrollToPosition(110)
        assertTrue(TestSupport.waitFor { cate.list().findViewHolderForAdapterPosition(110) != null })
        cate.list().findViewHolderForAdapterPosition(110)!!.itemView.performClick()
        var started: Intent? = null
        assertTrue(TestSupport.waitFor { started = started ?: shadowOf(activity).nextStartedActivity; started != null })
        Robolectric.buildActivity(RadioActivity::class.java, started).setup()
        val player = Media.playbackManager.player
        assertTrue(TestSupport.waitFor { player.mediaItemCount > 0 })
        // The playlist holds 99 lessons from the tapped one.
        assertEquals(titles.subList(110, 209), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaMetadata.title.toString() })
    }

    /** Opens the "As It Is" programme (the second row of the Programs tab) and returns its screen once resumed. */
    private fun openAsItIs(activity: MainActivity): CateFragment {
        // Page 2 of the pager holds the Programs tab.
        activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        val programs = activity.fragment<ProgramFragment>()
        // Also covers the page being created and laid out before row 1 is clicked.
        assertTrue(TestSupport.waitFor { programs.list().findViewHolderForAdapterPosition(1) != null })
        programs.list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        lateinit var cate: CateFragment
        // Looked up again on every poll, because the CateFragment is added only after the click is
        // handled.
        assertTrue(TestSupport.waitFor { cate = activity.fragment(); cate.isResumed })
        return cate
    }
}
