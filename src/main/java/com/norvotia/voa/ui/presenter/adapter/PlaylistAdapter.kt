/*
 * Lists radio entries with the radio_item layout, and ListAdapter diffs them with
 * BaseAdapter.BaseDiffCallback. Each row shows the title, then the formatted release date and the
 * category on a second line. Tapping a row passes the bound item to the constructor callback.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Base
import com.app.module.domain.model.Radio
import com.norvotia.voa.R
import com.norvotia.voa.databinding.RadioItemBinding
import com.norvotia.voa.helper.releaseDate

class PlaylistAdapter(private val onItemClick: (Base) -> Unit) :
        ListAdapter<Base, PlaylistAdapter.ViewHolder>(BaseAdapter.BaseDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                RadioItemBinding.bind(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.radio_item, parent, false)
                ),
                onItemClick,
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every item is cast to Radio, so a submitted list holding any other Base type throws
        // ClassCastException when that row binds.
        holder.bindView(getItem(position) as Radio)
    }

    class ViewHolder(
            val binding: RadioItemBinding,
            val onItemClick: (Base) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bindView(radio: Radio) {
            binding.titleTextView.text = radio.title
            binding.descriptionTextView.text = radio.released.releaseDate() + "\n" + radio.category
            // The listener is replaced on each bind so a recycled holder reports the radio it now
            // shows.
            itemView.setOnClickListener {
                onItemClick(radio)
            }
        }
    }
}
