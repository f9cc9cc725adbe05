/*
 * Binds the LocalDataSource interface to LocalDataSourceImpl, which receives both DAOs from
 * DatabaseModule; with no scope annotation, each injection point gets a new instance.
 */
package com.app.module.data.di

import com.app.module.data.local.dao.RoomDao
import com.app.module.data.local.dao.SqliteDAO
import com.app.module.data.repository.dataSource.LocalDataSource
import com.app.module.data.repository.dataSourceImpl.LocalDataSourceImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object LocalDataModule {

    @Provides
    fun provideLocalDataSource(roomDao: RoomDao, sqliteDao: SqliteDAO): LocalDataSource {
        return LocalDataSourceImpl(roomDao, sqliteDao)
    }
}
