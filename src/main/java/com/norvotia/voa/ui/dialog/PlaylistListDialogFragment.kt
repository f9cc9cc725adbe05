/*
 * Shows a list of Base items in a bottom sheet and hands the picked item back through a callback.
 * newInstance puts the list and callback into plain fields of a fresh fragment rather than into
 * its arguments. The sheet layout is inflated in onCreateView, and onViewCreated then wires a
 * vertical list with a PlaylistAdapter that gets the stored items.
 */
package com.norvotia.voa.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Base
import com.norvotia.voa.R
import com.norvotia.voa.ui.presenter.adapter.PlaylistAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlaylistListDialogFragment : BottomSheetDialogFragment() {

    private lateinit var onCallback: (Base) -> Unit
    /**
     * Nullable so that a sheet built without a list simply shows no rows.
     */
    private var playlist: List<Base>? = null

    /**
     * The fields are set on the new fragment it returns, not on the instance this is called on.
     */
    fun newInstance(list: List<Base>, callback: (Base) -> Unit): PlaylistListDialogFragment {
        val dialogFragment = PlaylistListDialogFragment()
        dialogFragment.playlist = list
        dialogFragment.onCallback = callback
        return dialogFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up the playlist list; picking an item reports it and closes the sheet
        val recyclerView = view.findViewById<RecyclerView>(R.id.playlistRecycleView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = PlaylistAdapter { base ->
            onCallback(base)
            this@PlaylistListDialogFragment.dismiss()
        }
        // Skipped when no list was given, leaving the adapter without items.
        playlist?.let { adapter.submitList(it) }
        recyclerView.adapter = adapter
    }

}
