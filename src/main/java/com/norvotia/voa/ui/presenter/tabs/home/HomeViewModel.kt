/*
 * Holds the home tab's station list and drives loading, syncing, favorite filtering, downloads and
 * playlist building. loadData collects the repository's radio flow, filtered by isFavorite, into
 * radios, clears isRefreshing on each emission and, when asked, calls syncRadio. A successful sync
 * calls loadData again with syncing off, so the chain stops after one round. onDownloadItem and
 * createMediaPlaylist turn Base entries into media3 MediaItems whose media id is the entry's id as
 * a string.
 */
package com.norvotia.voa.ui.presenter.tabs.home

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.Base
import com.app.module.domain.model.Radio
import com.app.module.domain.repository.AppRepository
import com.norvotia.voa.R
import com.norvotia.voa.di.AppModule
import com.norvotia.voa.helper.NetworkHelper
import com.norvotia.voa.helper.SUB_ITEMS
import com.norvotia.voa.helper.Search
import com.norvotia.voa.helper.showMessage
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HomeViewModel(
    private val repository: AppRepository = Data.repository,
    val playbackManager: PlaybackManager = Media.playbackManager,
    val search: Search = AppModule.search,
) : ViewModel() {

    private val _radios: MutableStateFlow<List<Base>> = MutableStateFlow(emptyList())
    val radios: StateFlow<List<Base>> = _radios

    val isRefreshing = MutableStateFlow(false)
    val isFavorite = MutableStateFlow(false)

    /**
     * isFavorite is read once when the coroutine starts, so a changed filter takes effect only
     * through a new call; the returned Job lets callers cancel the collection.
     */
    fun loadData(context: Context, syncData: Boolean): Job = viewModelScope.launch {
        repository.getRadios(isFavorite.value).collect {
            _radios.value = it
            isRefreshing.value = false
            if (syncData) {
                syncRadio(context)
            }
        }
    }

    fun syncRadio(context: Context) {
        // With no network this returns before isRefreshing is set; HomeFragment's refresh
        // listener reads it as false and hides the swipe's spinner.
        if (!NetworkHelper.isConnectedToNetwork(context)) {
            context.showMessage(context.getString(R.string.no_connection_message))
            return
        }

        // Set before the asynchronous sync so the refresh indicator shows; the callback's
        // coroutine resets it whether or not the sync succeeded.
        isRefreshing.value = true
        repository.syncRadio {
            viewModelScope.launch(Dispatchers.IO) {
                // The callback's Boolean marks success; only then are the radios reloaded and the
                // Toast shown, switched to Main because Toasts need the main thread.
                if (it) {
                    // Passing false keeps the reload from starting another sync.
                    loadData(context, false)
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Updated", Toast.LENGTH_LONG).show()
                    }
                }
                isRefreshing.value = false
            }
        }
    }

    fun onActionButtonClick(context: Context) {
        // Flips the filter first so the reload below queries with the new value.
        isFavorite.value = !isFavorite.value

        loadData(context, false)
    }

    fun onFavoriteClick(item: Base): Int {
        // Returns the repository's Int result unchanged.
        return repository.updateFavorite(item)
    }

    fun onMarkOpenClick(item: Base): Int {
        return repository.updateReadMark(item)
    }

    fun onDownloadItem(item: Base, onFinish: (Base) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val mediaItem = MediaItem.Builder()
                .setUri(item.audio)
                .setMediaId(item.id.toString())
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(item.title)
                        .setArtist(item.category)
                        .build()
                )
                .build()

            // onFinish gets the original Base item, not the MediaItem, once the download handler
            // calls back.
            playbackManager.downloadHandler.startDownload(mediaItem) {
                onFinish(item)
            }
        }
    }

    fun createMediaPlaylist(item: Base) {
        val mediaItems = mutableListOf<MediaItem>()
        val mapItems: MutableMap<String, Radio> = mutableMapOf()

        try {
            // The window starts at the tapped item and holds at most SUB_ITEMS entries. With size
            // 10 and SUB_ITEMS 5: start 7 gives 9 - 7 = 2 < 5, so end is 10 (items 7 to 9); start
            // 2 gives end 7 (items 2 to 6). An item not in the list gives -1, which makes subList
            // throw.
            val start = _radios.value.indexOf(item)
            val end =
                if (_radios.value.lastIndex - start < SUB_ITEMS)
                    _radios.value.size
                else start + SUB_ITEMS

            _radios.value.subList(start, end).forEach {
                val mediaItem = MediaItem.Builder()
                    .setUri(it.audio)
                    .setMediaId(it.id.toString())
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(it.title)
                            .setArtist(it.category)
                            .build()
                    ).build()

                mediaItems.add(mediaItem)
                // The map ties each media id to its Radio for the playback manager; a non-Radio
                // entry makes the cast throw.
                mapItems[mediaItem.mediaId] = it as Radio
            }
        } catch (e: Exception) { // fall back to the whole list
            _radios.value.forEach {
                val mediaItem = MediaItem.Builder()
                    .setUri(it.audio)
                    .setMediaId(it.id.toString())
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(it.title)
                            .setArtist(it.category)
                            .build()
                    ).build()

                mediaItems.add(mediaItem)
                mapItems[mediaItem.mediaId] = it as Radio
            }
        }

        // Passes the ordered items with their id-to-Radio map.
        playbackManager.addMediaItems(mediaItems, mapItems)
    }

}
