/*
 * Lists the entries returned by DatabaseIO's getPCategory, with an audio player bar that plays a
 * row's "audio" value when the adapter reports that row. GetDataAsyncTask creates the OtherPlayer
 * and loads the list off the UI thread, then installs a SpeakAdapter that calls adapterCallback.
 * The player reports its state through playerViewListener, which updates the seek bar, the
 * play/pause button and the loading spinner, posting view changes to the UI thread. Because the
 * task creates the player, playback, seeking and the play button all depend on the task having
 * run, and onDestroy stops the player and drops it.
 */
package com.norvotia.voa;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotia.voa.adapter.SpeakAdapter;
import com.norvotia.voa.common.Item;
import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.database.KEYConstants;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.parent.BASEActivity;
import com.norvotia.voa.player.OtherPlayer;
import com.norvotia.voa.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class PronActivity extends BASEActivity implements KEYConstants {

    @BindView(android.R.id.list)
    ObservableListView listView;
    @BindView(android.R.id.empty)
    ProgressBar progressBar;
    @BindView(R.id.adsView)
    LinearLayout adsView;
    @BindView(R.id.btn_player_play)
    ImageButton btnPlay;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.progressBar)
    ProgressBar progressPlay;
    @BindView(R.id.player)
    RelativeLayout playerGroup;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The player is created by the background task, so it may still be null here; when it
        // exists, it is stopped before the screen goes away.
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        swipeRefresh.setEnabled(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                configViews();
            }
        });
        // configViews has already run, because runOnUiThread executes at once on the UI thread, so
        // listeners exist before the load starts.
        new GetDataAsyncTask().execute();
    }

    private void configViews() {
        listView.setScrollViewCallbacks(this);
        // The progress bar stands in for the list until an adapter with rows is set.
        listView.setEmptyView(progressBar);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Rows without an "audio" field are ignored and playback errors are logged; showAds lets the
     * adapter trigger the inherited interstitial ad.
     */
    private CallbackListener.AdapterCallback adapterCallback = new CallbackListener.AdapterCallback() {
        @Override
        public void onCallback(JSONObject row) {
            try {
                if (row.has("audio")) player.play(row.getString("audio"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void showAds() {
            showInterstitialAd();
        }
    };

    /**
     * Toggles pause and resume from the player's current state; the player must already exist,
     * since GetDataAsyncTask creates it.
     */
    public void btnPlayOnClick(View view) {
        if (player.isPlaying()) {
            player.pauseAudio();
        } else {
            player.continueAudio();
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek the player; the setProgress calls from onTimeChanged arrive
            // with fromUser false, so they don't feed back into a seek.
            if (fromUser && player != null) {
                player.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * The spinner change is posted through playerGroup so it runs on the UI thread; the play
     * button is unclickable while the spinner shows, and dismissProgressBar undoes both.
     */
    private void showProgressBar() {
        try {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    progressPlay.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) { /*ignored*/ }
        btnPlay.setClickable(false);
    }

    private void dismissProgressBar() {
        try {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    progressPlay.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) { /*ignored*/ }
        btnPlay.setClickable(true);
    }

    private OtherPlayer player;
    private SpeakAdapter speakAdapter;
    /**
     * Receives callbacks from OtherPlayer; the seek bar's maximum and progress take the duration
     * and positions the player reports, and seekTo gets the same units back.
     */
    private CallbackListener.PlayerViewListener playerViewListener = new CallbackListener.PlayerViewListener() {
        @Override
        public void onPreparedAudio(int duration) {
            dismissProgressBar();
            seekBar.setMax(duration);
        }

        @Override
        public void onCache() {
        }

        @Override
        public void onDuration(int duration) {
            seekBar.setMax(duration);
        }

        @Override
        public void onCompletedAudio() {
            // On completion the bar rewinds to 0 and the button returns to play; the tag records
            // which icon is currently shown.
            seekBar.setProgress(0);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
                    btnPlay.setTag(R.drawable.ic_play_normal);
                }
            });
        }

        @Override
        public void onPaused() {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
                    btnPlay.setTag(R.drawable.ic_play_normal);
                }
            });
        }

        @Override
        public void onPlaying() {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_pause_selector);
                    btnPlay.setTag(R.drawable.ic_pause_normal);
                }
            });
        }

        @Override
        public void onTimeChanged(final long currentPosition) {
            // Posting keeps each position update on the UI thread; the long is cast to int to
            // match the int maximum set from the duration.
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress((int) currentPosition);
                }
            });
        }

        @Override
        public void onPreparing(final boolean visible) {
            try {
                if (visible) {
                    showProgressBar();
                } else {
                    dismissProgressBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDownloading(final boolean visible) {
            // Download progress uses the same spinner as preparation but leaves the play button
            // clickable.
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    progressPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onDownloadSuccess() {
        }

        @Override
        public void onKill() {
        }

        @Override
        public void updateData(JSONObject track) {
        }
    };

    /**
     * Creates the player and reads the list in the background; player is assigned here, so it
     * stays null until this task reaches that line.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<Item>> {
        @Override
        protected ArrayList<Item> doInBackground(Context... params) {
            try {
                player = new OtherPlayer(getApplicationContext(), playerViewListener);
                return DatabaseIO.database(getApplicationContext()).getPCategory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            admobBanner(getApplicationContext(), adsView);
        }

        @Override
        protected void onPostExecute(ArrayList<Item> items) {
            super.onPostExecute(items);
            try {
                // Only a non-empty list installs the adapter and shows the player bar; ads are
                // loaded in either case.
                if (items != null && items.size() != 0) {
                    speakAdapter = new SpeakAdapter(PronActivity.this, items, adapterCallback);
                    listView.setAdapter(speakAdapter);
                    playerGroup.setVisibility(View.VISIBLE);
                    speakAdapter.notifyDataSetChanged();
                }
                loadADS(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
