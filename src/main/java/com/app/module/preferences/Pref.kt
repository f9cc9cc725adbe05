/*
 * Stores and reads the app's user settings in one private SharedPreferences file. The file name
 * and every key come from string resources, so changing one of those strings leaves earlier saved
 * values unreachable. Each getter passes a default that holds until the matching save runs, and
 * saves go through apply(), which queues the write and returns at once. Nothing is cached: every
 * call looks up the file and the key again through the given Context.
 */
package com.app.module.preferences

import android.content.Context
import android.content.SharedPreferences
import com.app.module.R
import java.util.Locale

object Pref {
    private fun rootPreferences(context: Context): String {
        return context.getString(R.string.STORAGE)
    }

    /**
     * MODE_PRIVATE limits the file to this app, and the framework keeps one instance per file
     * name, so the repeated lookups below stay cheap.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(rootPreferences(context), Context.MODE_PRIVATE)
    }

    /**
     * Each store helper takes a fresh editor and applies it, so every save commits a single key on
     * its own.
     */
    private fun getEditor(context: Context): SharedPreferences.Editor {
        return getPreferences(context).edit()
    }

    private fun storeString(context: Context, key: String, value: String) {
        getEditor(context).putString(key, value).apply()
    }

    /**
     * The platform signature allows null, so the elvis operator turns a null result into defValue
     * and keeps the return non-null.
     */
    private fun getString(context: Context, key: String, defValue: String): String {
        return getPreferences(context).getString(key, defValue) ?: defValue
    }

    private fun storeInt(context: Context, key: String, value: Int) {
        getEditor(context).putInt(key, value).apply()
    }

    private fun getInt(context: Context, key: String, defValue: Int): Int {
        return getPreferences(context).getInt(key, defValue)
    }

    private fun storeBool(context: Context, key: String, value: Boolean) {
        getEditor(context).putBoolean(key, value).apply()
    }

