/*
 * Converts a remote VideoDto into a VideoUpdate, flattening the nested release object to its iso
 * string.
 */
package com.app.module.data.remote.mapper

import com.app.module.data.local.entity.VideoUpdate
import com.app.module.data.remote.dto.VideoDto

fun VideoDto.toEntity(): VideoUpdate {
    // Arguments are positional, so their order must match VideoUpdate's constructor parameters.
    return VideoUpdate(
        this.objectId,
        this.title,
        this.video,
        this.category,
        this.image,
        this.released.iso
    )
}
