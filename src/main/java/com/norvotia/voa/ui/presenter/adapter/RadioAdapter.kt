/*
 * Shows radio items in a RecyclerView, keeping a full list and a filtered list from which every
 * row is read. addData replaces both lists, and the search filter swaps in a narrower filtered
 * list. updateItem changes items in place and redraws only the touched row. ViewHolder binds one
 * Radio and reports each tap to onItemClick with a ClickEvent. Coroutines run in a MainScope
 * delegated to the adapter, and every notify call is made on Dispatchers.Main.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Base
import com.app.module.domain.model.Radio
import com.norvotia.voa.R
import com.norvotia.voa.databinding.RadioItemBinding
import com.norvotia.voa.helper.ClickEvent
import com.norvotia.voa.helper.releaseDate
import com.library.media.handler.DownloadTracker
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * getItem and getItemCount are overridden, so rows come from itemsListFiltered rather than from
 * ListAdapter's own list, and changes reach the RecyclerView only through the notify calls below.
 */
class RadioAdapter(
    private val downloadTracker: DownloadTracker,
    private val onItemClick: (Base, ClickEvent) -> Unit
) : ListAdapter<Base, RadioAdapter.ViewHolder>(BaseAdapter.BaseDiffCallback), BaseAdapter,
    CoroutineScope by MainScope() {

    /**
     * Full data set; the search filter always starts from this list.
     */
    override var itemsList: MutableList<Base> = mutableListOf()
    /**
     * After addData or a blank query this is the same list object as itemsList, so an in-place
     * change to an item shows through both names.
     */
    override var itemsListFiltered: MutableList<Base> = mutableListOf()
    /**
     * A position outside itemsListFiltered throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Base = itemsListFiltered[position]
    override fun getItemCount(): Int = itemsListFiltered.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        val binding = RadioItemBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.radio_item, parent, false)
        )
        return ViewHolder(binding, downloadTracker, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast assumes every item is a Radio; any other Base subtype throws ClassCastException
        // here.
        val radio = getItem(position) as Radio
        holder.bindView(radio)
    }

    override fun addData(list: List<Base>) {
        launch {
            withContext(Dispatchers.Main) {
                // toMutableList copies the caller's list, so later changes the caller makes to it
                // do not reach the adapter.
                itemsList = list.toMutableList()
                // Both names now point at one list, which a blank search query keeps.
                itemsListFiltered = itemsList
                // The list is replaced and RecyclerView notified on Main, where the rows are read.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Each branch looks the item up by id in the filtered list and changes it off the main thread.
     * It then switches to Main to redraw only that row's position.
     */
    override fun updateItem(item: Base, type: ClickEvent) {
        launch {
            withContext(Dispatchers.IO) {
                when (type) {
                    ClickEvent.FAVORITE -> {
                        itemsListFiltered.find { it.id == item.id }?.let {
                            // Toggles between "1" and "0". Any other value, including null,
                            // becomes "1"; for example "0" gives "1" and "1" gives "0".
                            it.favorite = if (it.favorite == "1") "0" else "1"
                            withContext(Dispatchers.Main) {
                                // indexOf finds the row because `it` is the element just taken
                                // from the same list.
                                notifyItemChanged(itemsListFiltered.indexOf(it))
                            }
                        }
                    }
                    ClickEvent.RECENT -> {
                        itemsListFiltered.find { it.id == item.id }?.let { updatedItem ->
                            if (updatedItem.favorite != item.favorite) {
                                updatedItem.favorite = item.favorite
                                withContext(Dispatchers.Main) {
                                    notifyItemChanged(itemsListFiltered.indexOf(updatedItem))
                                }
                            }
                        }
                    }
                    ClickEvent.OPEN -> {
                        try {
                            (itemsListFiltered.find { it.id == item.id } as Radio).apply {
                                open = 1
                                withContext(Dispatchers.Main) {
                                    notifyItemChanged(itemsListFiltered.indexOf(this@apply))
                                }
                            }
                        } catch (ex: Exception) {
                            // item not in the current list: nothing to mark
                        }
                    }
                    else -> {
                        // Other events change nothing and only ask for the row holding this item
                        // to be redrawn.
                        withContext(Dispatchers.Main) {
                            notifyItemChanged(itemsListFiltered.indexOf(item))
                        }
                    }
                }
            }
        }
    }

    override fun searchAvailable(): Boolean {
        // Search is offered only once the full list holds data.
        return itemsList.isNotEmpty()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                // A blank query restores the full list itself; any other query builds a new list
                // of matches. For example, the query "News" matches the title "World news" because
                // both sides are lowercased with Locale.ROOT. The adapter's list is replaced only
                // in publishResults, on the UI thread.
                val filtered: MutableList<Base> =
                    if (charString.isBlank()) itemsList else itemsList.filter {
                        // Only the title is matched; category and other fields are ignored.
                        it.title.lowercase(Locale.ROOT)
                            .contains(charString.lowercase(Locale.ROOT))
                    }.toMutableList()

                // performFiltering builds only a result and changes no adapter state.
                return FilterResults().apply { values = filtered }
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The unchecked cast holds because performFiltering always stores a
                // MutableList<Base> in values.
                itemsListFiltered = results?.values as MutableList<Base>
                notifyDataSetChanged()
            }

        }
    }

    /**
     * One holder is reused across many radios, so every bind sets each view's visibility and icon
     * again rather than relying on earlier state.
     */
    class ViewHolder(
        val binding: RadioItemBinding,
        private val downloadTracker: DownloadTracker,
        val onItemClick: (Base, ClickEvent) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindView(radio: Radio) {
            // A tap on the whole row reports ClickEvent.ITEM.
            itemView.setOnClickListener { onItemClick.invoke(radio, ClickEvent.ITEM) }
            binding.apply {
                titleTextView.text = radio.title
                releaseTextView.text = radio.released.releaseDate()
                descriptionTextView.text = radio.category

                //region Button Favorite
                favoriteButton.apply {
                    // A null or blank favorite hides the button. "1" shows the filled icon, and
                    // any other value shows the outline icon.
                    if (radio.favorite.isNullOrBlank()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        setBackgroundResource(if (radio.favorite == "1") R.drawable.ic_action_favorited else R.drawable.ic_action_favorite)
                        setOnClickListener { onItemClick.invoke(radio, ClickEvent.FAVORITE) }
                    }
                }
                //endregion

                //region Button Download

                downloadButton.apply {
                    // Without audio there is nothing to download, so the button is hidden.
                    if (radio.audio.isBlank()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        // Downloaded audio shows the delete icon, and the DOWNLOAD listener is
                        // attached only when the audio is not downloaded; a downloaded row drops
                        // the listener that a recycled holder still has.
                        if (downloadTracker.isDownloaded(radio.audio)) {
                            background = ContextCompat.getDrawable(context, R.drawable.ic_delete_selector)
                            setOnClickListener(null)
                        } else {
                            background = ContextCompat.getDrawable(context, R.drawable.ic_action_download)
                            setOnClickListener {
                                onItemClick.invoke(radio, ClickEvent.DOWNLOAD)
                            }
                        }
                    }
                }
                //endregion

                //region Button Open
                readMarkButton.apply {
                    // The open mark is always shown; only open == 1 gets the marked icon, set by
                    // updateItem on OPEN.
                    visibility = View.VISIBLE
                    setBackgroundResource(if (radio.open == 1) R.drawable.ic_mark_open else R.drawable.ic_mark_open_normal)
                }
                //endregion

                //region Button Audio
                imageView.setOnClickListener {
                    // A tap on the image reports TEXT_TO_SPEECH for this radio.
                    onItemClick.invoke(radio, ClickEvent.TEXT_TO_SPEECH)
                }
                //endregion
            }
        }
    }
}
