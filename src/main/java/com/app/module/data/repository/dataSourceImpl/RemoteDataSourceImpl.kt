/*
 * Builds paged video requests for the remote data source, passing a release-based sort, an
 * optional category filter, a skip offset and QUERY_LIMIT (100) to ServiceApi.
 */
package com.app.module.data.repository.dataSourceImpl

import com.app.module.data.remote.ServiceApi
import com.app.module.data.remote.dto.Videos
import com.app.module.data.repository.dataSource.RemoteDataSource
import com.app.module.data.utils.KEY_CATEGORY
import com.app.module.data.utils.KEY_RELEASED
import com.app.module.data.utils.QUERY_LIMIT
import retrofit2.Response

class RemoteDataSourceImpl(
    private val serviceApi: ServiceApi
) : RemoteDataSource {

    override suspend fun getVideos(skip: Int): Response<Videos> {
        // The sort key sent is "-released"; a skip of 200 with the limit of 100 asks for the page
        // that starts at item 200.
        return serviceApi.getVideos("-$KEY_RELEASED",skip, QUERY_LIMIT)
    }

    override suspend fun getVideosByCate(category: String, skip: Int): Response<Videos> {
        // The category becomes a JSON object string, so "News" gives {"category":"News"}.
        return serviceApi.getVideosByCate("-$KEY_RELEASED", "{\"$KEY_CATEGORY\":\"$category\"}",skip, QUERY_LIMIT)
    }
}
