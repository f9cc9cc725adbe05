/*
 * Helpers for the media screens: a speed picker dialog that preselects the stored speed and hands
 * the chosen value to a callback, the play and pause icon resources, millisecond to "mm:ss"
 * formatting, HTML text display and artwork loading through Glide. The functions share no state
 * and can be called in any order.
 */
package com.library.media.helper

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.media3.common.MediaMetadata
import com.app.module.preferences.Pref
import com.bumptech.glide.Glide
import com.library.media.R

import java.util.Locale
import java.util.concurrent.TimeUnit

fun speedDialog(context: Context, onFinished: (String) -> Unit): Dialog {
    val builder = AlertDialog.Builder(context)
    val speedEntries = context.resources.getStringArray(R.array.speed_entries)
    var speed = Pref.getSpeed(context)

    // The stored speed is matched against the entry labels in the form "<speed>x"; if no label
    // matches, indexOf gives -1 and no item starts checked.
    builder.setTitle("Select Audio Speed").setSingleChoiceItems(
        speedEntries, speedEntries.indexOf("${speed}x")
    ) { dialog, which ->
        val speedValues = context.resources.getStringArray(R.array.speed_entryValues)
        // The value is taken from speed_entryValues at the same index as the tapped label, so both
        // arrays must stay in the same order; the choice is not saved to Pref here.
        speed = speedValues[which]
        onFinished(speed)
        dialog.dismiss()
    }.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }

    return builder.create()
}

fun playIcon() = R.drawable.ic_play_arrow

fun pauseIcon() = R.drawable.ic_pause_arrow

/**
 * Formats a time in milliseconds as "mm:ss", as PlayerViewModel.formatDuration does: 125000 gives
 * "02:05".
 */
fun Long.countDuration(): String {
    val minute = TimeUnit.MILLISECONDS.toMinutes(this)
    // Seconds are the remainder after whole minutes, and minutes are not capped at 60: 3725000
    // gives "62:05".
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(minute)
    return String.format(Locale.US, "%02d:%02d", minute, seconds)
}

fun String.setTextHtml(textView: TextView) {
    textView.text = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
}

/**
 * Shows the artwork of [metadata] (its uri, else its bytes); default_art while loading and when
 * there is none.
 */
fun ImageView.loadPhotoMedia(metadata: MediaMetadata?) {
    Glide.with(this)
        .load(metadata?.artworkUri ?: metadata?.artworkData)
        .placeholder(R.drawable.default_art)
        .error(R.drawable.default_art)
        .fallback(R.drawable.default_art)
        .into(this)
}
