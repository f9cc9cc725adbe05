/*
 * Declares the interfaces through which the players, dialogs, web view and lists report back to
 * the screens that implement them.
 */
package com.norvotia.voa.listener;

import org.json.JSONObject;

/**
 * The callbacks of the older screens: the players' events, the dialogs' answers, the web view's
 * selected text and the lists' row actions.
 */
public interface CallbackListener {

    /**
     * Events of MusicPlayerService and OtherPlayer, always delivered on the main thread. Times and
     * durations are in milliseconds.
     */
    interface PlayerViewListener {
        void updateData(JSONObject track);

        void onPreparedAudio(int duration);

        void onDuration(int duration);

        void onCompletedAudio();

        void onPaused();

        void onPlaying();

        void onTimeChanged(long currentPosition);

        void onPreparing(boolean visible);

        void onCache();

        void onDownloading(boolean visible);

        void onDownloadSuccess();

        void onKill();
    }

    /** A dialog's answer, e.g. the chosen speed "1.5" or the button id "-1". */
    interface DialogListener {
        void onCallback(String value);
    }

    /** The text selected in the web view. */
    interface WebViewListener {
        void onCallback(String selectedText);
    }

    /** A row's popup action: R.id.item_update or R.id.item_delete, and the row's position. */
    interface ItemClickCallback {
        void onCallback(int viewId, int position);
    }

    /** A row asking to be played, and a row opened (the moment for an interstitial ad). */
    interface AdapterCallback {
        /**
         * row is the item's JSON row; SpeakAdapter passes a pronunciation sound's row from its
         * speak button.
         */
        void onCallback(JSONObject row);

        /**
         * SpeakAdapter calls this right after starting the detail screen for a tapped row.
         */
        void showAds();
    }
}
