package com.app.module.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored video, built positionally by the mapper. The columns carry the names of the domain
 * Video's properties, so a SELECT * reads straight into Video. released is the ISO-8601 UTC text,
 * which sorts in date order.
 */
@Entity(tableName = "video")
data class VideoUpdate(
    @PrimaryKey val id: String,
    val title: String,
    val video: String,
    val category: String,
    val image: String,
    val released: String
)
