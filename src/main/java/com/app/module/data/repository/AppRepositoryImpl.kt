/*
 * Implements AppRepository by passing nearly every call straight to LocalDataSource; only
 * getVideos involves RemoteDataSource. Videos are paged with the Paging library: a Pager reads
 * pages from a local PagingSource, and a VideoRemoteMediator built from both sources and the
 * category is what Paging calls when it needs more data. The category "home" selects the
 * unfiltered local source, and any other value selects the category-filtered one. The other
 * methods return the local Flows or synchronous results unchanged.
 */
package com.app.module.data.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.app.module.data.paging.VideoRemoteMediator
import com.app.module.data.repository.dataSource.LocalDataSource
import com.app.module.data.repository.dataSource.RemoteDataSource
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Base
import com.app.module.domain.model.Item
import com.app.module.domain.model.Question
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import com.app.module.domain.repository.AppRepository
import kotlinx.coroutines.flow.Flow

/**
 * Both sources are supplied by the caller; the remote source is read only when getVideos builds
 * its mediator.
 */
class AppRepositoryImpl(
    private val localDataSource: LocalDataSource,
    private var remoteDataSource: RemoteDataSource
) : AppRepository {
    
    /**
     * Each call builds a new Pager, so each collector of the returned flow gets its own paging
     * session. It uses pages of 100 with placeholders enabled, and the factory lambda creates a
     * fresh PagingSource whenever Paging asks for one.
     */
    @OptIn(ExperimentalPagingApi::class)
    override fun getVideos(category: String): Flow<PagingData<Video>> = Pager(
        PagingConfig(pageSize = 100, enablePlaceholders = true),
        remoteMediator = VideoRemoteMediator(remoteDataSource, localDataSource, category),
        pagingSourceFactory = { if (category == "home") localDataSource.getVideos() else localDataSource.getVideosByCate(category) }
    ).flow

    override fun getRadios(favorite: Boolean): Flow<List<Radio>> = localDataSource.getRadios(favorite)

    /**
     * onFinished receives the Boolean the local sync reports; the repository adds no handling of
     * its own.
     */
    override fun syncRadio(onFinished: (Boolean) -> Unit) = localDataSource.syncRadio(onFinished)

    override fun getMainItems(item: Base, favorite: Boolean): Flow<List<Base>> =
        localDataSource.getMainItems(item, favorite)

    override fun getItems(item: Base, favorite: Boolean): Flow<List<Base>> =
        localDataSource.getItems(item, favorite)

    /**
     * A getter, so each read asks the local source again instead of reusing one cached Flow.
     */
    override val pronunciation: Flow<Map<Item, List<Base>>>
        get() = localDataSource.getPronunciation()

    override fun getPronunciationItems(item: Base): Flow<List<Item>> =
        localDataSource.getPronunciationItems(item)

    override fun getQuestions(table: TABLE): Flow<Map<Question, List<Answer>>> =
        localDataSource.getQuestions(table)

    override fun loadContentWithItem(item: Base): Flow<String> =
        localDataSource.loadContentWithItem(item)

    override fun getMeaningWord(item: Base): String =
        localDataSource.getMeaningWord(item)

    /**
     * The Int returned by the local update is passed back unchanged.
     */
    override fun updateFavorite(item: Base): Int =
        localDataSource.updateFavorite(item)

    override fun updateFavoriteItem(item: Base): Int =
        localDataSource.updateFavoriteItem(item)

    override fun updateReadMark(item: Base): Int =
        localDataSource.updateReadMark(item)

    /**
     * The update flag and Boolean result are forwarded as is.
     */
    override fun insertOrUpdateWord(id: Int, word: String, definition: String, update: Boolean): Boolean =
        localDataSource.insertOrUpdateWord(id, word, definition, update)

    override fun deleteOwnWord(id: Int): Boolean =
        localDataSource.deleteOwnWord(id)

}
