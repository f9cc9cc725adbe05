/*
 * Lets list code tell section entries from ordinary ones.
 */
package com.app.module.domain.model

interface Item{
    val isSection: Boolean
}
