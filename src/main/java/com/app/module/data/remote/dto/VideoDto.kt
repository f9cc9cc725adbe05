/*
 * One remote video record, converted to VideoUpdate by toEntity.
 */
package com.app.module.data.remote.dto

data class VideoDto(
    val objectId: String,
    val title: String,
    val video: String,
    val category: String,
    val image: String,
    val released: ReleasedDto
)
