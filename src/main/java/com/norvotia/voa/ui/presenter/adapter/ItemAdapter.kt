/*
 * Shows a list of Base entries in a RecyclerView and reports every user action back through
 * onItemClick with a ClickEvent. It keeps a full list and a shown list. addData fills both, the
 * Filter narrows the shown one by title, and updateItem adjusts single rows after the caller has
 * handled a click. getItem and getItemCount read itemsListFiltered instead of the ListAdapter's
 * own list, so rows change through explicit notify calls rather than submitList diffing.
 * Coroutines run in a MainScope held by the adapter.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.PopupMenu
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.TABLE
import com.norvotia.voa.R
import com.norvotia.voa.databinding.BaseItemBinding
import com.norvotia.voa.helper.ClickEvent
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The scope is delegated to MainScope(), so launch in addData and updateItem starts on the main
 * dispatcher.
 */
class ItemAdapter(private val onItemClick: (Base, ClickEvent) -> Unit) : ListAdapter<Base, ItemAdapter.ViewHolder>(
    BaseAdapter.BaseDiffCallback
), BaseAdapter, CoroutineScope by MainScope() {
    /**
     * itemsList holds every entry from the last addData call.
     */
    override var itemsList: MutableList<Base> = mutableListOf()
    /**
     * itemsListFiltered is what the rows show. After addData or a blank search it is the very same
     * list instance as itemsList.
     */
    override var itemsListFiltered: MutableList<Base> = mutableListOf()

    override fun getItem(position: Int): Base {
        return itemsListFiltered[position]
    }

    override fun getItemCount(): Int {
        return itemsListFiltered.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.base_item, parent, false)
        return ViewHolder(BaseItemBinding.bind(view), onItemClick)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Every item must be an EntryItem, because any other Base subtype makes this cast throw.
        holder.bindView(item as EntryItem)
    }

    class ViewHolder(val binding: BaseItemBinding, val onItemClick: (Base, ClickEvent) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are recycled, so visibility and listeners are set in every branch. A view left
         * untouched would keep the previous row's state.
         */
        fun bindView(entryItem: EntryItem) {
            itemView.setOnClickListener {
                onItemClick(entryItem, ClickEvent.ITEM)
            }
            binding.titleTextView.text = entryItem.title
            binding.descriptionTextView.apply {
                if (entryItem.description?.isNotBlank() == true) {
                    visibility = View.VISIBLE
                    text = entryItem.description
                } else {
                    visibility = View.GONE
                }
            }
            binding.favoriteButton.apply {
                // A null or blank favorite hides the button. "1" shows the filled icon, and any
                // other value, such as "0", shows the empty one.
                if (entryItem.favorite?.isNotBlank() == true) {
                    visibility = View.VISIBLE
                    setBackgroundResource(if (entryItem.favorite == "1") R.drawable.ic_action_favorited else R.drawable.ic_action_favorite)
                    setOnClickListener { onItemClick(entryItem, ClickEvent.FAVORITE) }
                } else {
                    visibility = View.GONE
                }

            }
            binding.translateButton.apply {
                visibility = View.VISIBLE
                setOnClickListener { onItemClick(entryItem, ClickEvent.TRANSLATE) }
            }
            binding.imageView.apply {
                setBackgroundResource(R.drawable.ic_abc)
                setOnClickListener {
                    onItemClick(entryItem, ClickEvent.TEXT_TO_SPEECH)
                }
            }
            // Only TABLE.OWN_WORD entries get the overflow menu. Its item_update entry maps to
            // EDIT and every other menu entry maps to DELETE.
            if (entryItem.table == TABLE.OWN_WORD) {
                binding.overFlowButton.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        PopupMenu(context, it).apply {
                            setOnMenuItemClickListener {
                                onItemClick(entryItem, if (it.itemId == R.id.item_update) ClickEvent.EDIT else ClickEvent.DELETE)
                                true
                            }
                            inflate(R.menu.action)
                            show()
                        }
                    }
                }
            } else {
                binding.overFlowButton.visibility = View.GONE
            }
        }
    }

    override fun addData(list: List<Base>) {
        launch {
            withContext(Dispatchers.Main) {
                itemsList = list.toMutableList()
                itemsListFiltered = itemsList
                // The lists above are assigned on the main thread, where the views read them and
                // are notified.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * FAVORITE flips the flag on the first entry with the same id: "1" becomes "0" and anything
     * else becomes "1". RECENT copies item's favorite only when it differs, so an unchanged value
     * triggers no redraw. Row positions come from indexOf, which compares by equals.
     */
    override fun updateItem(item: Base, type: ClickEvent) {
        launch {
            withContext(Dispatchers.IO) {
                when(type) {
                    ClickEvent.FAVORITE -> {
                        itemsListFiltered.firstOrNull { it.id == item.id }?.let { updatedItem ->
                            updatedItem.favorite = if (updatedItem.favorite == "1") "0" else "1"
                            withContext(Dispatchers.Main) {
                                notifyItemChanged(itemsListFiltered.indexOf(updatedItem))
                            }
                        }
                    }

                    ClickEvent.RECENT -> {
                        itemsListFiltered.firstOrNull { it.id == item.id }?.let { updatedItem ->
                            if (updatedItem.favorite != item.favorite) {
                                updatedItem.favorite = item.favorite
                                withContext(Dispatchers.Main) {
                                    notifyItemChanged(itemsListFiltered.indexOf(updatedItem))
                                }
                            }
                        }
                    }

                    // The position is read before removal because notifyItemRemoved needs the
                    // index the row had. When both lists are one instance, the second remove finds
                    // nothing to remove.
                    ClickEvent.DELETE -> {
                        withContext(Dispatchers.Main) {
                            val position = itemsListFiltered.indexOf(item)
                            itemsList.remove(item)
                            itemsListFiltered.remove(item)
                            notifyItemRemoved(position)
                        }
                    }

                    // EDIT leaves the list and rows unchanged here.
                    ClickEvent.EDIT -> { }

                    else -> {
                        // Other events only redraw the row equal to item, without changing data.
                        withContext(Dispatchers.Main) {
                            notifyItemChanged(itemsListFiltered.indexOf(item))
                        }
                    }
                }
            }
        }
    }

    /**
     * This checks the full list, so search stays offered even when the current filter shows no
     * rows.
     */
    override fun searchAvailable(): Boolean {
        return itemsList.isNotEmpty()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charSearch: String = constraint.toString()
                // A blank query restores the full list instance itself, not a copy. The adapter's
                // list is replaced only in publishResults, on the UI thread.
                val filtered: MutableList<Base> = if (charSearch.isBlank()) {
                    itemsList
                } else {
                    // The match is a case-insensitive substring test on title only. For example,
                    // the query "Ab" keeps an entry titled "Cab".
                    itemsList.filter {
                            it.title.lowercase().contains(charSearch.lowercase())
                    }.toMutableList()
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            /**
             * Runs on the UI thread, where the shown list is replaced and every row is redrawn.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                itemsListFiltered = results?.values as MutableList<Base>
                notifyDataSetChanged()
            }

        }
    }
}
