/*
 * Shows pronunciation entries in a list backed by PronounceViewModel and turns taps on them into
 * navigation or playback. The binding and adapter are built in onCreateView, the state flow is
 * collected in onViewCreated, and the binding is released in onDestroyView, so any view work must
 * stay between those calls.
 */
package com.norvotia.voa.ui.presenter.pronounce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.norvotia.voa.databinding.FragmentPronunciationBinding
import com.norvotia.voa.helper.ClickEvent
import com.norvotia.voa.ui.presenter.adapter.PronounceAdapter
import kotlinx.coroutines.launch

class PronounceFragment : Fragment() {
    private var _binding: FragmentPronunciationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<PronounceViewModel>()
    lateinit var pronounceAdapter: PronounceAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPronunciationBinding.inflate(inflater, container, false)
        // The adapter is rebuilt with each view, and the StateFlow hands its current value to the
        // new collector, so the list is refilled.
        pronounceAdapter = PronounceAdapter(::onItemClick)
        binding.recyclerView.adapter = pronounceAdapter
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so collection stops when the view is destroyed, before
        // _binding is cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                // The progress bar stays visible until data arrives
                binding.progressBar.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                if (it.isNotEmpty()) pronounceAdapter.addData(it)
            }
        }
    }

    /**
     * ITEM and OPEN both cast the item to EntryItem, so the adapter must report them only for
     * EntryItem rows or the cast throws; any other event is ignored.
     */
    private fun onItemClick(item: Base, clickEvent: ClickEvent) {
        when (clickEvent) {
            ClickEvent.ITEM -> {
                val action =
                    PronounceFragmentDirections.actionPronunciationFragmentToPronunciationDetailFragment(
                        item as EntryItem
                    )
                findNavController().navigate(action)
            }

            ClickEvent.OPEN -> viewModel.speakPronunciationItem(item as EntryItem)
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
