/*
 * Supplies paged videos for a single category from the shared repository.
 */
package com.norvotia.voa.ui.presenter.tabs.video.cate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.app.module.data.di.Data
import com.app.module.domain.model.Video
import com.app.module.domain.repository.AppRepository
import kotlinx.coroutines.flow.Flow

/**
 * Unlike VideoViewModel, this keeps no flow, so each fetchVideos call builds a new one with its
 * own cache in viewModelScope.
 */
class CateVideoViewModel(
    private val repository: AppRepository = Data.repository
) : ViewModel() {

    /**
     * The videos of one programme, its channel id being the category.
     */
    fun fetchVideos(category: String): Flow<PagingData<Video>> =
        repository.getVideos(category).cachedIn(viewModelScope)
}
