/*
 * Holds one pending stop task on a main-looper handler and the wall-clock time it is due. schedule
 * replaces any earlier task and cancel removes it. When the task runs, it clears the time and, if
 * the lesson player exists, stops the track and closes its screen; with no player built, it only
 * clears the time.
 */
package com.norvotia.voa.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvotia.voa.service.MusicPlayerService;

import java.util.Date;

/**
 * The sleep timer of the lesson player: at the scheduled time the lesson stops and its screen
 * closes (MusicPlayerService.stopMedia and kill).
 */
public class TimerManager {
    private static TimerManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Date scheduledTime;

    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so getScheduledTime returns null as soon as the timer has fired.
            scheduledTime = null;
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                service.stopMedia();
                service.kill();
            }
        }
    };

    private TimerManager() {
    }

    /**
     * The context is not used; one timer serves the whole process.
     */
    public static synchronized TimerManager get(Context context) {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /** When the player stops, or null when no timer is set. */
    public Date getScheduledTime() {
        return scheduledTime;
    }

    /** Stops the player in that many minutes, replacing a timer already set. */
    public void schedule(int minutes) {
        handler.removeCallbacks(stop);
        // Long arithmetic keeps large values from overflowing: 30 minutes gives 1,800,000 ms. Zero
        // runs the stop task on the next pass of the main loop.
        long delay = minutes * 60_000L;
        scheduledTime = new Date(System.currentTimeMillis() + delay);
        handler.postDelayed(stop, delay);
    }

    public void cancel() {
        handler.removeCallbacks(stop);
        scheduledTime = null;
    }
}
