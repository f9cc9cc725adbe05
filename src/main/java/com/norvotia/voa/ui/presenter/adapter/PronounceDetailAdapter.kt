/*
 * Shows a list of pronunciation entries whose first row is a header with a title, description,
 * illustration and optional video, and whose other rows are tappable titles. getItemViewType picks
 * the header type for position 0 only. onCreateViewHolder inflates the matching layout and gives
 * the holder the shared ExoPlayer and the click callback. bindView then fills the views for that
 * type. Items come from ListAdapter's own list and are diffed with ItemDiffCallback.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.norvotia.voa.R
import com.norvotia.voa.helper.getResourceId

/**
 * Header view type. Its value 0 is also the adapter position of the header, because
 * getItemViewType compares the position against this constant.
 */
internal const val VIEW_TYPE_HEADER = 0

internal const val VIEW_TYPE_ITEM = 1

class PronounceDetailAdapter(
    private val exoPlayer: ExoPlayer,
    private val onClickListener: (Item) -> Unit
) : ListAdapter<Item, PronounceDetailAdapter.ViewHolder>(ItemDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = if (viewType == VIEW_TYPE_HEADER) {
            inflater.inflate(R.layout.pronunciation_detail_header, parent, false)
        } else {
            inflater.inflate(R.layout.base_item, parent, false)
        }
        return ViewHolder(view, exoPlayer, viewType, onClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindView(item)
    }

    /**
     * Only position 0 is a header and every later position uses VIEW_TYPE_ITEM, so the list's
     * first item is always drawn with the header layout.
     */
    override fun getItemViewType(position: Int): Int = if (position == VIEW_TYPE_HEADER)
        VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    private object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
        /**
         * Identity is plain equality, so an item that changes and is no longer equal counts as a
         * removal plus an insertion rather than an update.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Only isSection is compared, so an equal item whose other fields changed is not
            // rebound.
            return oldItem.isSection == newItem.isSection
        }
    }

    class ViewHolder(
        itemView: View,
        private val exoPlayer: ExoPlayer,
        private val viewType: Int,
        val onClick: (Item) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * These are assigned inside bindView on every bind, in the branch for this holder's
         * viewType. imageView and playerView are set only for header rows.
         */
        private lateinit var titleTV: TextView
        private lateinit var descriptionTV: TextView
        private lateinit var imageView: ImageView
        private lateinit var playerView: PlayerView

        fun bindView(item: Item) {
            // Every item must be an EntryItem; any other Item subtype makes this cast throw
            // ClassCastException.
            val pronounce = item as EntryItem
            if (viewType == VIEW_TYPE_HEADER) {
                titleTV = itemView.findViewById(R.id.titleTextView)
                descriptionTV = itemView.findViewById(R.id.descriptionTextView)
                titleTV.text = pronounce.title
                descriptionTV.text = pronounce.description

                imageView = itemView.findViewById(R.id.illustrationImageView)
                imageView.setImageResource(itemView.context.getResourceId(pronounce.image))

                playerView = itemView.findViewById(R.id.videoView)
                // With no video the player is left untouched. Otherwise the shared ExoPlayer is
                // attached to this view, given the URI and prepared, and playWhenReady false keeps
                // it from starting on its own.
                pronounce.video?.let {
                    playerView.player = exoPlayer
                    exoPlayer.setMediaItem(MediaItem.fromUri(it))
                    exoPlayer.prepare()
                    exoPlayer.playWhenReady = false
                }
            } else {
                // Only non-header rows get a click listener, and the callback receives the same
                // EntryItem that was bound.
                itemView.setOnClickListener { onClick(pronounce) }
                titleTV = itemView.findViewById(R.id.titleTextView)
                titleTV.text = pronounce.title

                descriptionTV = itemView.findViewById(R.id.descriptionTextView)
                // Item rows show only the title, so the description view is hidden.
                descriptionTV.visibility = View.GONE
            }
        }
    }
}
