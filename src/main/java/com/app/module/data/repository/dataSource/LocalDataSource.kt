/*
 * Declares the local store the repository uses. It has Flow-returning queries for items, radios,
 * pronunciation and questions, and synchronous calls that change favorites, read marks and the
 * user's own words. It also has a video cache: two PagingSource factories, plus suspend members
 * that insert, delete and count stored videos.
 */
package com.app.module.data.repository.dataSource

import androidx.paging.PagingSource
import com.app.module.data.local.entity.VideoUpdate
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Base
import com.app.module.domain.model.Item
import com.app.module.domain.model.Question
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import kotlinx.coroutines.flow.Flow

interface LocalDataSource {

    fun getMainItems(item: Base, favorite: Boolean): Flow<List<Base>>

    fun getItems(item: Base, favorite: Boolean): Flow<List<Base>>

    fun getRadios(favorite: Boolean): Flow<List<Radio>>

    fun syncRadio(onFinished: (Boolean) -> Unit)

    fun getPronunciation(): Flow<Map<Item, List<Base>>>
    fun getPronunciationItems(item: Base): Flow<List<Item>>
    fun getQuestions(table: TABLE): Flow<Map<Question, List<Answer>>>

    fun loadContentWithItem(item: Base): Flow<String>

    // update favorite - or read mark
    fun getMeaningWord(item: Base): String
    fun updateFavorite(item: Base): Int
    fun updateFavoriteItem(item: Base): Int
    fun updateReadMark(item: Base): Int
    fun insertOrUpdateWord(id: Int, word: String, definition: String, update: Boolean): Boolean

    fun deleteOwnWord(id: Int): Boolean

    // video
    fun getVideos(): PagingSource<Int, Video>
    /**
     * Used by the repository for any category other than home.
     */
    fun getVideosByCate(cate: String): PagingSource<Int, Video>
    /**
     * Takes rows already mapped to VideoUpdate, not remote DTOs.
     */
    suspend fun insertVideos(items: List<VideoUpdate>)
    suspend fun deleteVideos()
    suspend fun countVideoWithCategory(category: String): Int
    suspend fun countVideo(): Int
}
