/*
 * Parcelable video record with a string id, plus video, image, category and release strings.
 */
package com.app.module.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(
    val id: String,
    val title: String,
    val video: String,
    val category: String,
    val image: String,
    val released: String
) : Parcelable
