/*
 * Reports whether the media library's download handler already holds a given audio address. The
 * check goes through Media's playback manager, and any RuntimeException on the way counts as "not
 * downloaded" rather than reaching the caller.
 */
package com.norvotia.voa.util;

import android.content.Context;

import com.library.media.di.Media;

public final class FileUtils {

    private FileUtils() {
    }

    /** True when the audio at that address has been downloaded (DownloadTracker). */
    public static boolean fileExists(Context context, String audio) {
        try {
            return Media.INSTANCE.getPlaybackManager().getDownloadHandler().isDownloaded(audio);
        } catch (RuntimeException notProvided) {
            // Media.provide has not run: nothing can have been downloaded.
            return false;
        }
    }
}
