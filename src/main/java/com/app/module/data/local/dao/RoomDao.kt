/*
 * Declares the Room queries on the video table: two paged reads, a bulk insert, a full delete and
 * two row counts.
 */
package com.app.module.data.local.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.app.module.data.local.entity.VideoUpdate
import com.app.module.domain.model.Video

/**
 * Video cache behind the pager. Lists are newest first, the same order the server pages in.
 */
@Dao
interface RoomDao {

    /**
     * Room invalidates the returned PagingSource when the table changes, so rows inserted by a
     * load appear in the list.
     */
    @Query("SELECT * FROM video ORDER BY released DESC")
    fun getVideos(): PagingSource<Int, Video>

    @Query("SELECT * FROM video WHERE category = :cate ORDER BY released DESC")
    fun getVideosByCate(cate: String): PagingSource<Int, Video>

    // A video fetched again replaces its stored row.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideos(items: List<VideoUpdate>)

    /**
     * Empties every list at once, categories included.
     */
    @Query("DELETE FROM video")
    suspend fun deleteVideos()

    @Query("SELECT COUNT(*) FROM video")
    suspend fun countVideo(): Int

    /**
     * Counts only rows whose category equals the argument exactly.
     */
    @Query("SELECT COUNT(*) FROM video WHERE category = :category")
    suspend fun countVideoWithCategory(category: String): Int
}
