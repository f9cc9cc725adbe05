/*
 * Declares the list state and operations an adapter must offer, so one fragment can drive either
 * kind of list. It also holds the DiffUtil callback that both kinds share for Base rows.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import com.app.module.domain.model.Base
import com.norvotia.voa.helper.ClickEvent

/**
 * What CateFragment needs from its list adapter, whether it shows lessons (RadioAdapter) or study
 * items (ItemAdapter). The filter comes from Filterable.
 */
interface BaseAdapter : Filterable {
    var itemsList: MutableList<Base>
    var itemsListFiltered: MutableList<Base>

    fun addData(list: List<Base>)

    fun updateItem(item: Base, type: ClickEvent)

    fun searchAvailable(): Boolean

    /**
     * Implemented by RecyclerView.Adapter itself.
     */
    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)

    /**
     * Rows are the same when id and table match; their contents are the same when they are equal.
     */
    object BaseDiffCallback : DiffUtil.ItemCallback<Base>() {
        // The id alone is not enough, because rows from different tables may share an id and must
        // count as different rows.
        override fun areItemsTheSame(oldItem: Base, newItem: Base): Boolean =
            oldItem.id == newItem.id && oldItem.table == newItem.table

        // Rows that are still equal are left untouched; any change to a row with the same id and
        // table makes DiffUtil rebind it.
        override fun areContentsTheSame(oldItem: Base, newItem: Base): Boolean =
            oldItem == newItem
    }
}
