/*
 * Lists nine click kinds, from ITEM through TRANSLATE, as one closed set.
 */
package com.norvotia.voa.helper

enum class ClickEvent {
    ITEM, FAVORITE, DOWNLOAD, TEXT_TO_SPEECH, RECENT, OPEN, EDIT, DELETE, TRANSLATE
}
