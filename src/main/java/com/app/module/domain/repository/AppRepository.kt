/*
 * Defines the data contract for the domain layer. Content, item lists, radios and quiz questions
 * arrive as Flows that callers collect, and videos arrive as paging data. Word edits and read or
 * favorite marks return their result directly instead of streaming it.
 */
package com.app.module.domain.repository

import androidx.paging.PagingData
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Base
import com.app.module.domain.model.Item
import com.app.module.domain.model.Question
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import kotlinx.coroutines.flow.Flow

/**
 * syncRadio reports success through its callback rather than a Flow.
 */
interface AppRepository {
    val pronunciation: Flow<Map<Item, List<Base>>>
    fun loadContentWithItem(item: Base): Flow<String>
    fun getItems(item: Base, favorite: Boolean): Flow<List<Base>>
    fun getMainItems(item: Base, favorite: Boolean): Flow<List<Base>>
    fun getPronunciationItems(item: Base): Flow<List<Item>>
    fun getMeaningWord(item: Base): String
    /**
     * The update flag chooses between changing an existing word and inserting one, and callers
     * learn the outcome only from the returned Boolean.
     */
    fun insertOrUpdateWord(id: Int, word: String, definition: String, update: Boolean): Boolean
    fun deleteOwnWord(id: Int): Boolean
    fun updateReadMark(item: Base): Int
    fun updateFavorite(item: Base): Int
    fun updateFavoriteItem(item: Base): Int
    fun getVideos(category: String): Flow<PagingData<Video>>
    fun getRadios(favorite: Boolean): Flow<List<Radio>>
    fun syncRadio(onFinished: (Boolean) -> Unit)
    fun getQuestions(table: TABLE): Flow<Map<Question, List<Answer>>>
}
