/*
 * The Paging library calls load whenever the pager needs more data. Each call works out an offset,
 * fetches one page from the server and writes it into the local table. It then tells the pager
 * whether more pages exist. The list on screen reads only from the table, so a network result
 * reaches it through the insert.
 */
package com.app.module.data.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.app.module.data.remote.mapper.toEntity
import com.app.module.data.repository.dataSource.LocalDataSource
import com.app.module.data.repository.dataSource.RemoteDataSource
import com.app.module.data.utils.QUERY_LIMIT
import com.app.module.domain.model.Video
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Fills the local video table from the server, one page of QUERY_LIMIT at a time. The category
 * "home" pages through every video, any other value through that category only. A refresh loads
 * the first page, and a refresh of "home" first clears the table (a category's refresh keeps the
 * other lists' rows); an append skips as many rows as are already stored for the same list. The
 * list is newest first, so there is nothing to prepend.
 */
@OptIn(ExperimentalPagingApi::class)
class VideoRemoteMediator(
    private val remoteDataSource: RemoteDataSource,
    private val localDataSource: LocalDataSource,
    private val category: String
) : RemoteMediator<Int, Video>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Video>): MediatorResult {
        return try {
            // The offset is the number of rows already stored for this list. For example, with 40
            // videos of a category stored, an append asks the server to skip 40.
            val skip = when (loadType) {
                LoadType.REFRESH -> 0
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> if (category == "home") localDataSource.countVideo()
                else localDataSource.countVideoWithCategory(category)
            }

            // The network call, the count and the writes all run inside the try, so any thrown
            // failure becomes an Error result below.
            val response = if (category == "home") remoteDataSource.getVideos(skip)
            else remoteDataSource.getVideosByCate(category, skip)
            val body = response.body()
            // The raw response is checked here: a failed call or an empty body ends this load.
            if (!response.isSuccessful || body == null) {
                return MediatorResult.Error(HttpException(response))
            }

            // Deleting only after a good response keeps the old rows when the refresh fails.
            if (loadType == LoadType.REFRESH && category == "home") {
                localDataSource.deleteVideos()
            }
            // An empty results list inserts nothing and, being shorter than QUERY_LIMIT, ends
            // pagination.
            localDataSource.insertVideos(body.results.map { it.toEntity() })

            // A short page is the last one.
            MediatorResult.Success(endOfPaginationReached = body.results.size < QUERY_LIMIT)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of reporting a load error.
            throw e
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
