/*
 * Shows the entries of the category passed in the navigation arguments as a list, with toolbar
 * search, an add action for own words, and a floating button. onCreateView builds the adapter,
 * toolbar, search listener and button. onViewCreated then collects the view model's list, progress
 * and favorite-mode flows and asks it to load the data. Row actions come back from the adapter
 * into onItemClick, which sends each ClickEvent to the view model, a dialog, speech or
 * translation. The view binding exists only from onCreateView to onDestroyView.
 */
package com.norvotia.voa.ui.presenter.items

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
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.norvotia.voa.R
import com.norvotia.voa.databinding.FragmentItemBinding
import com.norvotia.voa.helper.ClickEvent
import com.norvotia.voa.helper.NetworkHelper
import com.norvotia.voa.helper.TTSHelper
import com.norvotia.voa.helper.TranslateHelper
import com.norvotia.voa.helper.execute
import com.norvotia.voa.helper.showMessage
import com.norvotia.voa.helper.showMessageLong
import com.norvotia.voa.ui.dialog.StoreWordDialogFragment
import com.norvotia.voa.ui.dialog.TranslateDialogFragment
import com.norvotia.voa.ui.presenter.adapter.ItemAdapter
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemsFragment : Fragment() {
    private var _binding: FragmentItemBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears the backing field, so only
     * code that runs while the view exists may use it.
     */
    private val binding get() = _binding!!
    private val viewModel: ItemsViewModel by viewModels()
    private val args: ItemsFragmentArgs by navArgs()
    /**
     * Assigned in onCreateView, which runs before onViewCreated starts the collectors that call
     * addData on it.
     */
    lateinit var baseAdapter: ItemAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentItemBinding.inflate(inflater, container, false)
        val view = binding.root
        val recyclerView = binding.recyclerView

        // The adapter hands back an untyped item; the cast throws if it is ever anything other
        // than an EntryItem.
        baseAdapter = ItemAdapter() { item, type ->
            onItemClick(item as EntryItem, type)
        }
        recyclerView.adapter = baseAdapter
        lifecycleScope.launch(Dispatchers.Main) {
            val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
            recyclerView.addItemDecoration(dividerItemDecoration)
            recyclerView.setHasFixedSize(true)
        }

        val toolbar: MaterialToolbar = binding.toolbar
        toolbar.title = args.item.title
        toolbar.inflateMenu(R.menu.cate_menu)
        // The add action is shown only for the OWN_WORD table; search stays available for every
        // table.
        toolbar.menu.findItem(R.id.menu_add).isVisible = args.item.table == TABLE.OWN_WORD
        lifecycleScope.launch(Dispatchers.Main) {
            toolbar.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_add -> {
                        // A new word is stored with id 0 and a false flag, while the edit path
                        // passes the row id and true. The list reloads on the main thread only
                        // when the insert reports success.
                        StoreWordDialogFragment().newInstance("", "") { word, definition ->

                            lifecycleScope.launch(Dispatchers.IO) {
                                if (viewModel.insertOrUpdateWord(0, word, definition, false))
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        viewModel.loadData(args.item)
                                    }
                            }
                        }.show(
                            childFragmentManager, "storeUpdate"
                        )
                    }
                }
                // Every menu click is reported as handled, including ones with no branch in the
                // when.
                true
            }
        }

        toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        val searchView = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        lifecycleScope.launch(Dispatchers.Main) {
            searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean = false
                    override fun onQueryTextChange(newText: String): Boolean {
                        // Filtering runs only when the adapter reports search as available.
                        // Returning false keeps the SearchView's default handling.
                        if (baseAdapter.searchAvailable())
                            baseAdapter.filter.filter(newText)
                        return false
                    }
                }
            )
        }
        binding.floatingActionButton.apply {
            setOnClickListener { viewModel.onActionButtonClick() }
            // The button is hidden only for TOPIC categories; every other table shows it.
            visibility = when (args.item.table) {
                TABLE.TOPIC -> View.GONE
                else -> View.VISIBLE
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is at least STARTED. They are cancelled below
            // that state and restart on return, when a StateFlow replays its current value.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collect each StateFlow separately
                launch {
                    viewModel.state.collect { base ->
                        if (base.isNotEmpty() || viewModel.isFavorite.value) {
                            baseAdapter.addData(base)
                        }
                    }
                }


                launch {
                    viewModel.isVisible.collect { visible ->
                        binding.progressBar.visibility = visible
                    }
                }

                launch {
                    viewModel.isFavorite.collect { isFavorite ->
                        binding.floatingActionButton.setImageResource(
                            if (isFavorite) R.drawable.ic_fab_list_24 else R.drawable.ic_action_favorite
                        )
                    }
                }
            }
        }

        // Called after the collectors are launched and again on every new view, for example when
        // returning from the back stack.
        viewModel.loadData(args.item)
    }

    private fun onItemClick(base: EntryItem, type: ClickEvent) {
        when (type) {
            ClickEvent.ITEM -> {
                viewModel.onItemClick(requireContext(), base)
            }

            ClickEvent.FAVORITE -> {
                // The Boolean from doInBackground is true when onFavoriteItemClick returns 1. The
                // adapter row is refreshed only when the callback receives true.
                execute(
                    scope = lifecycleScope,
                    onPreExecute = {
                    },
                    doInBackground = { viewModel.onFavoriteItemClick(base) == 1
                    },
                    onPostExecute = { isFavorite ->
                        if (isFavorite) {
                            baseAdapter.updateItem(base, type)
                        }
                    }
                )
            }

            ClickEvent.TEXT_TO_SPEECH -> {
                TTSHelper.speak(base.title, requireContext())
            }

            ClickEvent.EDIT -> {
                // Prefills the dialog with the title and the description with its "Definition: "
                // prefix removed; a null description becomes an empty string.
                StoreWordDialogFragment().newInstance(
                    base.title, base.description?.replace("Definition: ", "") ?: "",
                ) { word, definition ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        if (viewModel.insertOrUpdateWord(base.id, word, definition, true))
                            viewModel.loadData(args.item)
                    }
                }.show(
                    childFragmentManager, "storeUpdate"
                )
            }

            ClickEvent.DELETE -> {
                // The row is updated through the adapter only when deleteOwnWord reports success;
                // on false the list stays as it is.
                execute(
                    scope = lifecycleScope,
                    onPreExecute = {
                    },
                    doInBackground = { viewModel.deleteOwnWord(base.id)
                    },
                    onPostExecute = { isDeleteWord ->
                        if (isDeleteWord) {
                            baseAdapter.updateItem(base, ClickEvent.DELETE)
                        }
                    }
                )
            }

            ClickEvent.TRANSLATE -> {
                // Translation needs a network connection; without one a message is shown and
                // nothing is sent.
                if (!NetworkHelper.isConnectedToNetwork(requireContext())) {
                    showMessage(
                        requireContext(),
                        getString(R.string.no_connection_message)
                    )
                    return
                }
                // Title and description are joined with a " /// " marker so a single request
                // translates both. For example, a result of "Hola /// Saludo" splits into "Hola "
                // and " Saludo", and the trimEnd and trimStart calls below remove the spaces
                // around the marker.
                val message = base.title + " /// " + base.description
                TranslateHelper.translateText(message, requireContext()) { isSuccess, response ->
                    if (isSuccess) {
                        val messages = response.split("///")
                        if (!messages.isNullOrEmpty())
                            when (base.table) {
                                // For the MOST_* tables only the translated title is shown, as a
                                // long message. Every other table opens a dialog with the
                                // translated title beside the original and the translated
                                // description above the original.
                                TABLE.MOST_PHRASE_CATEGORIES, TABLE.MOST_WORD_CATEGORIES, TABLE.MOST_WORD, TABLE.MOST_PHRASE -> showMessageLong(
                                    requireContext(),
                                    messages[0].trimEnd()
                                )

                                else -> {
                                    // getOrElse gives an empty second part when the translated
                                    // text lost the marker and the split returns a single element.
                                    TranslateDialogFragment().newInstance(
                                        messages[0].trimEnd() + "   |   " + base.title,
                                        messages.getOrElse(1) { "" }.trimStart() + "\n\n\n" + base.description?.trimStart(),
                                    ).show(
                                        childFragmentManager, "translate"
                                    )
                                }
                            }

                    } else {
                        // On failure the response text itself is shown as the message.
                        showMessage(requireContext(), response)
                    }
                }
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment holds no views after they are destroyed; later
        // binding reads will throw.
        _binding = null
    }
}
