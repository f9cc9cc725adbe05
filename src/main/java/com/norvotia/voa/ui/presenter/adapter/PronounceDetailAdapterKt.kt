package com.norvotia.voa.ui.presenter.adapter

/**
 * Zero also serves as the header's position in getItemViewType.
 */
internal const val VIEW_TYPE_HEADER = 0

internal const val VIEW_TYPE_ITEM = 1
