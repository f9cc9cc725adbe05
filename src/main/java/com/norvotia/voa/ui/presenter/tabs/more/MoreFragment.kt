/*
 * Shows a fixed menu of word and phrase lists under two section headers, and turns each tap into
 * navigation or speech. onCreateView inflates the binding, builds the rows with mores(), hands
 * them to a MoreAdapter and adds a vertical divider between rows. The adapter calls back into
 * onItemClick with the tapped row and a ClickEvent. A plain tap picks a navigation action from the
 * row's table, while the speech event reads the row title aloud. The binding exists only between
 * onCreateView and onDestroyView, and the row list and adapter are built again on each view
 * creation.
 */
package com.norvotia.voa.ui.presenter.tabs.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import com.norvotia.voa.databinding.FragmentNavigationMoreBinding
import com.norvotia.voa.helper.ClickEvent
import com.norvotia.voa.helper.TTSHelper
import com.norvotia.voa.ui.presenter.adapter.MoreAdapter
import com.norvotia.voa.ui.presenter.tabs.TabsFragmentDirections

class MoreFragment : Fragment() {

    /**
     * Backing field for the view binding, null before onCreateView and after onDestroyView, so the
     * non-null binding getter throws NullPointerException if read outside that window.
     */
    private var _binding: FragmentNavigationMoreBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; attaching here as well would give the view two parents.
        _binding = FragmentNavigationMoreBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val recyclerView = binding.recyclerView
        // The lambda casts every clicked Item to EntryItem, so the adapter must only report clicks
        // from entry rows; a SectionItem reaching this callback would throw ClassCastException.
        val adapter = MoreAdapter(onItemClick = { item, type ->
            onItemClick(item as EntryItem, type)
        })

        // Holds back restoring the RecyclerView's saved scroll state until the adapter has items,
        // so a position kept across back navigation is applied to the filled list rather than to
        // an empty one.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        // The menu is built synchronously, so the rows are submitted before the adapter is
        // attached on the next line.
        adapter.submitList(mores())
        recyclerView.adapter = adapter

        // The divider is drawn between the rows of the vertical list using the theme's listDivider
        // drawable.
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        return root
    }


    /**
     * Handles adapter callbacks for one entry row; any ClickEvent other than ITEM and
     * TEXT_TO_SPEECH is ignored.
     */
    private fun onItemClick(entryItem: EntryItem, clickEvent: ClickEvent) {
        when (clickEvent) {
            ClickEvent.ITEM -> {
                // Only the two flat lists, MOST_PHRASE and MOST_WORD, go to the items screen;
                // every other table, including the two category tables, goes to the category
                // screen. For example, "Most Common Words" (MOST_WORD) opens the items screen,
                // while "Common Words by Categories" (MOST_WORD_CATEGORIES) and "SAT Words" (SAT)
                // open the category screen. Either way the whole EntryItem is the navigation
                // argument.
                val directions = when (entryItem.table) {
                    TABLE.MOST_PHRASE, TABLE.MOST_WORD -> {
                        TabsFragmentDirections.actionFragmentTabsToItemsFragment(entryItem)
                    }
                    else -> {
                        TabsFragmentDirections.actionFragmentTabsToCateFragment(entryItem)
                    }
                }
                // Both actions start from the tabs destination, and navigate() throws
                // IllegalArgumentException if the current destination has no such action, for
                // example when a second tap arrives after the first has already navigated.
                findNavController().navigate(directions)
            }
            ClickEvent.TEXT_TO_SPEECH -> {
                // Speaks the row's title, not its description.
                TTSHelper.speak(entryItem.title, requireContext())
            }

            else -> {}
        }


    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which can outlive its view while on the back stack,
        // no longer holds the destroyed view hierarchy.
        _binding = null
    }


    /**
     * Builds a new list on every call. List order is display order, and each SectionItem is
     * followed by the entries grouped under it until the next SectionItem.
     */
    fun mores(): List<Item> {
        val list = mutableListOf<Item>()

        list.add(SectionItem("Common Words & Phrases"))

        // The table value alone decides the screen in onItemClick; the title is what
        // text-to-speech reads.
        list.add(
            EntryItem(
                title = "Most Common Phrases",
                table = TABLE.MOST_PHRASE,
                description = "1000 most commonly used phrases."
            )
        )

        list.add(
            EntryItem(
                title = "Common Phrases by Categories",
                description = "List of common phrases sorting alphabetically.",
                table = TABLE.MOST_PHRASE_CATEGORIES
            )
        )

        list.add(
            EntryItem(
                title = "Most Common Words",
                table = TABLE.MOST_WORD,
                description = "1200 most commonly used words."
            )
        )

        list.add(
            EntryItem(
                title = "Common Words by Categories",
                description = "List of common words sorting alphabetically.",
                table = TABLE.MOST_WORD_CATEGORIES
            )
        )

        // Entries from here to the end fall under the second section.
        list.add(SectionItem("More"))

        list.add(
            EntryItem(
                title = "English Idioms & Phrases",
                description = "Over 500 idioms.",
                table = TABLE.IDIOMS
            )
        )


        list.add(
            EntryItem(
                title = "English Idioms by Categories",
                description = "List of idioms grouped by categories.",
                table = TABLE.TOPIC_IDIOMS
            )
        )

        list.add(
            EntryItem(
                title = "English Useful Expressions",
                description = "119 topics & 1100 useful expressions.",
                table = TABLE.TOPIC
            )
        )

        list.add(
            EntryItem(
                title = "Irregular verbs.",
                description = "600+ irregular verbs.",
                table = TABLE.IVERB
            )
        )


        list.add(
            EntryItem(
                title = "English Proverbs.",
                description = "List of 750+ english proverbs.",
                table = TABLE.PROVERB
            )
        )

        list.add(
            EntryItem(
                title = "American Slang.",
                description = "List of 200+ most common American Slangs.",
                table = TABLE.SLANG
            )
        )

        list.add(
            EntryItem(
                title = "Common Phrasal Verbs",
                description = "Over 1700+ common phrasal verbs.",
                table = TABLE.PHRASAL_VERB
            )
        )

        list.add(
            EntryItem(
                title = "SAT Words",
                description = "Over 3000+ common SAT words.",
                table = TABLE.SAT
            )
        )

        list.add(
            EntryItem(
                title = "GRE Words",
                description = "Over 3500+ common SAT words.",
                table = TABLE.GRE
            )
        )

        list.add(
            EntryItem(
                title = "GMAT Words",
                description = "Over 1000+ common SAT words.",
                table = TABLE.GMAT
            )
        )


        list.add(
            EntryItem(
                title = "English Tenses",
                description = "Verb tenses to learn english grammar.",
                table = TABLE.TENSES
            )
        )


        list.add(
            EntryItem(
                title = "Grammar Rules",
                description = "Quick basic grammar for many rules.",
                table = TABLE.GRAMMAR
            )
        )


        list.add(
            EntryItem(
                title = "Grammar in Use",
                description = "English common grammar in use.",
                table = TABLE.GRAMMAR_USE
            )
        )


        list.add(
            EntryItem(
                title = "3000 Words",
                description = "3000 words most of common.",
                table = TABLE.VOCAB_3000
            )
        )




        // Two section rows and eighteen entry rows, twenty items in all, returned as a List<Item>
        // for submitList.
        return list
    }


}
