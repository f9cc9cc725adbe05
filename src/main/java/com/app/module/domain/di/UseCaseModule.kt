/*
 * Provides AppUseCase, pairing a RemoteUseCase and a LocalUseCase that share one injected
 * AppRepository. Both are constructed directly here, not through their @Inject constructors, and
 * each injection gets a new bundle.
 */
package com.app.module.domain.di

import com.app.module.domain.repository.AppRepository
import com.app.module.domain.usecase.AppUseCase
import com.app.module.domain.usecase.LocalUseCase
import com.app.module.domain.usecase.RemoteUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object UseCaseModule {

    @Provides
    fun providePodcastUseCase(appRepository: AppRepository): AppUseCase {
        return AppUseCase(
            remoteUseCase = RemoteUseCase(appRepository),
            localUseCase = LocalUseCase(appRepository)
        )
    }
}
