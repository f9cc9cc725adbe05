/*
 * Opens a pronunciation video through an ACTION_VIEW intent. When no installed app can take the
 * intent, the user gets a toast and nothing crashes.
 */
package com.norvotia.voa.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtil {

    private IntentUtil() {
    }

    /**
     * Opens a pronunciation video in a video app or the browser. The bundled data gives the
     * video's address (DatabaseIO); a bare name is taken as a YouTube video id.
     */
    public static void watchYoutubeVideo(Activity activity, String video) {
        // Any value starting with "http" (https included) is used as it is. Anything else is
        // appended to the YouTube watch address as an id.
        Uri uri = Uri.parse(video.startsWith("http") ? video : "https://www.youtube.com/watch?v=" + video);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // startActivity throws ActivityNotFoundException when no app handles the intent, and
            // this catch turns that into a toast.
            MUtil.toastMessage(activity, "No app can play this video");
        }
    }
}
