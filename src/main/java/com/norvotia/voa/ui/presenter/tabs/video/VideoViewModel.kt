/*
 * Supplies the paged video flow for the Video tab and keeps it across views.
 */
package com.norvotia.voa.ui.presenter.tabs.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.app.module.data.di.Data
import com.app.module.domain.model.Video
import com.app.module.domain.repository.AppRepository
import kotlinx.coroutines.flow.Flow

class VideoViewModel(
    private val repository: AppRepository = Data.repository
) : ViewModel() {

    /**
     * Null until the first fetch. Every later call returns this flow, whatever category it is
     * given.
     */
    private var videos: Flow<PagingData<Video>>? = null

    /**
     * The category "home" stands for every stored video. Pages are cached in viewModelScope, and
     * the one flow is kept, so they survive a new view of the fragment.
     */
    fun fetchVideos(category: String = "home"): Flow<PagingData<Video>> =
        videos ?: repository.getVideos(category).cachedIn(viewModelScope).also { videos = it }
}
