/*
 * Lists learning programs in two groups, radio shows and TV series, and opens a lesson screen or
 * reads a title aloud when a row is tapped. onCreateView inflates the binding and creates a
 * MoreAdapter whose click callback feeds onItemClick. The adapter is attached to the RecyclerView
 * first, and the rows from programs() are submitted later from a main-thread coroutine.
 * onItemClick chooses the destination from the row's table, passes the whole EntryItem along, and
 * drops any exception thrown while navigating. The binding is only usable between onCreateView and
 * onDestroyView.
 */
package com.norvotia.voa.ui.presenter.tabs.programs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import com.norvotia.voa.databinding.FragmentNavigationProgramBinding
import com.norvotia.voa.helper.ClickEvent
import com.norvotia.voa.helper.TTSHelper
import com.norvotia.voa.ui.presenter.adapter.MoreAdapter
import com.norvotia.voa.ui.presenter.tabs.TabsFragmentDirections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgramFragment : Fragment() {
    /**
     * Holds the binding while the view exists; outside that window the getter below throws
     * NullPointerException.
     */
    private var _binding: FragmentNavigationProgramBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The root is inflated without attaching it, because the fragment manager places the
        // returned view into the container itself.
        _binding = FragmentNavigationProgramBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val recyclerView = binding.recyclerView
        // Every clicked Item is cast to EntryItem, so only entry rows may report clicks; a
        // SectionItem passed here would throw ClassCastException before onItemClick runs.
        val adapter = MoreAdapter(onItemClick = { item, type ->
            onItemClick(item as EntryItem, type)
        })
        // Scroll-state restoration waits until the adapter is non-empty. This matters here because
        // the rows arrive from a coroutine after onCreateView returns, so without it a saved
        // position would be applied while the adapter is still empty.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // Dispatchers.Main dispatches rather than running inline, even on the main thread, so
        // programs() runs and the rows are submitted after this method returns and after the
        // adapter is set on the RecyclerView. The coroutine belongs to the fragment's
        // lifecycleScope, so it is cancelled with the fragment, not with this view.
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.submitList(programs())
        }

        recyclerView.adapter = adapter
        // The divider is drawn between the vertical rows using the theme's list divider drawable.
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        return root
    }


    /**
     * Handles adapter callbacks for one program row; any ClickEvent other than ITEM and
     * TEXT_TO_SPEECH does nothing.
     */
    private fun onItemClick(entryItem: EntryItem, clickEvent: ClickEvent) {
        when (clickEvent) {
            ClickEvent.ITEM -> {
                // Any exception from building the directions or from navigate() is caught and
                // discarded. A tap that cannot navigate, such as a repeat tap after the screen has
                // already changed, therefore leaves the user here with nothing reported.
                try {
                    // Only TABLE.RADIO opens the category screen, and TABLE.VIDEO falls to the else
                    // branch. The rows under the RADIO header keep the default TABLE.RADIO, so they
                    // open their lessons; the TV rows open the video screen.
                    val directions = when (entryItem.table) {
                        TABLE.RADIO -> {
                            TabsFragmentDirections.actionFragmentTabsToCateFragment(entryItem)
                        }
                        else -> {
                            TabsFragmentDirections.actionFragmentTabsToCateVideoFragment(entryItem)
                        }
                    }
                    // The EntryItem is the navigation argument, so a TV row's category goes with
                    // it. For example, the "News Words" row arrives with table TABLE.VIDEO and
                    // category "newswords".
                    findNavController().navigate(directions)
                } catch (e: Exception) {

                }
            }
            ClickEvent.TEXT_TO_SPEECH -> {
                // Speaks the row's title only; descriptions such as the long "America's
                // Presidents" text are never read.
                TTSHelper.speak(entryItem.title, requireContext())
            }

            else -> {}
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding once the view is destroyed; the fragment itself may live on,
        // so keeping the binding would hold the old views.
        _binding = null
    }


    /**
     * Creates a new list on every call, in display order: a RADIO section row, 26 radio entries, a
     * TV section row and 8 video entries, 36 items in all.
     */
    fun programs(): List<Item> {
        val list = mutableListOf<Item>()

        list.add(SectionItem("RADIO"))

        // Radio entries keep the default table, TABLE.RADIO, and pass no category. Only their title
        // and description tell them apart.
        list.add(
            EntryItem(
                title = "As It Is",
                description = "As It Is takes a daily look at issues in the news in the United States and around the world."
            )
        )
        // This and several later calls end with a trailing comma after the last argument; Kotlin
        // allows this in argument lists, so they build the same kind of entry as the first one.
        list.add(
            EntryItem(
                title = "Arts & Culture",
                description = "Arts & Culture is our weekly program about music, pop culture, society and life..",
            )
        )
        list.add(
            EntryItem(
                title = "American Stories",
                description = "Learn English as you read and listen to a weekly show with short stories by famous American authors. Adaptations are written at the intermediate and upper-beginner level",
            )
        )
        list.add(
            EntryItem(
                title = "Ask a Teacher",
                description = "Do you have a question about English? Go ahead and Ask a Teacher.",
            )
        )
        list.add(
            EntryItem(
                title = "Health & Lifestyle",
                description = "Learn English as you read and listen to news and feature stories about health, medical and lifestyle topics. Our daily stories are written at the intermediate and upper-beginner level and are read one-third slower than regular VOA English.",
            )
        )
        list.add(
            EntryItem(
                title = "Science & Technology",
                description = "Science in the News tells about news from the worlds of science and the environment.",
            )
        )

        // This radio row sets no table, while the TV row "Everyday Grammar TV" further down sets
        // TABLE.VIDEO. onItemClick tells rows apart by table only, never by title, so only the
        // table can send these two similarly named rows to different screens.
        list.add(
            EntryItem(
                title = "Everyday Grammar",
                description = "How Americans use English grammar in everyday conversation.",
            )
        )

        list.add(
            EntryItem(
                title = "Education",
                description = "Innovations and trends in education in the United States and around the world.",
            )
        )
        list.add(
            EntryItem(
                title = "Words and Their Stories",
                description = "Words and Their Stories programs explain idioms and expressions that many learners of American English find difficult to understand.",
            )
        )
        list.add(
            EntryItem(
                title = "Entertainment",
                description = "Learn English as you read and listen to news and feature stories on music, pop culture, sports and the arts.",
            )
        )

        list.add(
            EntryItem(
                title = "Personal Technology",
                description = "Learn English's Personal technology provides news and feature stories about personal and mobile technology. ",
            )
        )
        list.add(
            EntryItem(
                title = "Education Report",
                description = "",
            )
        )
        list.add(
            EntryItem(
                title = "People in America",
                description = "VOA Learning English interviews and profiles interesting Americans and immigrants.",
            )
        )
        list.add(
            EntryItem(
                title = "U.S. Elections 2016",
                description = "",
            )
        )

        list.add(
            EntryItem(
                title = "U.S. History",
                description = "U.S. History explains the history of the United States. Each report tells how the country and its people have developed.",
            )
        )
        list.add(
            EntryItem(
                title = "US News",
                description = "Learn English as you read and listen to news and feature stories about the U.S. and American life.",
            )
        )

        list.add(
            EntryItem(
                title = "World News",
                description = "Learn English as you read and listen to news and feature stories about world events and politics. ",
            )
        )
        list.add(
            EntryItem(
                title = "This Is America",
                description = "This Is America looks at major issues in American life and society, and explores popular places across the United States.",
            )
        )
        list.add(
            EntryItem(
                title = "American Mosaic",
                description = "American Mosaic is our weekly program about music, pop culture and life in the United States.",
            )
        )

        list.add(
            EntryItem(
                title = "America's National Parks",
                description = "Every week, VOA Learning English will profile one of the sites within the National Park Service.",
            )
        )
        list.add(
            EntryItem(
                title = "America",
                description = "Learn English as you read and listen to news and feature stories about the U.S. and American life. ",
            )
        )
        list.add(
            EntryItem(
                title = "America's Presidents",
                description = "George Washington. Abraham Lincoln. John F. Kennedy. Millard Fillmore? Some U.S. presidents are better known than others. “America’s Presidents” tells each of their stories: when they lived, what they were like, how they governed, and why Americans remember them. ",
            )
        )
        list.add(
            EntryItem(
                title = "What It Takes",
                description = "What It Takes is a podcast of conversations with well-known people in almost every field. The interviews have been recorded over the past 25 years by the American Academy of Achievement",
            )
        )
        list.add(
            EntryItem(
                title = "The Making of a Nation",
                description = "The Making of a Nation explains the history of the United States. Each report tells how the country and its people have developed.",
            )
        )
        list.add(
            EntryItem(
                title = "General",
                description = "",
            )
        )
        list.add(
            EntryItem(
                title = "What's Trending Today?",
                description = "What's Trending Today focuses on daily conversations on social media in America.",
            )
        )

        // TV entries all use TABLE.VIDEO and each one carries its channel id as the category. The id
        // strings are passed exactly as written.
        list.add(SectionItem("TV"))
        // Every TV entry names its table explicitly. Dropping the table argument from one of them
        // would give it whatever default EntryItem has and could change which screen it opens.
        list.add(
            EntryItem(
                title = "VOA60",
                description = "Video reports about the United States or events around the world..",
                table = TABLE.VIDEO,
                category = "VOA60"
            )
        )

        list.add(
            EntryItem(
                title = "Everyday Grammar TV",
                description = "Everyday Grammar TV is a video series to teach grammar for learners of American English.",
                table = TABLE.VIDEO,
                category = "everydaygrammartv"
            )
        )
        list.add(
            EntryItem(
                title = "English @ the Movies",
                description = "English @ the Movies is a short video explaining a term heard in a current movie..",
                table = TABLE.VIDEO,
                category = "englishthemovies"
            )
        )
        list.add(
            EntryItem(
                title = "English in a Minute",
                description = "A short video explaining an expression used in American English",
                table = TABLE.VIDEO,
                category = "englishinaminute"
            )
        )

        list.add(
            EntryItem(
                title = "News Words",
                description = "A short video explaining a word or term used in news stories",
                table = TABLE.VIDEO,
                category = "newswords"
            )
        )

        // Levels 1 and 2 share the same description and differ only in title and category.
        list.add(
            EntryItem(
                title = "Let's Learn English - Level 1",
                description = "New course for English learners. The lesson includes instruction in speaking, vocabulary, and writing.",
                table = TABLE.VIDEO,
                category = "letslearnenglish1"
            )
        )

        list.add(
            EntryItem(
                title = "Let's Learn English - Level 2",
                description = "New course for English learners. The lesson includes instruction in speaking, vocabulary, and writing.",
                table = TABLE.VIDEO,
                category = "letslearnenglish2"
            )
        )

        list.add(
            EntryItem(
                title = "How to Pronounce",
                description = "How to Pronounce is a series to teach pronunciation for learners of American English.",
                table = TABLE.VIDEO,
                category = "howtopronounciation"
            )
        )

        // The list mixes SectionItem and EntryItem values; given the cast in onCreateView, only
        // the EntryItem rows may produce clicks.
        return list
    }
}
