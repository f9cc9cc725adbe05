/*
 * Wraps a StoreWordDialogFragment rather than being a dialog itself. show() creates the sheet with
 * the starting word and definition, plus a save callback. The callback writes the edited pair
 * through DatabaseIO, shows a message and tells the listener only when the write succeeded. The
 * listener is read when saving happens, so setDialogListener must be called before the user saves.
 */
package com.norvotia.voa.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.helper.FuncHelperKt;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.ui.dialog.StoreWordDialogFragment;

import kotlin.Unit;

/**
 * Adds a word to the user's vocabulary, or edits one (update with its id): the app's store-word
 * sheet (StoreWordDialogFragment), whose word is saved here and then reported to the listener.
 */
public class StoreWordDialog {
    private final int id;
    private final String word;
    private final String definition;
    private final boolean update;
    /**
     * Optional; when null, a save still happens but nobody is told.
     */
    private CallbackListener.DialogListener listener;
    private StoreWordDialogFragment sheet;

    private StoreWordDialog(int id, String word, String definition, boolean update) {
        this.id = id;
        this.word = word;
        this.definition = definition;
        this.update = update;
    }

    public static StoreWordDialog newInstance(int id, String word, String definition, boolean update) {
        return new StoreWordDialog(id, word, definition, update);
    }

    public void setDialogListener(CallbackListener.DialogListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager, String tag) {
        sheet = new StoreWordDialogFragment().newInstance(word, definition, (newWord, newDefinition) -> {
            // sheet is assigned before it is shown, so it is set by the time the sheet runs this
            // callback; its context gives the database and the message.
            Context context = sheet.requireContext();
            // id and update are passed as given at construction; the edited word and definition
            // come from the sheet.
            boolean saved = DatabaseIO.database(context).insertOrUpdateWord(id, newWord, newDefinition, update);
            FuncHelperKt.showMessage(context, saved ? "Saved" : "Not saved");
            if (saved && listener != null) {
                listener.onCallback(newWord);
            }
            // The Kotlin callback type returns Unit, which Java must return explicitly.
            return Unit.INSTANCE;
        });
        sheet.show(manager, tag);
    }
}
