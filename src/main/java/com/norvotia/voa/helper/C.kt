/*
 * Declares a single compile-time constant, SUB_ITEMS, with the value 99.
 */
package com.norvotia.voa.helper

const val SUB_ITEMS = 99
