/*
 * Routes typed get and put calls by key name. Keys shared with the live settings are read and
 * written through Pref's typed accessors, and every other key goes straight to the
 * SharedPreferences file named by the STORAGE string. For keys served by Pref, the caller's
 * default is ignored and Pref's own default applies. A write to repeat or shuffle is also pushed
 * to a running MusicPlayerService.
 */
package com.norvotia.voa.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.common.Player;

import com.app.module.preferences.Pref;
import com.norvotia.voa.service.MusicPlayerService;

/**
 * The older screens' settings store. The keys the live settings also have go to Pref, so both
 * screens and the settings screen share one value: WEB_TEXT_SIZE, SPEED, QUIZ_TABLE, QUIZ_NUMBER,
 * SCREEN_ON, NIGHT_MODE and REPEAT (true is "repeat one", false "repeat all"). The other keys
 * (PREFS_SHUFFLE, CACHE_KEY, AUTO_STOP, HIDE_DEFINITION, audioIndex) are kept as they are named,
 * in Pref's preferences file.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The file name comes from the module's STORAGE string resource, so these fallback keys sit in
     * the same file as Pref's values. MODE_PRIVATE keeps that file to this app.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getString(com.app.module.R.string.STORAGE), Context.MODE_PRIVATE);
    }

    /**
     * defValue is used only for keys that reach the SharedPreferences fallback.
     */
    public static boolean loadBool(Context context, String key, boolean defValue) {
        switch (key) {
            case "SCREEN_ON":
                return Pref.INSTANCE.isKeepScreenOn(context);
            case "NIGHT_MODE":
                return Pref.INSTANCE.isNightMode(context);
            case "REPEAT":
                // Only REPEAT_MODE_ONE reads as true. REPEAT_MODE_ALL and REPEAT_MODE_OFF both
                // read as false.
                return Pref.INSTANCE.getRepeat(context) == Player.REPEAT_MODE_ONE;
            default:
                return preferences(context).getBoolean(key, defValue);
        }
    }

    /**
     * Repeat and shuffle also apply at once to the lesson player, as the live player's buttons do.
     */
    public static void storeBool(Context context, String key, boolean value) {
        switch (key) {
            case "SCREEN_ON":
                Pref.INSTANCE.saveScreenOn(context, value);
                break;
            case "NIGHT_MODE":
                Pref.INSTANCE.saveDarkMode(context, value);
                break;
            case "REPEAT":
                // true is stored as REPEAT_MODE_ONE and false as REPEAT_MODE_ALL.
                Pref.INSTANCE.saveRepeat(context, value ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_ALL);
                break;
            default:
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a load right after this call already sees the new value.
                preferences(context).edit().putBoolean(key, value).apply();
                break;
        }
        // This runs after the value is stored, for both the Pref-backed REPEAT key and the plain
        // PREFS_SHUFFLE key. When no MusicPlayerService is running, getInstance gives null and
        // only the stored value changes.
        if (key.equals("REPEAT") || key.equals("PREFS_SHUFFLE")) {
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                service.applyPlayModes(context);
            }
        }
    }

    /**
     * The default is ignored for WEB_TEXT_SIZE and SPEED. Pref supplies their value even when
     * nothing was saved.
     */
    public static String loadString(Context context, String key, String defValue) {
        switch (key) {
            case "WEB_TEXT_SIZE":
                return Pref.INSTANCE.getTextSize(context);
            case "SPEED":
                return Pref.INSTANCE.getSpeed(context);
            default:
                return preferences(context).getString(key, defValue);
        }
    }

    public static void storeString(Context context, String key, String value) {
        switch (key) {
            case "WEB_TEXT_SIZE":
                Pref.INSTANCE.saveTextSize(context, value);
                break;
            case "SPEED":
                Pref.INSTANCE.saveSpeed(context, value);
                break;
            default:
                preferences(context).edit().putString(key, value).apply();
                break;
        }
    }

    public static int loadInt(Context context, String key) {
        // A missing key reads as 0.
        return loadInt(context, key, 0);
    }

    /**
     * The quiz keys always come from Pref. Other keys return defValue when absent.
     */
    public static int loadInt(Context context, String key, int defValue) {
        switch (key) {
            case "QUIZ_TABLE":
                return Pref.INSTANCE.getQuizTable(context);
            case "QUIZ_NUMBER":
                return Pref.INSTANCE.getQuizNumber(context);
            default:
                return preferences(context).getInt(key, defValue);
        }
    }

    public static void storeInt(Context context, String key, int value) {
        switch (key) {
            case "QUIZ_TABLE":
                Pref.INSTANCE.saveQuizTable(context, value);
                break;
            case "QUIZ_NUMBER":
                Pref.INSTANCE.saveQuizNumber(context, value);
                break;
            default:
                preferences(context).edit().putInt(key, value).apply();
                break;
        }
    }
}
