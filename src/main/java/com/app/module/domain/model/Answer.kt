/*
 * One answer choice; compare is fixed at construction from title equality.
 */
package com.app.module.domain.model

data class Answer(
    val title: String,
    val correct: String,
    var isChecked: Boolean = false,
    val compare: Boolean = title == correct
)
