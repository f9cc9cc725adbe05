package com.norvotia.voa.helper

import android.content.Context

import com.app.module.preferences.Pref

object FileHelper {

    /**
     * Returns false when no database with the stored name could be deleted.
     */
    fun deleteDatabase(context: Context) : Boolean {
        return context.deleteDatabase(Pref.getDatabaseName(context))
    }

    /**
     * Deletes what the cache folder holds (web responses and pictures); downloads are kept elsewhere.
     */
    fun clearCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
