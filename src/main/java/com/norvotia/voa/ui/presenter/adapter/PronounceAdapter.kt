/*
 * Shows groups of pronunciation entries from a map set by addData. Each key is one row, titled by
 * the key, and each element of its list becomes a child view. getItem and getItemCount read the
 * map's keys, not ListAdapter's own list, so rows follow the map's key order.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.norvotia.voa.R
import com.norvotia.voa.databinding.PronunciationItemBinding
import com.norvotia.voa.helper.ClickEvent

private typealias onClickListener = (EntryItem, ClickEvent) -> Unit

class PronounceAdapter(private val onClickListener: onClickListener) :
    ListAdapter<Item, PronounceAdapter.ViewHolder>(ItemDiffCallback) {

    /**
     * Starts empty, so no rows appear until addData is called.
     */
    private var itemsMap: Map<Item, List<Base>> = mapOf()

    /**
     * Walks the key set to the given index, for example position 2 of keys A, B, C returns C.
     */
    override fun getItem(position: Int) = itemsMap.keys.elementAt(position)

    override fun getItemCount() = itemsMap.keys.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            PronunciationItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.pronunciation_item, parent, false)
            ), onClickListener, parent
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keys must be EntryItem or this cast throws. A key without a list binds as an empty one,
        // leaving only its title.
        val item = getItem(position) as EntryItem
        val list = itemsMap[item]
        holder.bindView(item, list ?: emptyList())
    }

    fun addData(maps: Map<Item, List<Base>>) {
        itemsMap = maps
        // The key count may differ from the one shown, so every row is redrawn from the new map.
        notifyDataSetChanged()
    }

    object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem.isSection == newItem.isSection
    }

    class ViewHolder(
        val binding: PronunciationItemBinding,
        val onItemClick: onClickListener,
        private val viewGroup: ViewGroup
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("ClickableViewAccessibility")
        fun bindView(item: EntryItem, entryItems: List<Base>) {
            binding.titleTextView.text = item.title

            // A recycled holder still holds the previous row's children, which would otherwise
            // pile up under the new ones.
            if (binding.predicateLayout.childCount>0) binding.predicateLayout.removeAllViews()
            entryItems.forEach { base ->
                val view = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.pronunciation_predicate_item, viewGroup, false)
                view.findViewById<TextView>(R.id.titleTextView).text = base.title
                val buttonSpeak = view.findViewById<ImageButton>(R.id.buttonSpeak)
                // A null or blank audio hides the speak button and sets no listener on it.
                // Otherwise a tap reports ClickEvent.OPEN.
                if (base.audio.isNullOrBlank()) {
                    buttonSpeak.setVisibility(View.GONE)
                }else{
                    buttonSpeak.setVisibility(View.VISIBLE)
                    buttonSpeak.setOnClickListener {
                        // This cast and the one in the row listener run only when tapped, so an
                        // element that is not an EntryItem throws only then.
                        onItemClick(base as EntryItem, ClickEvent.OPEN)
                    }
                }
                // Each child keeps the size that its layout gives it.
                binding.predicateLayout.addView(view)
                view.setOnClickListener {
                    onItemClick(base as EntryItem, ClickEvent.ITEM)
                }
            }
        }
    }
}
