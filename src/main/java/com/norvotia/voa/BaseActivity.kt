/*
 * Pads the activity's content view by the system bar insets, so edge-to-edge layouts stay clear of
 * the status and navigation bars.
 */
package com.norvotia.voa

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The app's screens are AppCompat activities. A screen that draws edge to edge
 * (enableEdgeToEdge) keeps its content clear of the system bars.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Without edge to edge the decor has already taken the bar insets, so this pads by zero.
        val content = findViewById<View>(android.R.id.content) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // This padding replaces any padding the content view had from its layout.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Consuming the insets stops child views from applying them a second time.
            WindowInsetsCompat.CONSUMED
        }
    }
}
