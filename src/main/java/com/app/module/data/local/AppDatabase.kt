/*
 * Declares the Room database with the single video table at schema version 1; roomDao hands out
 * its queries.
 */
package com.app.module.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.app.module.data.local.dao.RoomDao
import com.app.module.data.local.entity.VideoUpdate

/**
 * Room holds only the video cache; lessons and study lists live in the SQLite asset database.
 */
@Database(entities = [VideoUpdate::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun roomDao(): RoomDao
}
