/*
 * View and format helpers for the older Java screens. Time formatting and resource lookups
 * delegate to the Kotlin helpers. setBackgroundResource checks the calling thread and, when it is
 * not the main thread, posts the change to the view.
 */
package com.norvotia.voa.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.library.media.helper.FuncKt;
import com.norvotia.voa.helper.FuncHelperKt;

/**
 * View helpers of the older screens. The player callbacks may call them off the main thread, so
 * view changes are posted to the view there.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /** "mm:ss", as the live player shows times: 125000 gives "02:05". */
    public static String toTimeAudio(long milliseconds) {
        return FuncKt.countDuration(milliseconds);
    }

    public static void setBackgroundResource(final View view, final int resId) {
        // On the main thread the background changes at once. From any other thread, view.post
        // queues the change on the main thread's message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.setBackgroundResource(resId);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setBackgroundResource(resId);
                }
            });
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** The screen's width in pixels. */
    public static int getWidth(Context context) {
        // The value comes from the current display metrics, so it follows the orientation at the
        // moment of the call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The id of the drawable with that name, 0 when there is none. */
    public static int getDrawable(Context context, String name) {
        // The drawable is looked up by its resource name, so a misspelt name gives 0 rather than
        // an exception.
        return FuncHelperKt.getResourceId(context, name);
    }
}
