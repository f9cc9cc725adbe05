/*
 * Posts and removes one notification under a fixed id, so each new text replaces the previous one,
 * and cancelNotification clears whichever is showing. The shared instance keeps only the
 * application context and is rebuilt if that context changes. Callers decide when to show and
 * cancel.
 */
package com.norvotia.voa.notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.norvotia.voa.DetailActivity;
import com.norvotia.voa.R;

/**
 * The lesson player's notification while its screen is away: what plays, or what was paused.
 * Tapping it opens the lesson screen on the current lesson. Playback resuming removes it.
 */
public class PauseMusicNotifier {
    private static final String CHANNEL = "lesson_player";
    /**
     * Fixed id: notify with it replaces, cancel with it removes.
     */
    private static final int ID = 2;
    private static PauseMusicNotifier instance;
    private final Context context;

    private PauseMusicNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PauseMusicNotifier get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PauseMusicNotifier(context);
        }
        return instance;
    }

    /** Shows text (e.g. "Paused: <title>") in the player's notification. */
    public void showNotification(String text) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // When notifications are off for the app, nothing is posted and no channel is created.
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need a channel before posting; creating an existing channel
            // again does not add a second one, so this runs on every show.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE; with the same request code
        // and intent, repeated calls return the same PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, DetailActivity.class), PendingIntent.FLAG_IMMUTABLE);
        try {
            manager.notify(ID, new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(com.library.media.R.drawable.ic_media_music)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        } catch (SecurityException notAllowed) {
            // The user has not allowed notifications (Android 13 and later).
        }
    }

    public void cancelNotification() {
        NotificationManagerCompat.from(context).cancel(ID);
    }
}
