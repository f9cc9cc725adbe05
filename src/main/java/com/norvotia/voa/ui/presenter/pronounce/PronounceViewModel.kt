/*
 * Holds pronunciation data as a map from Item to its entries and plays a single entry's audio. The
 * state starts as an empty map, which the fragment treats as still loading, and each value from
 * the repository replaces it whole.
 */
package com.norvotia.voa.ui.presenter.pronounce

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.Base
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.repository.AppRepository
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PronounceViewModel(
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager
) : ViewModel() {
    private val _state: MutableStateFlow<Map<Item, List<Base>>> = MutableStateFlow(mapOf())
    val state: StateFlow<Map<Item, List<Base>>> = _state

    init {
        viewModelScope.launch {
            if (state.value.isEmpty()) {
                repository.pronunciation.collect { _state.value = it }
            }
        }
    }

    /**
     * The entry's audio becomes the media URI, its id the media id (id 42 gives "42") and its
     * title the metadata title; the item then goes to the shared playback manager.
     */
    fun speakPronunciationItem(item: EntryItem) {
        val mediaItem = MediaItem.Builder()
            .setUri(item.audio)
            .setMediaId(item.id.toString())
            .setMediaMetadata(MediaMetadata.Builder().setTitle(item.title).build())
            .build()
        playbackManager.setMediaItem(mediaItem, true)
    }
}
