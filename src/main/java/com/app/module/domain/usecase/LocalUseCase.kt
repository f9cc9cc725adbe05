/*
 * Exposes local-storage reads and edits to the presentation layer through AppRepository. Reads
 * come back as Flows of Resource, while favorites, read marks and user words change through
 * synchronous calls that return Int or Boolean. The class holds no state beyond the repository
 * reference. It only ever emits Success, so collectors never see Loading or Error from here, and
 * an exception thrown inside a repository flow reaches the collector as it is.
 */
package com.app.module.domain.usecase

import com.app.module.domain.helper.Resource
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Base
import com.app.module.domain.model.Item
import com.app.module.domain.model.Question
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.domain.repository.AppRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every method forwards to AppRepository unchanged, a flow's values wrapped in Resource.Success;
 * filtering, errors and threading all come from the repository.
 */
class LocalUseCase @Inject constructor(private val appRepository: AppRepository) {

    fun getRadios(favorite: Boolean): Flow<Resource<List<Radio>>> {
        // Each emission is wrapped when the returned flow is collected, so every repository update
        // arrives as a new Success.
        return appRepository.getRadios(favorite).map { Resource.Success(it) }
    }

    /**
     * Callback-based rather than flow-based; onFinished receives the repository's Boolean and runs
     * on whatever thread the repository calls it from.
     */
    fun syncRadio(onFinished: (Boolean) -> Unit) {
        appRepository.syncRadio(onFinished)
    }

    fun getMainItems(item: Base, favorite: Boolean): Flow<Resource<List<Base>>> {
        return appRepository.getMainItems(item, favorite).map { Resource.Success(it) }
    }

    fun getItems(item: Base, favorite: Boolean): Flow<Resource<List<Base>>> {
        return appRepository.getItems(item, favorite).map { Resource.Success(it) }
    }

    fun getPronunciation(): Flow<Resource<Map<Item, List<Base>>>> {
        // Reads a repository property instead of calling a method, so it takes no item or favorite
        // filter.
        return appRepository.pronunciation.map { Resource.Success(it) }
    }

    fun getPronunciationItems(item: Base): Flow<Resource<List<Item>>> {
        return appRepository.getPronunciationItems(item).map { Resource.Success(it) }
    }

    fun getQuestions(table: TABLE): Flow<Resource<Map<Question, List<Answer>>>> {
        return appRepository.getQuestions(table).map { Resource.Success(it) }
    }

    fun loadContentWithItem(item: Base): Flow<Resource<String>> {
        return appRepository.loadContentWithItem(item).map { Resource.Success(it) }
    }

    /**
     * Synchronous, unlike the flow readers, so it runs on the caller's thread.
     */
    fun getMeaningWord(item: Base): String {
        return appRepository.getMeaningWord(item)
    }

    /**
     * These three update methods return the repository's Int as it is, without reading it.
     */
    fun updateFavorite(item: Base): Int {
        return appRepository.updateFavorite(item)
    }

    fun updateFavoriteItem(item: Base): Int {
        return appRepository.updateFavoriteItem(item)
    }

    fun updateReadMark(item: Base): Int {
        return appRepository.updateReadMark(item)
    }

    /**
     * The id and update flag go to the repository as given; this class checks neither word nor
     * definition, even when they are empty.
     */
    fun insertOrUpdateWord(
        id: Int,
        word: String,
        definition: String,
        update: Boolean
    ): Boolean {
        return appRepository.insertOrUpdateWord(id, word, definition, update)
    }

    fun deleteOwnWord(id: Int): Boolean {
        return appRepository.deleteOwnWord(id)
    }
}