    private fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return getPreferences(context).getBoolean(key, defValue)
    }

    /**
     * True if either the one-time purchase flag or the subscription flag is set; both default to
     * false, so a fresh install returns false.
     */
    fun isRemoveAd(context: Context): Boolean {
        return getBoolean(
            context,
            context.getString(R.string.PREFS_ITEM_IAP), false
        ) || getBoolean(
            context,
            context.getString(R.string.PREFS_ITEM_SUB), false
        )
    }

    /**
     * Writes only the subscription key, so passing false leaves a stored purchase flag untouched
     * and isRemoveAd can still return true.
     */
    fun setRemoveAd(context: Context, value: Boolean) {
        storeBool(context, context.getString(R.string.PREFS_ITEM_SUB), value)
    }

    private fun getNotificationString(context: Context): String {
        return context.getString(R.string.PREFS_NOTIFICATION)
    }

    fun isNotificationOn(context: Context): Boolean {
        return getBoolean(context, getNotificationString(context), true)
    }

    fun saveNotification(context: Context, value: Boolean) {
        storeBool(context, getNotificationString(context), value)
    }

    /**
     * This key lookup is public, so code outside this object can refer to the same key as the
     * getter and setter below.
     */
    fun getScreenOnString(context: Context): String {
        return context.getString(R.string.PREFS_SCREEN_ON)
    }

    fun isKeepScreenOn(context: Context): Boolean {
        return getBoolean(context, getScreenOnString(context), true)
    }

    fun saveScreenOn(context: Context, value: Boolean) {
        storeBool(context, getScreenOnString(context), value)
    }

    fun getWifiString(context: Context): String {
        return context.getString(R.string.PREFS_WIFI_ONLY)
    }

    /**
     * Unlike the screen-on and auto-start settings, Wi-Fi-only defaults to off.
     */
    fun isWifiOnlyOn(context: Context): Boolean {
        return getBoolean(context, getWifiString(context), false)
    }

    fun saveWifiOnly(context: Context, value: Boolean) {
        storeBool(context, getWifiString(context), value)
    }

    fun getAutoStartString(context: Context): String {
        return context.getString(R.string.PREFS_AUTO_START)
    }

    fun isAutoStartOn(context: Context): Boolean {
        return getBoolean(context, getAutoStartString(context), true)
    }

    fun saveAutoStart(context: Context, value: Boolean) {
        storeBool(context, getAutoStartString(context), value)
    }

    private fun getRepeatString(context: Context): String {
        return context.getString(R.string.PREFS_REPEAT)
    }

    /**
     * Returns 2 until a value is saved, and saveRepeat stores any Int without a range check.
     */
    fun getRepeat(context: Context): Int {
        return getInt(context, getRepeatString(context), 2)
    }

    fun saveRepeat(context: Context, value: Int) {
        storeInt(context, getRepeatString(context), value)
    }

    fun getDarkModeString(context: Context): String {
        return context.getString(R.string.PREFS_NIGHT_MODE)
    }

    /**
     * Until a choice is saved, the default follows the current system night mode through
     * isDarkThemeOn, so it can change with the system theme; a saved value overrides it.
     */
    fun isNightMode(context: Context): Boolean {
        return getBoolean(context, getDarkModeString(context), context.isDarkThemeOn())
    }

    fun saveDarkMode(context: Context, value: Boolean) {
        storeBool(context, getDarkModeString(context), value)
    }

    private fun getSortString(context: Context): String {
        return context.getString(R.string.PREFS_SORT)
    }

    fun getSortType(context: Context): Int {
        return getInt(context, getSortString(context), 0)
    }

    fun saveSortType(context: Context, value: Int) {
        storeInt(context, getSortString(context), value)
    }

    fun getQuizNumberString(context: Context): String {
        return context.getString(R.string.PREFS_QUIZ_NUMBER)
    }

    fun getQuizNumber(context: Context): Int {
        return getInt(context, getQuizNumberString(context), 10)
    }

    fun saveQuizNumber(context: Context, value: Int) {
        storeInt(context, getQuizNumberString(context), value)
    }

    fun getQuizTable(context: Context): Int {
        return getInt(context, context.getString(R.string.PREFS_QUIZ_TABLE), 99)
    }

    fun saveQuizTable(context: Context, value: Int) {
        storeInt(context, context.getString(R.string.PREFS_QUIZ_TABLE), value)
    }

    fun getTranslateString(context: Context): String {
        return context.getString(R.string.PREFS_TRANSLATE)
    }

    /**
     * Defaults to the device locale's language code, for example "en", read at call time so a
     * locale change also changes the default.
     */
    fun getTranslate(context: Context): String {
        return getString(context, getTranslateString(context), Locale.getDefault().language)
    }

    fun saveTranslate(context: Context, value: String) {
        storeString(context, getTranslateString(context), value)
    }

    private fun getSpeedString(context: Context): String {
        return context.getString(R.string.PREFS_SPEED)
    }

    /**
     * Speed is kept as text with default "1.0", and callers must parse it themselves.
     */
    fun getSpeed(context: Context): String {
        return getString(context, getSpeedString(context), "1.0")
    }

    fun saveSpeed(context: Context, value: String) {
        storeString(context, getSpeedString(context), value)
    }

    fun getTextSizeString(context: Context): String {
        return context.getString(R.string.PREFS_WEB_TEXT_SIZE)
    }

    fun getTextSize(context: Context): String {
        return getString(context, getTextSizeString(context), "NORMAL")
    }

    fun saveTextSize(context: Context, value: String) {
        storeString(context, getTextSizeString(context), value)
    }

    private fun getRecentString(context: Context): String {
        return context.getString(R.string.PREFS_RECENT_OBJECT)
    }

    fun saveRecent(context: Context, value: String) {
        storeString(context, getRecentString(context), value)
    }

    fun getRecent(context: Context): String {
        return getString(context, getRecentString(context), "")
    }

    /**
     * The key and its default both come from resources, and no method in this object writes this
     * key.
     */
    fun getDateSync(context: Context): String {
        return getString(
            context,
            context.getString(R.string.PREFS_DATE_SYNC),
            context.getString(R.string.PREFS_DATE_SYNC_DEFAULT)
        )
    }

    /**
     * Returns only the key text, and this object stores no value under it; getResetDataStr below
     * behaves the same way.
     */
    fun getClearDataStr(context: Context): String {
        return context.getString(R.string.PREFS_CLEAR_CACHE)
    }

    private fun getFavoriteStr(context: Context): String {
        return context.getString(R.string.PREFS_FAVORITES_ITEM)
    }

    /**
     * Defaults to the text [], so a first read already holds an empty array for a parser expecting
     * one.
     */
    fun getFavoriteItems(context: Context): String {
        return getString(context, getFavoriteStr(context), "[]")
    }

    fun saveFavoriteItems(context: Context, value: String) {
        storeString(context, getFavoriteStr(context), value)
    }

    fun getResetDataStr(context: Context): String {
        return context.getString(R.string.PREFS_RESET_DATA)
    }

    /**
     * These return the same resource strings that isRemoveAd reads as flag keys.
     */
    fun getItemSku(context: Context): String {
        return context.getString(R.string.PREFS_ITEM_IAP)
    }

    fun getSubItemSku(context: Context): String {
        return context.getString(R.string.PREFS_ITEM_SUB)
    }

    /**
     * The database name comes from resources only and is not stored in the preferences file.
     */
    fun getDatabaseName(context: Context): String {
        return context.getString(R.string.DATABASE_NAME)
    }
}
