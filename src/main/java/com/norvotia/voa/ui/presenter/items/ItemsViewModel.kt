/*
 * Holds the Base items listed for a selected item and reloads them from the repository when the
 * item or the favorite filter changes. loadData must run first, since onItemClick and
 * onActionButtonClick read the lateinit item. A click either plays the clicked item's audio or
 * speaks its title, while favorite and word edits go straight to the repository and return its
 * result.
 */
package com.norvotia.voa.ui.presenter.items

import android.content.Context
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.app.module.data.di.Data
import com.app.module.domain.model.Base
import com.app.module.domain.model.TABLE
import com.app.module.domain.repository.AppRepository
import com.norvotia.voa.helper.TTSHelper
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ItemsViewModel(
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager
) : ViewModel() {
    lateinit var item: Base
    private val _state = MutableStateFlow<List<Base>>(emptyList())
    val state: StateFlow<List<Base>> = _state
    /**
     * Passed to getItems on each load and toggled by onActionButtonClick.
     */
    val isFavorite = MutableStateFlow(false)
    val isVisible = MutableStateFlow(View.GONE)

    /**
     * Stores the item so later toggles can reload it, then collects the repository's list for the
     * current favorite flag into state.
     */
    fun loadData(item: Base) {
        this.item = item
        viewModelScope.launch {
            repository.getItems(item, isFavorite.value).collect {
                _state.value = it
            }
        }
    }

    fun onItemClick(context: Context, clickedItem: Base) {
        // The table of the loaded item, not of the clicked one, decides between audio playback and
        // text-to-speech.
        when (item.table) {
            TABLE.MOST_PHRASE,
            TABLE.MOST_PHRASE_CATEGORIES,
            TABLE.MOST_WORD,
            TABLE.MOST_WORD_CATEGORIES -> {
                val mediaItem = MediaItem.Builder()
                    .setUri(clickedItem.audio?.lowercase())
                    .setMediaId(clickedItem.id.toString())
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(clickedItem.title)
                            .build()
                    )
                    .build()
                playbackManager.setMediaItem(mediaItem, true)
            }

            else -> {
                TTSHelper.speak(clickedItem.title, context)
            }
        }
    }

    fun onFavoriteItemClick(item: Base): Int {
        return repository.updateFavoriteItem(item)
    }

    fun onActionButtonClick() {
        isFavorite.value = !isFavorite.value
        loadData(item)
    }

    fun insertOrUpdateWord(
        id: Int,
        word: String,
        definition: String,
        update: Boolean
    ): Boolean {
        return repository.insertOrUpdateWord(id, word, definition, update)
    }

    fun deleteOwnWord(id: Int): Boolean {
        return repository.deleteOwnWord(id)
    }
}
