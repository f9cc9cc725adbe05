// Stand-in for the AppRater library (org.codechimp.apprater), not the real library: it counts
// launches and, after enough of them, asks the user to rate the app in a plain dialog.
package org.codechimp.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class AppRater {
    private static final String PREFS_NAME = "apprater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    /**
     * Only a launch count is kept here, whereas the real library can also wait a set number of
     * days after the first launch.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    private AppRater() {
    }

    /**
     * Call once per launch. From the seventh launch on, the prompt shows on each launch until the
     * user rates the app or declines; "Later" starts the count again.
     */
    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        long launches = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        prefs.edit().putLong(KEY_LAUNCH_COUNT, launches).apply();
        // A dialog needs an activity window.
        if (launches >= LAUNCHES_UNTIL_PROMPT && context instanceof Activity) {
            showRateDialog((Activity) context, prefs);
        }
    }

    private static void showRateDialog(Activity activity, SharedPreferences prefs) {
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName
                        + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    openStoreListing(activity);
                })
                .setNeutralButton("Later", (dialog, which) ->
                        prefs.edit().putLong(KEY_LAUNCH_COUNT, 0).apply())
                .setNegativeButton("No, thanks", (dialog, which) ->
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply())
                .show();
    }

    /**
     * The store app's listing of this app, or the web listing when no store app is installed.
     */
    private static void openStoreListing(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
