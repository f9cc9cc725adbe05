/*
 * Builds the main tabbed screen: a ViewPager2 of four child fragments with a tab strip, a toolbar
 * menu, a search field and a side navigation drawer. onCreateView inflates the binding, wires the
 * pager and tabs from the titles array, then installs the toolbar and drawer listeners. Each
 * listener either navigates with the fragment's NavController, changes the theme, writes the
 * search text into the shared search object, or hands off to helper calls. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.norvotia.voa.ui.presenter.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norvotia.voa.R
import com.norvotia.voa.databinding.FragmentTabsBinding
import com.norvotia.voa.di.AppModule
import com.norvotia.voa.helper.Search
import com.norvotia.voa.helper.StoreHelper
import com.norvotia.voa.helper.ThemeHelper
import com.norvotia.voa.helper.recentToListen
import com.norvotia.voa.ui.MainActivity
import com.norvotia.voa.ui.presenter.tabs.home.HomeFragment
import com.norvotia.voa.ui.presenter.tabs.more.MoreFragment
import com.norvotia.voa.ui.presenter.tabs.programs.ProgramFragment
import com.norvotia.voa.ui.presenter.tabs.video.VideoFragment
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TabsFragment : Fragment() {

    private var _binding: FragmentTabsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so the listeners rely on running
     * only while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Typing in the toolbar search field writes to this object's query, so other screens that read
     * the same AppModule.search see the text.
     */
    var search: Search = AppModule.search
    /**
     * The order here fixes both the tab labels and, through its size, the page count, so it must
     * match the positions in createFragment.
     */
    private val titles = arrayOf(
        R.string.tab_home,
        R.string.tab_video,
        R.string.tab_programs,
        R.string.tab_more
    )

    private inner class StateAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        // Four titles give positions 0 to 3.
        override fun getItemCount(): Int = titles.size
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment()
                1 -> VideoFragment()
                2 -> ProgramFragment()
                else -> MoreFragment()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTabsBinding.inflate(inflater, container, false)

        val root: View = binding.root
        val tabs = binding.tabs
        val viewPager = binding.viewPager
        viewPager.adapter = StateAdapter(childFragmentManager, lifecycle)
        // A limit equal to the page count, 4 here, keeps every page created and alive rather than
        // rebuilt when swiped back to.
        viewPager.offscreenPageLimit = titles.size
        // Labels each tab by indexing titles with its position, so tab 1 reads the tab_video
        // string and sits over VideoFragment.
        TabLayoutMediator(tabs, viewPager) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()

        binding.toolbar.apply {
            inflateMenu(R.menu.home_menu)
            // lifecycleScope runs on the immediate main dispatcher, so from onCreateView this
            // block runs at once and the listeners are in place before the view is returned.
            lifecycleScope.launch {
                withContext(Dispatchers.Main.immediate) {
                    setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.menu_purchase -> {
                                launchPurchaseFlow()
                            }
                            R.id.menu_search -> {
                                // The search field expands itself (collapseActionView)
                            }
                            R.id.menu_timer_off -> {
                                // No action for the timer item
                            }
                            R.id.menu_day_night_node -> {
                                // Flips the stored night-mode preference, then recreating the
                                // activity applies the new theme to every screen.
                                ThemeHelper.setNightMode(requireContext(), !Pref.isNightMode(requireContext()))
                                requireActivity().recreate()
                            }
                            R.id.menu_recent -> {
                                requireContext().recentToListen()
                            }
                            else ->
                                findNavController().navigate(
                                    TabsFragmentDirections.actionFragmentTabsToSettingsFragment())
                        }
                        // Returning true marks every item as handled, the search and timer items
                        // included.
                        true
                    }

                    setNavigationOnClickListener {
                        binding.drawerLayout.openDrawer(GravityCompat.START)
                    }

                    val searchView =
                        menu.findItem(R.id.menu_search).actionView as SearchView
                    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                        override fun onQueryTextSubmit(query: String?): Boolean {
                            // False leaves submit handling to the SearchView's default behaviour.
                            return false
                        }

                        override fun onQueryTextChange(newText: String?): Boolean {
                            // Publishes every keystroke, and a null text becomes the string
                            // "null".
                            search.query.value = newText.toString()
                            return false
                        }
                    })
                }
            }
        }

        binding.navigationView.apply {
            // setupWithNavController installs its own item listener, which the call below
            // replaces, so all drawer item handling is the when block.
            setupWithNavController(findNavController())
            lifecycleScope.launch {
                setNavigationItemSelectedListener { item ->
                    if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        binding.drawerLayout.closeDrawer(GravityCompat.START)
                    }
                    when (item.itemId) {
                        R.id.navigation_settings -> {
                            findNavController().navigate(
                                TabsFragmentDirections.actionFragmentTabsToSettingsFragment())
                        }
                        R.id.navigation_remove_ads -> {
                            launchPurchaseFlow()
                        }
                        R.id.navigation_pronunciation -> {
                            findNavController().navigate(
                                TabsFragmentDirections.actionFragmentTabsToPronunciationFragment())
                        }
                        R.id.navigation_vocabulary_quiz -> {
                            findNavController().navigate(
                                TabsFragmentDirections.actionFragmentTabsToQuizFragment())
                        }
                        R.id.navigation_your_vocabulary -> {
                            // Opens the items screen over the user's own word table, titled with
                            // the your-vocabulary string.
                            findNavController().navigate(
                                TabsFragmentDirections.actionFragmentTabsToItemsFragment(
                                    EntryItem(title = getString(R.string.title_your_vocabulary),
                                        table = TABLE.OWN_WORD
                                    ))
                            )
                        }
                        R.id.navigation_rate_app -> StoreHelper.rateApp(requireContext())
                        R.id.navigation_more_app -> StoreHelper.moreApp(requireContext())
                        R.id.navigation_feedback -> StoreHelper.sendEmail(requireContext())
                        R.id.navigation_follow -> StoreHelper.youTube(requireContext())
                        R.id.navigation_share -> StoreHelper.shareApp(requireContext())
                        // Each store entry passes the target app's package name from string
                        // resources to StoreHelper.viewApp.
                        R.id.navigation_toefl_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_toefl_package))
                        R.id.navigation_ielts_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_ielts_package))
                        R.id.navigation_toeic_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_toeic_package))
                        R.id.navigation_bbc_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_bbc_package))
                        R.id.navigation_talk_english_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_talk_english_package))
                        R.id.navigation_english_ls_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_english_ls_package))
                        R.id.navigation_elllo_english_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_elllo_english_package))
                        R.id.navigation_intermediate_app -> StoreHelper.viewApp(requireContext(),
                            getString(R.string.app_intermediate_package))
                    }
                    // Ids with no branch still close the drawer and are reported as handled.
                    true
                }
            }
        }
        return root
    }

    /** Both main screens host the tabs: each runs its own purchase flow. */
    private fun launchPurchaseFlow() {
        // An activity of neither type leaves the call doing nothing.
        when (val activity = requireActivity()) {
            is MainActivity -> activity.launchPurchaseFlow()
            is com.norvotia.voa.MainActivity -> activity.launchPurchaseFlow()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here releases the old view
        // hierarchy.
        _binding = null
    }
}
