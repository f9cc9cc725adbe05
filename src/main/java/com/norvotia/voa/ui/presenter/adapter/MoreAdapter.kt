/*
 * Shows a mixed list of section headers and entry rows, with ListAdapter diffing each submitted
 * list. getItemViewType reads each item's isSection flag. onCreateViewHolder picks section_item or
 * base_item from that flag, and the ViewHolder looks up only the views that layout contains.
 * bindView fills those views. Taps on an entry row or on its image go to the constructor callback
 * as ClickEvent.ITEM or ClickEvent.TEXT_TO_SPEECH.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import com.norvotia.voa.R
import com.norvotia.voa.helper.ClickEvent

private const val VIEW_TYPE_SECTION = 0

class MoreAdapter(private val onItemClick: (Item, ClickEvent) -> Unit) : ListAdapter<Item, MoreAdapter.ViewHolder>(
    ItemDiffCallback) {

    override fun getItemViewType(position: Int) = when {
        getItem(position).isSection -> VIEW_TYPE_SECTION
        else -> VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = if (viewType == VIEW_TYPE_SECTION) {
            LayoutInflater.from(parent.context).inflate(R.layout.section_item, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.base_item, parent, false)
        }
        return ViewHolder(view, viewType, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindView(item)
    }

    private object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
        /**
         * Rows are matched by equality. Once matched, their contents count as unchanged whenever
         * both old and new have the same isSection value, so such a pair is not rebound.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem.isSection == newItem.isSection
    }

    class ViewHolder(
        itemView: View,
        viewType: Int,
        val onItemClick: (Item, ClickEvent) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * A section holder sets only titleTV, and imageView and descriptionTV stay uninitialized.
         * bindView touches them only for non-section items, so it relies on the item's isSection
         * agreeing with the holder's view type.
         */
        private lateinit var titleTV:TextView
        private lateinit var descriptionTV:TextView
        private lateinit var imageView:ImageView

        init {
            if (viewType == VIEW_TYPE_SECTION) {
                titleTV = itemView.findViewById<TextView>(R.id.sectionTextView)
            } else {
                imageView = itemView.findViewById<ImageView>(R.id.imageView)
                titleTV = itemView.findViewById<TextView>(R.id.titleTextView)
                descriptionTV = itemView.findViewById<TextView>(R.id.descriptionTextView)
            }
        }

        fun bindView(item: Item) {
            if (item.isSection) {
                // The cast follows the isSection flag: a section must be a SectionItem and any
                // other item an EntryItem, or a ClassCastException is thrown.
                titleTV.text = (item as SectionItem).title
            } else {
                val item: EntryItem = item as EntryItem
                //set title
                titleTV.text = item.title

                //set description
                val description = item.description
                // Visibility is set in both branches because a recycled holder may still hide or
                // show the field for a previous entry.
                if (description.isNullOrBlank()) descriptionTV.isVisible = false
                else {
                    descriptionTV.isVisible = true
                    descriptionTV.text = description
                }

                //set image
                val icon = when (item.table) {
                    TABLE.VIDEO -> R.drawable.ic_video
                    TABLE.RADIO -> R.drawable.ic_headphones_24
                    else -> R.drawable.ic_abc
                }
                imageView.setBackgroundResource(icon)
                // Both listeners are replaced on every bind, so a recycled row reports the entry
                // it currently shows.
                imageView.setOnClickListener {
                    onItemClick(item, ClickEvent.TEXT_TO_SPEECH)
                }

                itemView.setOnClickListener {
                    onItemClick(item, ClickEvent.ITEM)
                }
            }
        }
    }
}
