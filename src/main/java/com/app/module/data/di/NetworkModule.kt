/*
 * Builds the HTTP stack for the remote API: an OkHttpClient with 20-second read and connect
 * timeouts feeds a Retrofit instance rooted at SERVER_URL with Gson conversion, and Retrofit
 * generates the ServiceApi implementation from it. Every @Provides binding here is a singleton in
 * the application component. The module also offers a body-level logging interceptor, a 10 MiB
 * response cache in the app cache directory, and two interceptor factories that rewrite cache
 * headers.
 */
package com.app.module.data.di

import android.content.Context

import com.app.module.data.remote.ServiceApi
import com.app.module.data.utils.SERVER_URL

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BODY level logs request and response lines, headers and full bodies.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    @Provides
    @Singleton
    fun provideCache(@ApplicationContext context: Context): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, widened to Long because Cache takes a Long size.
        val cacheSize = 10 * 1024 * 1024
        return Cache(context.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    fun provideHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(SERVER_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideRadioApi(retrofit: Retrofit): ServiceApi {
        return retrofit.create(ServiceApi::class.java)
    }

    fun provideCacheInterceptor(): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()
            val response: Response = chain.proceed(originalRequest)
            val cacheControl = response.header("Cache-Control")
            // Matching is by substring. A missing header or any of these four directives sends a
            // second request for the same URL that accepts a cached copy up to one day stale;
            // otherwise the first response is returned.
            if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains(
                    "no-cache"
                ) ||
                cacheControl.contains("must-revalidate") || cacheControl.contains("max-stale=0")
            ) {
                val maxStaleDays = 1
                val cachedRequest: Request = originalRequest.newBuilder()
                    .removeHeader("Pragma")
                    .cacheControl(
                        CacheControl.Builder()
                            .maxStale(maxStaleDays, TimeUnit.DAYS)
                            .build()
                    ).build()
                chain.proceed(cachedRequest)
            } else {
                response
            }
        }
    }

    fun provideOfflineCacheInterceptor(): Interceptor {
        return Interceptor { chain ->
            try {
                chain.proceed(chain.request())
            } catch (e: Exception) {
                // Only a thrown exception, such as a failed connection, reaches this branch; HTTP
                // error responses pass through. With only-if-cached, OkHttp serves a cached entry
                // at most one day stale or returns a 504 without using the network.
                val offlineCacheControl = CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(1, TimeUnit.DAYS)
                    .build()
                val request = chain.request().newBuilder()
                    .cacheControl(offlineCacheControl)
                    .removeHeader("Pragma")
                    .build()
                chain.proceed(request)
            }
        }
    }
}
