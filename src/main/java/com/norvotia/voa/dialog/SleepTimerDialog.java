/*
 * Offers fixed durations as a list; picking one schedules the shared TimerManager for that many
 * minutes.
 */
package com.norvotia.voa.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.norvotia.voa.R;
import com.norvotia.voa.timer.TimerManager;

/**
 * Sets the sleep timer: the lesson stops after the chosen number of minutes.
 */
public class SleepTimerDialog extends DialogFragment {
    /**
     * Labels are built from this array in the same order, so the index a click reports selects the
     * matching minutes.
     */
    private static final int[] MINUTES = {5, 10, 15, 30, 45, 60};

    public static SleepTimerDialog newInstance() {
        return new SleepTimerDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            labels[i] = MINUTES[i] + " minutes";
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.menu_sleepTimer)
                .setItems(labels, (dialog, which) -> TimerManager.get(requireContext()).schedule(MINUTES[which]))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }
}
