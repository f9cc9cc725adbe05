/*
 * Stores the dark-mode choice, then switches the app's default night mode to match.
 */
package com.norvotia.voa.helper

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.app.module.preferences.Pref

object ThemeHelper {
    fun setNightMode(context: Context, value: Boolean) {
        Pref.saveDarkMode(context, value)
        // True forces night mode and false forces day mode, so follow-system is never set here.
        AppCompatDelegate.setDefaultNightMode(
            if (value) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

}
