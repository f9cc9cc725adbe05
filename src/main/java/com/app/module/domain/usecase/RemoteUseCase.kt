/*
 * Passes paged video lists for a category straight from AppRepository; unlike LocalUseCase, it
 * returns PagingData streams that are not wrapped in Resource.
 */
package com.app.module.domain.usecase

import androidx.paging.PagingData

import com.app.module.domain.model.Video
import com.app.module.domain.repository.AppRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class RemoteUseCase @Inject constructor(private val appRepository: AppRepository) {

    fun getVideos(category: String): Flow<PagingData<Video>> {
        return appRepository.getVideos(category)
    }

}
