/*
 * Shows the entries of one category passed in through navigation arguments, using a radio list
 * adapter for the RADIO table and a generic item adapter for every other table. onCreateView
 * builds the adapter, toolbar search, the radio-only sort menu and the floating button.
 * onViewCreated then subscribes to the view model's flows and starts the load, so the adapter must
 * already exist by then. Row clicks come back through onItemClick, which either calls the view
 * model and then refreshes that row, translates or speaks the text, opens the player activity, or
 * navigates to another screen.
 */
package com.norvotia.voa.ui.presenter.cate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.norvotia.voa.R
import com.norvotia.voa.databinding.FragmentCateBinding
import com.norvotia.voa.helper.ClickEvent
import com.norvotia.voa.helper.NetworkHelper
import com.norvotia.voa.helper.TTSHelper
import com.norvotia.voa.helper.TranslateHelper
import com.norvotia.voa.helper.execute
import com.norvotia.voa.helper.meaningDialog
import com.norvotia.voa.helper.showMessage
import com.norvotia.voa.helper.showMessageLong
import com.norvotia.voa.helper.sortDialog
import com.norvotia.voa.ui.dialog.TranslateDialogFragment
import com.norvotia.voa.ui.presenter.adapter.BaseAdapter
import com.norvotia.voa.ui.presenter.adapter.ItemAdapter
import com.norvotia.voa.ui.presenter.adapter.RadioAdapter
import com.norvotia.voa.ui.presenter.radio.RadioActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CateFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws if it is read outside that window.
     */
    private var _binding: FragmentCateBinding? = null
    internal val binding get() = _binding!!
    /**
     * Assigned in onCreateView, which runs before onViewCreated; the flow collectors, the search
     * listener and onItemClick all assume it is already set.
     */
    internal lateinit var baseAdapter: BaseAdapter
    internal val viewModel: CateViewModel by viewModels()
    private val args: CateFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = FragmentCateBinding.inflate(inflater, container, false)
        val recyclerView = binding.recyclerView
        // The table of the category passed in decides the adapter; both adapters route row events
        // back through onItemClick.
        when (args.item.table) {
            TABLE.RADIO -> {
                baseAdapter = RadioAdapter(viewModel.playbackManager.downloadHandler,
                    onItemClick = { item, type -> onItemClick(item, type) })
                recyclerView.adapter = baseAdapter as RadioAdapter
            }

            else -> {
                baseAdapter = ItemAdapter(onItemClick = { item, type ->
                    onItemClick(
                        item, type
                    )
                })
                recyclerView.adapter = baseAdapter as ItemAdapter
            }
        }

        // Dispatchers.Main queues this block instead of running it inline, so these settings are
        // applied after onCreateView returns. PREVENT_WHEN_EMPTY keeps a restored scroll position
        // from being applied until the adapter has items.
        lifecycleScope.launch(Dispatchers.Main) {
            recyclerView.adapter?.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            recyclerView.addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )
            recyclerView.setHasFixedSize(true)
        }
        val toolbar = binding.toolbar
        toolbar.inflateMenu(R.menu.cate_menu)
        toolbar.title = args.item.title
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        val searchItem = toolbar.menu.findItem(R.id.menu_search)
        val searchView = (searchItem.actionView as SearchView)
        lifecycleScope.launch(Dispatchers.Main) {
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Typing filters the adapter's list only when the adapter reports that search
                    // is available. Returning false leaves the SearchView to do its default
                    // handling.
                    if (baseAdapter.searchAvailable()) baseAdapter.filter.filter(newText)
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }
            })
        }

        // Sorting uses Radio fields such as open, favorite and released, so the sort item is shown
        // only for the RADIO table.
        toolbar.menu.findItem(R.id.menu_sort).isVisible =
            args.item.table == TABLE.RADIO

        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sort -> {
                    // The dialog returns a sort type from 1 to 4 or some other value. Picking the
                    // type that is already saved does nothing, so the list is not re-sorted for no
                    // change.
                    sortDialog(requireContext()) { sortType ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (Pref.getSortType(requireContext()) != sortType) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    binding.progressBar.visibility = View.VISIBLE
                                }
                                // This is the adapter's own filtered list, and sortWith reorders
                                // it in place; the adapter then redraws the whole range below
                                // instead of getting a new list.
                                val list = baseAdapter.itemsListFiltered
                                // A release date in its own format: "yyyy-MM-dd", or "yyyy-MMM-dd"
                                // (short month name) if that does not parse.
                                fun released(radio: Radio) = try {
                                    SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(radio.released)
                                } catch (e: ParseException) {
                                    SimpleDateFormat("yyyy-MMM-dd", Locale.US).parse(radio.released)
                                }
                                // Every comparator casts both elements to Radio, which holds
                                // because this menu item is visible only for the RADIO table.
                                when (sortType) {
                                    // Type 1 puts lower open values first, and equal open values
                                    // go oldest release first. For example, open 0 against open 1
                                    // gives -1, so the row with open 0 comes first.
                                    1 -> {
                                        list.sortWith { base1, base2 ->
                                            base1 as Radio
                                            base2 as Radio
                                            if (base1.open == base2.open) {
                                                val date1 = released(base1)
                                                val date2 = released(base2)

                                                date1?.compareTo(date2) ?: 0
                                            } else {
                                                if (base1.open > base2.open) {
                                                    1
                                                } else {
                                                    -1
                                                }
                                            }
                                        }
                                    }

                                    // Type 2 is the reverse of type 1: higher open values come
                                    // first, and equal open values go newest release first because
                                    // date2 is compared with date1.
                                    2 -> {
                                        list.sortWith { base1, base2 ->
                                            base1 as Radio
                                            base2 as Radio
                                            if (base1.open == base2.open) {
                                                val date1 = released(base1)
                                                val date2 = released(base2)

                                                date2?.compareTo(date1) ?: 0
                                            } else {
                                                if (base1.open > base2.open) {
                                                    -1
                                                } else {
                                                    1
                                                }
                                            }
                                        }
                                    }

                                    // Type 3 orders by release date only, oldest first. When the
                                    // first date parses to null, the pair is treated as equal.
                                    3 -> {
                                        list.sortWith { base1, base2 ->
                                            base1 as Radio
                                            base2 as Radio
                                            val date1 = released(base1)
                                            val date2 = released(base2)

                                            date1?.compareTo(date2) ?: 0
                                        }
                                    }

                                    // Type 4 puts favorites first, with a null favorite counted as
                                    // 0, so favorite 1 sorts before favorite 0. Rows with the same
                                    // favorite value go newest release first.
                                    4 -> {
                                        list.sortWith { base1, base2 ->
                                            base1 as Radio
                                            base2 as Radio
                                            if ((base1.favorite?.toInt() ?: 0) == (base2.favorite?.toInt() ?: 0)) {
                                                val date1 = released(base1)
                                                val date2 = released(base2)

                                                date2?.compareTo(date1!!) ?: 0
                                            } else {
                                                val favorite1 = base1.favorite?.toInt() ?: 0
                                                val favorite2 = base2.favorite?.toInt() ?: 0

                                                if (favorite1 > favorite2) {
                                                    -1
                                                } else {
                                                    1
                                                }
                                            }
                                        }
                                    }

                                    else -> {
                                        // Any other sort type orders by release date only, newest
                                        // first.
                                        list.sortWith { base1, base2 ->
                                            base1 as Radio
                                            base2 as Radio
                                            val date1 = released(base1)
                                            val date2 = released(base2)

                                            date2?.compareTo(date1) ?: 0
                                        }
                                    }
                                }
                                // Redraws every row from position 0 up to the list size, because
                                // after an in-place sort any position may hold a different item.
                                // Then the progress bar shown above is hidden.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    baseAdapter.notifyItemRangeChanged(
                                        0, baseAdapter.itemsListFiltered.size
                                    )
                                    binding.progressBar.visibility = View.GONE
                                }
                                // Saving the type is what makes the next pick of the same type a
                                // no-op at the equality check above.
                                Pref.saveSortType(requireContext(), sortType)
                            }
                        }
                    }.show()
                }
            }
            // Every menu click is reported as handled, including items other than sort.
            true
        }
        binding.floatingActionButton.setOnClickListener {
            // The view model decides what the button does. Its icon follows isFavorite through the
            // collector in onViewCreated.
            viewModel.onActionButtonClick(args.item, requireContext())
        }
        // The floating button is hidden for these tables and shown for all others, including
        // RADIO.
        val visibility = when (args.item.table) {
            TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES, TABLE.TOPIC_IDIOMS,
            TABLE.IVERB, TABLE.SLANG, TABLE.TENSES, TABLE.GRAMMAR_USE -> View.GONE

            else -> View.VISIBLE
        }
        binding.floatingActionButton.visibility = visibility
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the view's lifecycle scope. repeatOnLifecycle starts the four collectors each time
        // the view reaches STARTED and cancels them when it drops below it.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect {
                        // Empty lists are skipped, except in favorites mode, where an empty result
                        // still reaches the adapter so it can show an empty list.
                        if (it.isNotEmpty() || viewModel.isFavorite.value) baseAdapter.addData(it)
                    }
                }

                launch {
                    viewModel.isVisible.collect {
                        // The view model emits a View visibility constant, which is applied to the
                        // progress bar as is.
                        binding.progressBar.visibility = it
                    }
                }
                launch {
                    viewModel.isFavorite.collect {
                        if (it) {
                            // In favorites mode the button shows the list icon, and otherwise the
                            // favorite icon, so it always shows the other mode.
                            binding.floatingActionButton.setImageResource(R.drawable.ic_fab_list_24)
                        } else {
                            binding.floatingActionButton.setImageResource(R.drawable.ic_action_favorite)
                        }
                    }
                }
                // Reads the favorite items saved as JSON in preferences and turns them into Radio
                // objects. Any exception here, including missing or malformed JSON, is swallowed,
                // so the screen still loads.
                launch {
                    try {
                        val type = object : TypeToken<ArrayList<Radio>?>() {}.type
                        val favoriteItems =
                            Gson().fromJson<ArrayList<Radio>>(
                                Pref.getFavoriteItems(
                                    requireContext()
                                ), type
                            )
                        // Each stored item is applied as a RECENT update so matching rows take
                        // their saved state.
                        for (item in favoriteItems) {
                            baseAdapter.updateItem(item, ClickEvent.RECENT)
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }
        // Starts the load after the collectors have been registered; its results reach the adapter
        // through the state flow collected above.
        viewModel.loadData(args.item, requireContext())
    }

    /**
     * Handles row events from either adapter. Each branch that changes stored data refreshes only
     * the affected row through updateItem.
     */
    private fun onItemClick(item: Base, type: ClickEvent) {
        when (type) {

            ClickEvent.FAVORITE -> {
                // The middle block runs onFavoriteClick and turns its result into a Boolean. The
                // last block gets that Boolean, and the row is refreshed only when the call
                // returned 1.
                execute(lifecycleScope, {}, {
                    viewModel.onFavoriteClick(item) == 1
                }) {
                    if (it) {
                        baseAdapter.updateItem(item, type)
                    }
                }
            }

            ClickEvent.TRANSLATE -> {
                // Translation needs the network, so without a connection only a message is shown.
                if (!NetworkHelper.isConnectedToNetwork(requireContext())) {
                    showMessage(
                        requireContext(), getString(R.string.no_connection_message)
                    )
                } else {
                    val entryItem = item as EntryItem
                    // Title and description are sent as one text joined by "///". The reply is
                    // split on the same marker to get the translated title back as part 0 and the
                    // translated description as part 1.
                    val text = entryItem.title + " /// " + entryItem.description

                    TranslateHelper.translateText(text, requireContext()) { success, message ->
                        if (success) {
                            val parts = message.split("///")

                            // For these tables only the translated title is shown, as a long
                            // message. Other tables open a dialog pairing each translated part
                            // with its source text.
                            if (parts.isNotEmpty()) when (entryItem.table) {
                                TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES, TABLE.TOPIC_IDIOMS,
                                TABLE.TENSES, TABLE.GRAMMAR_USE, TABLE.GRAMMAR -> {
                                    showMessageLong(
                                        requireContext(), parts[0].trimEnd()
                                    )
                                }

                                else -> {
                                    TranslateDialogFragment().newInstance(
                                        parts[0].trimEnd() + "   |   " + entryItem.title,
                                        parts.getOrElse(1) { "" }.trimStart() + "\n\n\n" +
                                            entryItem.description?.trimStart()
                                    ).show(childFragmentManager, "translate")
                                }
                            }
                        } else showMessage(requireContext(), message)
                    }
                }
            }

            ClickEvent.OPEN -> {
                execute(lifecycleScope, {}, {}, {})
                // The row is redrawn as opened only when marking it returns 1.
                if (viewModel.onMarkOpenClick(item) == 1) baseAdapter.updateItem(item, type)
            }

            ClickEvent.DOWNLOAD -> {
                // The row is refreshed inside the callback, after the view model has dealt with
                // the download.
                viewModel.onDownloadItem(item) { baseAdapter.updateItem(item, type) }
            }

            ClickEvent.ITEM -> {
                when (item.table) {
                    TABLE.RADIO -> {
                        // Marks the radio item as opened, and refreshes its row with the OPEN
                        // event when that returns 1.
                        execute(lifecycleScope, {}, {
                            viewModel.onMarkOpenClick(item) == 1
                        }) {
                            if (it) baseAdapter.updateItem(item, ClickEvent.OPEN)
                        }

                        // Builds the playlist from the tapped item and clears the saved favorites
                        // to an empty JSON array before the player activity starts. The final
                        // block launches RadioActivity.
                        execute(lifecycleScope, {}, {
                            viewModel.createMediaPlaylist(item)
                            Pref.saveFavoriteItems(requireContext(), "[]")
                        }) {
                            val intent = Intent(requireContext(), RadioActivity::class.java)
                            requireActivity().startActivity(intent.putExtras(Bundle().apply {
                                item as Radio
                                // The parcel passed as "radio" already has open set to 1, matching
                                // the mark done just above.
                                item.open = 1
                                putParcelable("radio", item)
                            }))
                        }
                    }

                    // Grammar, grammar-use and tenses rows open their content screen directly.
                    TABLE.GRAMMAR, TABLE.GRAMMAR_USE, TABLE.TENSES -> {
                        val action =
                            CateFragmentDirections.actionCateFragmentToContentFragment(item as EntryItem)
                        findNavController().navigate(action)
                    }

                    // Topic and category tables open another list of items for the tapped entry.
                    TABLE.TOPIC, TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES, TABLE.TOPIC_IDIOMS -> {
                        val action =
                            CateFragmentDirections.actionCateFragmentToItemsFragment(item as EntryItem)
                        findNavController().navigate(action)
                    }

                    TABLE.VOCAB_3000 -> {
                        // Vocabulary rows show the word's meaning, as looked up by the view model,
                        // in a dialog instead of navigating away.
                        val title = viewModel.getMeaningWord(item)
                        meaningDialog(requireContext(), title).show()
                    }

                    else -> return
                }
            }


            // Reads the item's title aloud; other click events are ignored.
            ClickEvent.TEXT_TO_SPEECH -> TTSHelper.speak(item.title, requireContext())
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on.
        _binding = null
    }
}
