/*
 * Static builders that adapt the Kotlin dialog helpers to the Java
 * CallbackListener.DialogListener. Each Kotlin callback of type (String) -> Unit is wrapped in a
 * Java lambda that forwards the value as a String and returns Unit.INSTANCE. quizNumDialog and
 * meaningDialog take no listener, because they only save a setting or display text.
 */
package com.norvotia.voa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.norvotia.voa.R;
import com.norvotia.voa.helper.FuncHelperKt;
import com.norvotia.voa.listener.CallbackListener;
import com.library.media.helper.FuncKt;

import kotlin.Unit;

/**
 * The older screens' dialogs, returned unshown: the app's own dialogs (FuncHelper, the player's
 * speed dialog) with the old callback.
 */
public final class DialogUtil {

    /**
     * The private constructor keeps the class static-only.
     */
    private DialogUtil() {
    }

    /** The chosen speed, e.g. "1.5". */
    public static Dialog speedDialog(Activity activity, final CallbackListener.DialogListener listener) {
        // The listener is captured in the lambda, so it stays reachable for as long as the dialog
        // is.
        return FuncKt.speedDialog(activity, value -> {
            listener.onCallback(value);
            // A Kotlin function returning Unit must return Unit.INSTANCE when it is written as a
            // Java lambda.
            return Unit.INSTANCE;
        });
    }

    /** The pronunciation player's speed: the same choice, which that screen does not store. */
    public static Dialog speedDialogPron(Activity activity, CallbackListener.DialogListener listener) {
        // The pronunciation speed dialog delegates to the same builder, so both screens offer the
        // same choices and call back the same way.
        return speedDialog(activity, listener);
    }

    /** The chosen WebSettings.TextSize name, e.g. "LARGER". */
    public static Dialog textSizeDialog(Activity activity, final CallbackListener.DialogListener listener) {
        return FuncHelperKt.textSizeDialog(activity, value -> {
            listener.onCallback(value);
            return Unit.INSTANCE;
        });
    }

    /** Calls back only when the deletion is confirmed. */
    public static AlertDialog deleteDialog(Activity activity, String message, final CallbackListener.DialogListener listener) {
        // The positive button reports its own which value, DialogInterface.BUTTON_POSITIVE, so the
        // listener receives "-1". Cancel only cancels the dialog and never calls back.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.delete, (dialog, which) -> listener.onCallback(String.valueOf(which)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    /** Saves the chosen quiz table (Pref) and calls back on "Quiz". */
    public static Dialog quizDialog(Activity activity, final CallbackListener.DialogListener listener) {
        return FuncHelperKt.quizDialog(activity, value -> {
            listener.onCallback(value);
            return Unit.INSTANCE;
        });
    }

    /** Saves the chosen number of questions (Pref). */
    public static Dialog quizNumDialog(Activity activity) {
        return FuncHelperKt.quizNumDialog(activity);
    }

    /** "-1" for again, "-3" for compare. */
    public static AlertDialog resultDialog(Activity activity, String title, String message,
                                           final CallbackListener.DialogListener listener) {
        return FuncHelperKt.resultDialog(activity, title, message, value -> {
            listener.onCallback(value);
            return Unit.INSTANCE;
        });
    }

    public static AlertDialog meaningDialog(Activity activity, String title, String message) {
        // The helper takes only the message, so the title is set on the created dialog before it
        // is returned.
        AlertDialog dialog = FuncHelperKt.meaningDialog(activity, message);
        dialog.setTitle(title);
        return dialog;
    }
}
