/*
 * Shows the list of Radio items from HomeViewModel in a RecyclerView, with swipe-to-refresh, a
 * floating button that changes with favorite mode, and search filtering. Data is loaded in
 * onCreate only when the view model has no radios yet, so a recreated fragment reuses the loaded
 * list. onViewCreated collects the view model's flows while the view is started and pushes them
 * into the adapter, swipe layout and button. Row clicks from the adapter come back through
 * onItemClick, which runs view model work through execute and updates that row only when the call
 * returns 1. The binding exists only between onCreateView and onDestroyView.
 */
package com.norvotia.voa.ui.presenter.tabs.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
import com.app.module.domain.model.Radio
import com.app.module.preferences.Pref
import com.norvotia.voa.R
import com.norvotia.voa.databinding.FragmentNavigationHomeBinding
import com.norvotia.voa.helper.ClickEvent
import com.norvotia.voa.helper.ClickEvent.DOWNLOAD
import com.norvotia.voa.helper.ClickEvent.FAVORITE
import com.norvotia.voa.helper.ClickEvent.ITEM
import com.norvotia.voa.helper.ClickEvent.OPEN
import com.norvotia.voa.helper.ClickEvent.TEXT_TO_SPEECH
import com.norvotia.voa.helper.TTSHelper
import com.norvotia.voa.helper.execute
import com.norvotia.voa.ui.presenter.adapter.RadioAdapter
import com.norvotia.voa.ui.presenter.radio.RadioActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {

    private var _binding: FragmentNavigationHomeBinding? = null

    /**
     * The non-null assertion throws if this is read before onCreateView or after onDestroyView, so
     * view code must stay within that window.
     */
    private val binding get() = _binding!!

    private val viewModel: HomeViewModel by viewModels()

    private lateinit var baseAdapter: RadioAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipping the load when radios already holds items keeps a view model that outlives the
        // fragment from fetching the same list again.
        if (viewModel.radios.value.isEmpty()) {
            viewModel.loadData(requireContext(), true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNavigationHomeBinding.inflate(inflater, container, false)
        binding.recyclerView.also { recyclerView ->
            baseAdapter = RadioAdapter(
                viewModel.playbackManager.downloadHandler,
                { item, type -> onItemClick(item as Radio, type) },
            )
            recyclerView.adapter = baseAdapter
            lifecycleScope.launch {
                // With PREVENT_WHEN_EMPTY, the RecyclerView holds a saved scroll position until
                // the adapter has items, so the position is not lost while the list is still
                // empty.
                recyclerView.adapter?.stateRestorationPolicy =
                    PREVENT_WHEN_EMPTY
                recyclerView.addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL
                    )
                )

                recyclerView.setHasFixedSize(true)
            }
        }
        lifecycleScope.launch {
            binding.swipeRefresh.setOnRefreshListener {
                viewModel.syncRadio(requireContext())
                // Offline, no sync starts and isRefreshing stays false, so the spinner that the
                // swipe showed is hidden here.
                binding.swipeRefresh.isRefreshing = viewModel.isRefreshing.value
            }
            binding.floatingActionButton.setOnClickListener {
                viewModel.onActionButtonClick(requireContext())
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are cancelled when the view stops and started again on the next start, so
            // each restart collects the current flow values again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    viewModel.radios.collect { list ->
                        if(list.isNotEmpty() || viewModel.isFavorite.value) {
                            // Posting runs addData on the main thread after work already queued
                            // for the view.
                            binding.recyclerView.post {
                                baseAdapter.addData(list)
                            }
                        }
                    }
                }

                launch {
                    viewModel.isRefreshing.collect { state ->
                        binding.swipeRefresh.isRefreshing = state
                    }
                }

                launch {
                    viewModel.isFavorite.collect { isFavorite ->
                        binding.floatingActionButton.setImageResource(
                            if (isFavorite)
                                R.drawable.ic_fab_list_24
                            else
                                R.drawable.ic_fab_favorite
                        )

                    }
                }
                launch {
                    viewModel.search.query.collect { query ->
                        if (baseAdapter.searchAvailable()) {
                            baseAdapter.filter.filter(query)
                        }
                    }
                }

                launch {
                    // Saved favorites are JSON for ArrayList<Radio>; each row takes its saved flag.
                    // A null or malformed value throws and is swallowed, leaving the adapter unchanged.
                    try {
                        val type = object : TypeToken<ArrayList<Radio>>() {}.type
                        val items: ArrayList<Radio> = Gson().fromJson(Pref.getFavoriteItems(requireContext()), type)
                        items.forEach {
                            baseAdapter.updateItem(it, ClickEvent.RECENT)
                        }
                    } catch (_: Exception) { }

                }

            }
        }

    }


    private fun onItemClick(item: Radio, type: ClickEvent) {
        when (type) {
            TEXT_TO_SPEECH -> {
                TTSHelper.speak(item.title, requireContext())
            }
            ITEM -> {
                // The two execute calls for ITEM come from the same click: the first marks the
                // item open and refreshes the row when the result is 1, and the second builds the
                // playlist and then opens RadioActivity.
                execute(
                    lifecycleScope,
                    {},
                    { viewModel.onMarkOpenClick(item) == 1 }
                ) { result ->
                    if (result) baseAdapter.updateItem(item, OPEN)
                }
                execute(lifecycleScope,
                    {},
                    {
                        viewModel.createMediaPlaylist(item)
                        // Writing "[]" empties the saved favorites, so the next parse in
                        // onViewCreated yields an empty list and updates no rows.
                        Pref.saveFavoriteItems(requireContext(), "[]")
                    }
                ) { result ->
                    val intent = Intent(requireContext(), RadioActivity::class.java)
                    val bundle = Bundle()
                    // open is set on the item before it goes into the bundle, so RadioActivity
                    // receives it as opened whether or not the first execute call has finished.
                    item.open = 1
                    bundle.putParcelable("radio", item)
                    requireActivity().startActivity(intent.putExtras(bundle))
                }
            }
            DOWNLOAD -> {
                // The row is updated only in the callback that onDownloadItem invokes.
                viewModel.onDownloadItem(item) {
                    baseAdapter.updateItem(item, type)
                }
            }
            OPEN -> {
                execute(
                    lifecycleScope,
                    {},
                    { viewModel.onMarkOpenClick(item) == 1 }
                ) { result ->
                    if (result) baseAdapter.updateItem(item, type)
                }
            }
            FAVORITE -> {

                // The favorite change is shown in the row only when onFavoriteClick returns 1; any
                // other result leaves the row as it was.
                execute(
                    lifecycleScope,
                    {},
                    { viewModel.onFavoriteClick(item) == 1 }
                ) { result ->
                    if (result) baseAdapter.updateItem(item, type)
                }
            }
            else -> {

            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding frees the view hierarchy when the view is destroyed; the fragment
        // itself may live on, and any later binding access throws.
        _binding = null
    }


}
