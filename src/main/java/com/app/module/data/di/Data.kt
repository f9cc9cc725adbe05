/*
 * Creates each layer once and hands it to the next. The database and its two DAOs make the local
 * source, and the HTTP client, Retrofit and the API make the remote source. Both sources then feed
 * the repository.
 */
package com.app.module.data.di

import android.app.Application
import android.content.Context
import com.app.module.domain.repository.AppRepository

/**
 * Builds the data graph by hand from the module functions: one Room database, one SQLite helper,
 * one HTTP client and one repository for the whole process. provide() must run once, from
 * Application.onCreate, before any view model reads repository.
 */
object Data {

    /**
     * Reading it before provide has run throws UninitializedPropertyAccessException.
     */
    lateinit var repository: AppRepository

    fun provide(context: Context) {
        // Any Context's application context is the Application, so the cast holds when an activity
        // or service is passed.
        val app = context.applicationContext as Application
        val database = DatabaseModule.provideDatabase(app)
        val localDataSource = LocalDataModule.provideLocalDataSource(
            DatabaseModule.providePodcastDao(database),
            DatabaseModule.provideSqliteDao(app)
        )
        val serviceApi = NetworkModule.provideRadioApi(
            NetworkModule.provideRetrofit(NetworkModule.provideHttpClient())
        )
        val remoteDataSource = RemoteDataModule.provideRemoteDataSource(serviceApi)
        repository = RepositoryModule.provideAppRepository(localDataSource, remoteDataSource)
    }
}
