/*
 * Hilt bindings for local storage: one Room AppDatabase built from the Application, its RoomDao
 * handed out on request, and a SqliteDAO constructed over the application context.
 */
package com.app.module.data.di

import android.app.Application
import android.content.Context

import androidx.room.Room

import com.app.module.data.local.AppDatabase
import com.app.module.data.local.dao.RoomDao
import com.app.module.data.local.dao.SqliteDAO

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Scoped to the singleton component, so every injection point shares one database instance.
     */
    @Provides
    @Singleton
    fun provideDatabase(app: Application): AppDatabase {
        // Room is told not to reject queries on the main thread, and a schema version change with
        // no matching migration drops and recreates the tables, losing stored rows.
        return Room.databaseBuilder(app, AppDatabase::class.java, "elllo.db")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Unscoped, so roomDao() is called on the shared database each time a RoomDao is injected.
     */
    @Provides
    fun providePodcastDao(database: AppDatabase): RoomDao {
        return database.roomDao()
    }

    /**
     * Also unscoped: each request builds a new SqliteDAO over the application context, never an
     * activity's.
     */
    @Provides
    fun provideSqliteDao(@ApplicationContext context: Context): SqliteDAO {
        return SqliteDAO(context)
    }
}
