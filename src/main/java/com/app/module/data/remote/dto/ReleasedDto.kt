/*
 * Holds a video's release value; the mapper reads only iso.
 */
package com.app.module.data.remote.dto

data class ReleasedDto(
    val __type: String,
    val iso: String
)
