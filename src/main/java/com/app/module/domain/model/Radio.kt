/*
 * Parcelable radio entry implementing Base; id and open default to 0, and the nullable favorite
 * string defaults to "0".
 */
package com.app.module.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Radio(
    override val id: Int=0,
    override val title: String,
    override val category: String,
    val released: String,
    override val audio: String,
    override val content: String? = null,
    override var favorite: String?="0",
    var open: Int=0,
    override val table: TABLE = TABLE.RADIO,
) : Base, Parcelable
