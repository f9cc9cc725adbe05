/*
 * Puts the data layer's AppRepositoryImpl behind the domain AppRepository interface and builds it
 * from the local and remote data sources; it is unscoped, so each consumer receives its own
 * repository instance.
 */
package com.app.module.data.di

import com.app.module.data.repository.AppRepositoryImpl
import com.app.module.data.repository.dataSource.LocalDataSource
import com.app.module.data.repository.dataSource.RemoteDataSource
import com.app.module.domain.repository.AppRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    fun provideAppRepository(
        localDataSource: LocalDataSource,
        remoteDataSource: RemoteDataSource
    ): AppRepository {
        return AppRepositoryImpl(localDataSource, remoteDataSource)
    }
}
