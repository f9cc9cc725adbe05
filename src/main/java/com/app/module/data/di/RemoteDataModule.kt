/*
 * Supplies RemoteDataSource as a RemoteDataSourceImpl wrapping the singleton ServiceApi from
 * NetworkModule; the wrapper itself is unscoped, so each injection creates a new one.
 */
package com.app.module.data.di

import com.app.module.data.remote.ServiceApi
import com.app.module.data.repository.dataSource.RemoteDataSource
import com.app.module.data.repository.dataSourceImpl.RemoteDataSourceImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object RemoteDataModule {

    @Provides
    fun provideRemoteDataSource(serviceApi: ServiceApi): RemoteDataSource {
        return RemoteDataSourceImpl(serviceApi)
    }
}
