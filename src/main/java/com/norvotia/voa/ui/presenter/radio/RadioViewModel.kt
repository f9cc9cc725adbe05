/*
 * Drives the radio lesson screen by loading an item's text as HTML into content, starting its
 * audio through the playback manager, and tracking its favorite flag as "0" or "1". The last
 * played item is kept as JSON in preferences as the recent item, and favorite toggling and
 * printing read it back from there. The view model registers itself as the manager's transition
 * listener on creation and removes itself in onCleared.
 */
package com.norvotia.voa.ui.presenter.radio

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.Base
import com.app.module.domain.model.Radio
import com.app.module.domain.repository.AppRepository
import com.app.module.preferences.Pref
import com.norvotia.voa.helper.createWebPrintJob
import com.norvotia.voa.helper.execute
import com.norvotia.voa.helper.wrapStringToHtml
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RadioViewModel(
    private val repository: AppRepository = Data.repository,
    val playbackManager: PlaybackManager = Media.playbackManager
) : ViewModel(), PlaybackManager.OnMediaItemTransition {
    private val _content = MutableStateFlow("")
    val content: StateFlow<String> = _content

    /**
     * Holds "1" for a favorite and "0" otherwise; an item whose favorite is null is shown as "0".
     */
    private val favoriteState = MutableStateFlow("0")

    /**
     * Returns the mutable flow itself, so callers can write to it as well as observe it.
     */
    fun isFavorite(): MutableStateFlow<String> = favoriteState

    init {
        playbackManager.setTransitionListener(this)
    }

    /**
     * For each emitted content string, the favorite flag is set, the text is wrapped as HTML under
     * the item's title, and the result is stored before the same item starts playing.
     */
    fun loadContentWithItem(context: Context, item: Radio) = viewModelScope.launch {
        repository.loadContentWithItem(item)
            .collect { result: String ->
                execute(viewModelScope, {
                    isFavorite().value = item.favorite ?: "0"
                }, {
                    wrapStringToHtml(context, item.title, result)

                }, { newValue: String ->
                    _content.value = newValue
                    playRadio(context, item)
                })
            }
    }

    /**
     * Called by the playback manager when the playing item changes; it saves the new item as
     * recent and refreshes content and the flag, but does not call playRadio.
     */
    override fun updateUiForPlayingMediaItem(context: Context, item: Base) {
        viewModelScope.launch {
            repository.loadContentWithItem(item)
                .collect { result: String ->
                    execute(viewModelScope, {
                        Gson().toJson(item).also { itemStr ->
                            Pref.saveRecent(context, itemStr)
                        }
                    }, {
                        wrapStringToHtml(context, item.title, result)
                    }, { newValue ->
                        _content.value = newValue
                        isFavorite().value = item.favorite ?: "0"
                    })
                }
        }
    }

    fun onFavoriteClick(context: Context) {
        val recent: String = Pref.getRecent(context)
        // Toggles the last saved recent item, not any item passed in, so something must have been
        // played first: a blank recent value leaves nothing to toggle.
        if (recent.isBlank()) return
        val item: Radio = Gson().fromJson(recent, Radio::class.java)
        execute(viewModelScope, { }, {
            // Only an update count of exactly 1 counts as success; any other count leaves the flag
            // as it was, though it is still republished and recent is saved again.
            repository.updateFavorite(item) == 1

        }, { updated: Boolean ->
            if (updated) {
                // Only "1" becomes "0"; "0", null or any other value becomes "1".
                item.favorite = if (item.favorite == "1") "0" else "1"
                addItemToFavoriteChange(context, item)
            }

            isFavorite().value = item.favorite ?: "0"
            Gson().toJson(item).also { itemStr ->
                Pref.saveRecent(context, itemStr)
            }
        })
    }

    private fun addItemToFavoriteChange(context: Context, item: Radio) {
        // The TypeToken keeps the ArrayList<Radio> element type, so Gson builds Radio objects.
        val radioListType = object : TypeToken<ArrayList<Radio>>() {}.type
        val favoriteList: ArrayList<Radio> =
            Gson().fromJson(Pref.getFavoriteItems(context), radioListType)
        // Matching is by id, so a listed item only has its flag updated, while a new one is
        // appended with its current state, even "0".
        val findItem = favoriteList.find { it.id == item.id }

        if (findItem == null) {
            favoriteList.add(item)
        } else {
            findItem.favorite = item.favorite
        }

        Gson().toJson(favoriteList).also { listStr ->
            Pref.saveFavoriteItems(context, listStr)
        }
    }

    fun insertOrUpdateWord(word: String, definition: String): Boolean {
        return repository.insertOrUpdateWord(0, word, definition, false)
    }

    /**
     * Saves the radio as recent, then builds a media item from its audio URI, its id as media id,
     * its title, and its category as artist, and passes it to the manager with the auto-start
     * preference.
     */
    fun playRadio(
        context: Context,
        radio: Radio
    ) {
        execute(
            viewModelScope,
            {
                Gson().toJson(radio).also { itemStr ->
                    Pref.saveRecent(context, itemStr)
                }
            },
            {
                MediaItem.Builder()
                    .setUri(radio.audio)
                    .setMediaId(radio.id.toString())
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(radio.title)
                            .setArtist(radio.category)
                            .build()
                    )
                    .build()
            }, { mediaItem ->
                playbackManager.playMediaItem(
                    mediaItem,
                    Pref.isAutoStartOn(context)
                )
            })

    }

    /**
     * Returns without printing if nothing has been played; otherwise the recent item's title is
     * passed along with the WebView.
     */
    fun printLesson(activity: Activity, webView: WebView) {
        val recent = Pref.getRecent(activity)
        if (recent.isBlank()) return
        val radio = Gson().fromJson(recent, Radio::class.java)
        activity.createWebPrintJob(webView, radio.title)
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the listener so the playback manager stops calling into this cleared view
        // model.
        playbackManager.removeTransitionListener()
    }
}
