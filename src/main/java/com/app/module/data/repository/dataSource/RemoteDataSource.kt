/*
 * Two suspend remote calls returning a Retrofit Response of Videos; one filters by category.
 */
package com.app.module.data.repository.dataSource

import com.app.module.data.remote.dto.Videos
import retrofit2.Response

interface RemoteDataSource {
    suspend fun getVideos(skip: Int): Response<Videos>
    suspend fun getVideosByCate(category: String, skip: Int): Response<Videos>
}
