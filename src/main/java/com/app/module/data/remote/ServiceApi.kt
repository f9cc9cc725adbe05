/*
 * Retrofit turns each suspend function into a GET on the Video class and returns the raw Response,
 * so callers can check the status and the body.
 */
package com.app.module.data.remote

import com.app.module.data.remote.dto.Videos
import com.app.module.data.utils.APPLICATION_ID
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Parse REST class queries. Paths are relative, so they resolve under the base URL's /parse/.
 * order takes a field name, with a leading minus for descending; where is a JSON constraint
 * object; skip and limit page the results.
 */
interface ServiceApi {

    /**
     * There is no where parameter, so the results span all categories.
     */
    @Headers("X-Parse-Application-Id: $APPLICATION_ID")
    @GET("classes/Video")
    suspend fun getVideos(
        @Query("order") order: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Response<Videos>

    /**
     * Retrofit URL-encodes every query value, so the JSON for where can be passed as plain text.
     */
    @Headers("X-Parse-Application-Id: $APPLICATION_ID")
    @GET("classes/Video")
    suspend fun getVideosByCate(
        @Query("order") order: String,
        @Query("where") where: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Response<Videos>
}
