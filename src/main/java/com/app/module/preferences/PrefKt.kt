/*
 * Reports system night mode by masking the configuration's uiMode bits against UI_MODE_NIGHT_YES.
 */
@file:JvmName("PrefKt")

package com.app.module.preferences

import android.content.Context
import android.content.res.Configuration

fun Context.isDarkThemeOn(): Boolean {
    return resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
