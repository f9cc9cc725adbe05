/*
 * Plain question record with a title and a position that can be changed after creation.
 */
package com.app.module.domain.model

data class Question(
    val title: String,
    var position: Int,
    val table: TABLE = TABLE.QUESTION
)
