package com.library.media.helper

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

import com.app.module.preferences.Pref
import com.library.media.R

fun speedDialog(context: Context, onFinished: (String) -> Unit): Dialog {
    val builder = AlertDialog.Builder(context)
    val speed_entries = context.resources.getStringArray(R.array.speed_entries)
    var spe = Pref.getSpeed(context)

    // The checked row is matched by label "<speed>x"; if none matches, indexOf gives -1 and no row
    // is checked.
    builder.setTitle("Select Audio Speed").setSingleChoiceItems(
        speed_entries, speed_entries.indexOf("${spe}x")
    ) { dialog, which ->
        val speed_entryValues = context.resources.getStringArray(R.array.speed_entryValues)
        // Read by the same index, so both arrays must stay in one order.
        spe = speed_entryValues[which]
        onFinished(spe)
        dialog.dismiss()
    }.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }

    return builder.create()
}

fun playIcon() = R.drawable.ic_play_arrow

fun pauseIcon() = R.drawable.ic_pause_arrow
