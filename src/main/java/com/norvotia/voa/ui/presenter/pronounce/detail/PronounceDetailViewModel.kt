/*
 * Loads the rows of one pronunciation entry and plays an example row's audio when it is tapped.
 * State starts empty and is replaced on every repository emission. Playback goes through the
 * shared PlaybackManager.
 */
package com.norvotia.voa.ui.presenter.pronounce.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.EntryItem
import com.app.module.domain.model.Item
import com.app.module.domain.repository.AppRepository
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * All parameters have defaults, so a no-arg constructor exists for the default factory behind
 * viewModels().
 */
class PronounceDetailViewModel(
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager
) : ViewModel() {
    /**
     * Empty until loaded; then the chosen sound first, as the adapter's header row, followed by
     * its example rows.
     */
    private val _state = MutableStateFlow<List<Item>>(emptyList())
    val state: StateFlow<List<Item>> = _state

    /**
     * Collection continues as long as viewModelScope lives, so later repository emissions replace
     * the rows. The returned Job lets a caller cancel it.
     */
    fun loadData(item: EntryItem): Job = viewModelScope.launch {
        repository.getPronunciationItems(item).collect { items ->
            _state.value = listOf<Item>(item) + items
        }
    }

    /**
     * An example row plays its audio through the shared player, as the chips of the
     * pronunciation list do.
     */
    fun onItemClick(item: Item) {
        // A row that is not an EntryItem makes this cast throw ClassCastException.
        val entryItem = item as EntryItem
        val mediaItem = MediaItem.Builder()
            .setUri(entryItem.audio)
            .setMediaId(entryItem.id.toString())
            .setMediaMetadata(MediaMetadata.Builder().setTitle(entryItem.title).build())
            .build()
        playbackManager.setMediaItem(mediaItem, true)
    }
}
