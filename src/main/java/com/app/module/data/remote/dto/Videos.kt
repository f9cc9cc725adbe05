/*
 * Response body holding the list of VideoDto records under results.
 */
package com.app.module.data.remote.dto

data class Videos(
    val results: List<VideoDto>
)
