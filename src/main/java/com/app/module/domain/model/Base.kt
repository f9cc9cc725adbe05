/*
 * Fields shared by content records, each tagged with its source TABLE.
 */
package com.app.module.domain.model

interface Base {
    val id : Int
    val title : String
    val audio : String?
    var favorite: String?
    val content: String?
    val category: String?
    val table: TABLE
}
