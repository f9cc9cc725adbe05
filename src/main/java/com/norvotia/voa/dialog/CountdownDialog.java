/*
 * Builds an alert from the shared TimerManager's scheduled stop time, offering to cancel the timer
 * or just close.
 */
package com.norvotia.voa.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.norvotia.voa.R;
import com.norvotia.voa.timer.TimerManager;
import com.norvotia.voa.util.UIUtil;

import java.util.Date;

/**
 * Shows when the running sleep timer stops the lesson, and lets the user turn it off.
 */
public class CountdownDialog extends DialogFragment {

    public static CountdownDialog newInstance() {
        return new CountdownDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TimerManager timer = TimerManager.get(requireContext());
        Date time = timer.getScheduledTime();
        // The remaining time is read once when the dialog is built and does not tick. No schedule,
        // or a time already past, shows 0. Example: a stop 90 seconds ahead passes 90000 ms to
        // UIUtil.toTimeAudio.
        long left = time == null ? 0 : Math.max(0, time.getTime() - System.currentTimeMillis());
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.menu_sleepTimer)
                .setMessage("The lesson stops in " + UIUtil.toTimeAudio(left))
                .setPositiveButton("Turn off", (dialog, which) -> timer.cancel())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }
}
