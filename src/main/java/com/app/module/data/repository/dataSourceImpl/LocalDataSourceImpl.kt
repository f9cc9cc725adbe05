/*
 * Serves local data for videos, radios, word lists, pronunciation and quizzes by handing video
 * paging, counts, inserts and deletes to the Room DAO and everything else to the SQLite DAO. Most
 * SQLite reads are wrapped in cold flows that emit one result, or an empty value or message when
 * the read throws. The class is itself a coroutine scope on the main dispatcher, and syncRadio
 * uses it to download radios in batches from a Parse class into SQLite until a batch brings
 * nothing new.
 */
package com.app.module.data.repository.dataSourceImpl

import androidx.paging.PagingSource
import com.app.module.data.local.dao.RoomDao
import com.app.module.data.local.dao.SqliteDAO
import com.app.module.data.local.entity.VideoUpdate
import com.app.module.data.repository.dataSource.LocalDataSource
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Base
import com.app.module.domain.model.Item
import com.app.module.domain.model.Question
import com.app.module.domain.model.Radio
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import com.parse.ParseObject
import com.parse.ParseQuery
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The scope delegated to MainScope has no cancel call here, so coroutines started by syncRadio run
 * until they finish on their own.
 */
class LocalDataSourceImpl(
    private val roomDao: RoomDao,
    private val sqliteDao: SqliteDAO
) : LocalDataSource, CoroutineScope by MainScope() {

    /**
     * The Room DAO supplies the paging source directly, so page loading and invalidation follow
     * its rules rather than anything in this class.
     */
    override fun getVideos(): PagingSource<Int, Video> = roomDao.getVideos()

    override fun getVideosByCate(cate: String): PagingSource<Int, Video> =
        roomDao.getVideosByCate(cate)

    override suspend fun insertVideos(items: List<VideoUpdate>) = roomDao.insertVideos(items)

    override suspend fun countVideo() = roomDao.countVideo()

    override suspend fun countVideoWithCategory(category: String) =
        roomDao.countVideoWithCategory(category)


    override suspend fun deleteVideos() = roomDao.deleteVideos()

    /**
     * Each pass runs one query and stores that batch, then calls itself from the IO context.
     * onFinished is called once, on the main thread, with true, whether the sync ends because
     * nothing new arrived or because the query failed.
     */
    override fun syncRadio(onFinished: (Boolean) -> Unit) {
        // Each call resumes from the newest stored release date, so every recursive call starts
        // at the last day the previous batch inserted.
        val latestReleasedDate = sqliteDao.latestDate()
        // Parsing and formatting both use UTC, so the stored day string and the query bound
        // describe the same calendar day whatever the device time zone is.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        // Fetches that day and newer, oldest first, at most 100 per batch. Radios of that day come
        // again and those already stored are skipped, so a batch that ended part way through a day
        // leaves none behind and a release with a time of day is not stored twice.
        ParseQuery.getQuery<ParseObject>("VOA")
            .whereGreaterThanOrEqualTo("released", sdf.parse(latestReleasedDate))
            .orderByAscending("released").setLimit(100)
            .findInBackground { objects, e ->
                launch {
                    // The launch starts on the main dispatcher, and the blocking SQLite reads and
                    // writes are moved to IO here.
                    withContext(Dispatchers.IO) {
                        // When the query fails, objects may be null, and orEmpty then yields an
                        // empty list. A radio counts as stored when its title and formatted
                        // release day match an existing row. For example, if a batch of 100 holds
                        // 3 known radios, 97 are inserted and the sync continues; if all 40 are
                        // known, the sync stops.
                        val radios = objects.orEmpty().filterNot {
                            sqliteDao.hasRadio("${it.getString("title")}", sdf.format(it.getDate("released")))
                        }
                        // A batch with no new radio and a query error both end the sync.
                        if (e == null && radios.isNotEmpty()) {
                            radios.forEach {
                                sqliteDao.insertRadio(
                                    Radio(
                                        title = "${it.getString("title")}",
                                        category = "${it.getString("category")}",
                                        audio = "${it.getString("audio")}",
                                        released = sdf.format(it.getDate("released")),
                                        content = it.getString("content")
                                    )
                                )
                            }
                            // Keep fetching the next batch until no newer radios remain
                            syncRadio(onFinished)
                        } else {
                            // Switching back to Main means the caller's callback can touch UI
                            // state.
                            withContext(Dispatchers.Main) {
                                onFinished(true)
                            }

                        }
                    }
                }
            }
    }

    /**
     * The flow runs the read when it is collected, and an IOException becomes a single empty list
     * instead of an error in the collector.
     */
    override fun getRadios(favorite: Boolean): Flow<List<Radio>> = flow {
        try { emit(sqliteDao.getRadios(favorite)) } catch (e: IOException) { emit(emptyList()) }
    }

    override fun getMainItems(item: Base, favorite: Boolean): Flow<List<Base>> = flow {
        try { emit(sqliteDao.getMainItems(item, favorite)) } catch (e: IOException) { emit(emptyList()) }
    }

    override fun getItems(item: Base, favorite: Boolean): Flow<List<Base>> = flow {
        try { emit(sqliteDao.getItems(item, favorite)) } catch (e: IOException) { emit(emptyList()) }
    }

    override fun getPronunciation(): Flow<Map<Item, List<Base>>> = flow {
        try {
            emit(sqliteDao.getPronunciation())
        } catch (e: IOException) {
            emit(hashMapOf())
        }
    }

    override fun getPronunciationItems(item: Base): Flow<List<Item>> = flow {
        try {
            emit(sqliteDao.getPronunciationItems(item))
        }catch (e: IOException){
            emit(emptyList())
        }
    }

    /**
     * Unlike the other readers, this one catches every Exception, so any failure in the DAO call
     * emits an empty map.
     */
    override fun getQuestions(table: TABLE): Flow<Map<Question, List<Answer>>> = flow {
        try {
            emit(sqliteDao.getQuestions(table))
        }catch (e: Exception) {
            emit(hashMapOf())
        }
    }

    /**
     * On IOException, a fixed error text is emitted in place of the content, so collectors receive
     * a string either way.
     */
    override fun loadContentWithItem(item: Base): Flow<String> = flow {
        try {
            emit(sqliteDao.loadContentWithItem(item))
        }catch (e: IOException) {
            emit("An unexpected error occured")
        }
    }

    /**
     * This reads the same content as loadContentWithItem but synchronously on the caller's thread
     * and with no catch, so exceptions reach the caller.
     */
    override fun getMeaningWord(item: Base): String = sqliteDao.loadContentWithItem(item)

    /**
     * The Int returned by the DAO is passed through unchanged.
     */
    override fun updateFavorite(item: Base): Int = sqliteDao.updateFavorite(item)

    override fun updateFavoriteItem(item: Base): Int = sqliteDao.updateFavoriteItem(item)

    override fun updateReadMark(item: Base): Int = sqliteDao.updateReadMark(item)

    /**
     * The update flag is forwarded to the DAO together with the id, word and definition, and the
     * DAO's Boolean result is returned as is.
     */
    override fun insertOrUpdateWord(
        id: Int,
        word: String,
        definition: String,
        update: Boolean
    ): Boolean = sqliteDao.insertOrUpdateWord(id, word, definition, update)

    override fun deleteOwnWord(id: Int): Boolean = sqliteDao.deleteOwnWord(id)

}
