/*
 * Shows paged Video items as rows with a title, release-date text and a cover image, using one of
 * two row layouts chosen once by isMain. PagingDataAdapter supplies the items, and
 * VIDEO_COMPARATOR lets it diff pages by id and by equality. Each bound row forwards taps to
 * onItemClick with its Video.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.app.module.domain.model.Video
import com.bumptech.glide.Glide
import com.norvotia.voa.R
import com.norvotia.voa.helper.releaseDate

class VideoAdapter(
    private val isMain: Boolean,
    private val onItemClick: (Video) -> Unit
) : PagingDataAdapter<Video, VideoAdapter.ViewHolder>(VIDEO_COMPARATOR) {

    companion object {
        private val VIDEO_COMPARATOR = object : DiffUtil.ItemCallback<Video>() {
            // Items are the same when ids match; their contents count as unchanged when equal.
            override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Both layouts must contain titleTextView, descriptionTextView and cover, since the holder
        // looks up all three when it is built.
        val view = layoutInflater.inflate(
            if (isMain) R.layout.video_item else R.layout.sub_video_item,
            parent,
            false
        )
        return ViewHolder(view, onItemClick)
    }

    /**
     * getItem returns null for a placeholder that has not loaded yet, and bindView accepts that.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindView(getItem(position))

    inner class ViewHolder(
        itemView: View,
        val onItemClick: (Video) -> Unit
    ): RecyclerView.ViewHolder(itemView) {

        // Looked up once per holder and reused across binds.
        private val titleTV: TextView = itemView.findViewById(R.id.titleTextView)
        private val descriptionTV: TextView = itemView.findViewById(R.id.descriptionTextView)
        private val imageView: ImageView = itemView.findViewById(R.id.cover)

        fun bindView(video: Video?) {
            // For null, the views and the click listener keep whatever the recycled holder last
            // showed.
            video?.let { v ->
                titleTV.text = v.title
                descriptionTV.text = releaseDate(v.released)
                // The placeholder drawable shows until Glide has loaded v.image into the cover.
                Glide.with(itemView).load(v.image).placeholder(R.drawable.ic_placeholder_video).into(imageView)
                itemView.setOnClickListener { onItemClick(v) }
            }
        }
    }
}
