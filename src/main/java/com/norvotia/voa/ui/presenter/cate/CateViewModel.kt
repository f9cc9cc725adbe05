/*
 * Keeps a category screen's item list in a StateFlow, loading it from the repository with the
 * current favorite filter and passing favorite, read-mark and meaning lookups straight to the
 * repository. It also builds media3 MediaItems from items: one at a time for a download, or as a
 * queue that starts at the tapped item. The queue goes to the playback manager with a map from
 * mediaId to Radio.
 */
package com.norvotia.voa.ui.presenter.cate

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.app.module.data.di.Data
import com.app.module.domain.model.Base
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.domain.repository.AppRepository
import com.norvotia.voa.R
import com.norvotia.voa.helper.SUB_ITEMS
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class CateViewModel(private val repository: AppRepository = Data.repository,
                    val playbackManager: PlaybackManager = Media.playbackManager): ViewModel() {
    private val _state = MutableStateFlow<List<Base>>(emptyList())
    val state: StateFlow<List<Base>> = _state
    /**
     * Read only when loadData starts, so flipping it alone does not refresh the list;
     * onActionButtonClick flips it and then reloads.
     */
    val isFavorite = MutableStateFlow(false)
    /**
     * Holds a View visibility constant, starting as GONE; nothing in this class changes it.
     */
    val isVisible = MutableStateFlow(View.GONE)

    /**
     * Each list the repository flow emits replaces the state and shows a hint toast chosen by the
     * item's table; callers can cancel the returned Job to stop collecting.
     */
    fun loadData(item: Base, context: Context):Job = viewModelScope.launch {
        repository.getMainItems(item, isFavorite.value).collect { result ->
            withContext(Dispatchers.Main) {
                // The whole list is replaced, so each emission reaches collectors as a new state.
                _state.value = result
                when (item.table) {
                    TABLE.MOST_WORD_CATEGORIES, TABLE.MOST_PHRASE_CATEGORIES, TABLE.TOPIC, TABLE.TOPIC_IDIOMS -> {
                        Toast.makeText(
                            context,
                            context.getString(R.string.touch_to_detail_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    TABLE.VOCAB_3000 -> {
                        Toast.makeText(
                            context,
                            context.getString(R.string.touch_mean_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {}
                }
            }
        }
    }

    fun getMeaningWord(item: Base): String = repository.getMeaningWord(item)

    /**
     * Returns the repository's Int unchanged and does not reload, so the shown list keeps its old
     * values until loadData runs again.
     */
    fun onFavoriteClick(item: Base): Int = repository.updateFavorite(item)

    fun onMarkOpenClick(item: Base): Int = repository.updateReadMark(item)

    fun onActionButtonClick(item: Base, context: Context) {
        // Each tap starts another collection with the flipped filter.
        isFavorite.value = !isFavorite.value
        loadData(item, context)
    }

    /**
     * The media id is the item's id as a string, the same key the playlist uses, and onFinish gets
     * the original item when the download handler calls back.
     */
    fun onDownloadItem(item: Base, onFinish: (Base) -> Unit) {
        viewModelScope.launch {
            val mediaItem = MediaItem.Builder()
                .setUri(item.audio)
                .setMediaId(item.id.toString())
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(item.title).build()
                )
                .build()
            playbackManager.downloadHandler.startDownload(mediaItem) {
                onFinish(item)
            }
        }
    }

    fun createMediaPlaylist(item: Base) {
        val mediaItems = mutableListOf<MediaItem>()
        val radioMap: MutableMap<String, Radio> = mutableMapOf()
        try {
            // Found by equality; if the item is missing, indexOf gives -1 and subList throws,
            // which moves to the catch and queues the whole list.
            val position = _state.value.indexOf(item)
            // The queue holds at most 99 items from the tapped one. With 50 items and the tap at
            // 10, 49 - 10 = 39 < 99 gives subList(10, 50). With 300 items and the tap at 120, the
            // end is 219 (99 items).
            val size = if ((_state.value.lastIndex - position) < SUB_ITEMS) _state.value.size else position + SUB_ITEMS
            val subList = _state.value.subList(position , size)
            subList.forEach {
                val media = MediaItem.Builder()
                    .setUri(it.audio)
                    .setMediaId(it.id.toString())
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(it.title).setArtist(it.category).build()
                    ).build()
                mediaItems.add(media)
                // The map uses the same mediaId string as the queue so the playback manager can
                // find each item's Radio; repeated ids keep the last entry.
                radioMap[media.mediaId] = it as Radio
            }
        } catch (e: Exception) {
            // Falls back to the whole list when the range cannot be taken
            _state.value.forEach {
                val media = MediaItem.Builder()
                    .setUri(it.audio)
                    .setMediaId(it.id.toString())
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(it.title).setArtist(it.category).build()
                    ).build()
                mediaItems.add(media)
                radioMap[media.mediaId] = it as Radio
            }
        }
        // Reached on either path, even when the state list is empty.
        playbackManager.addMediaItems(mediaItems, radioMap)
    }
}
