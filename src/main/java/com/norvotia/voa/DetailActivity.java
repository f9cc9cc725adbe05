/*
 * Displays one stored article's text in a WebView and drives the shared MusicPlayerService
 * singleton from a player bar under it. At startup GetDataAsyncTask registers playerViewListener
 * with the service, picks the track from the intent extras or from the service's current track,
 * and asks the service to play it. The service then calls back through the listener. updateData
 * starts FillDataAsyncTask, which loads the article body from DatabaseIO, wraps it in HTML and
 * refreshes the title, favorite and download icons; the other callbacks move the seek bar and time
 * labels. Repeat, shuffle, speed, text size and keep-screen-on are read from StorageUtil at setup
 * and written back when changed. Text selected in the page reaches StoreWordDialog through the
 * JSInterface bridge.
 */
package com.norvotia.voa;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.database.KEYConstants;
import com.norvotia.voa.dialog.CountdownDialog;
import com.norvotia.voa.dialog.SleepTimerDialog;
import com.norvotia.voa.dialog.StoreWordDialog;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.notifier.PauseMusicNotifier;
import com.norvotia.voa.parent.BASEActivity;
import com.norvotia.voa.service.MusicPlayerService;
import com.norvotia.voa.timer.TimerManager;
import com.norvotia.voa.util.Connectivity;
import com.norvotia.voa.util.DialogUtil;
import com.norvotia.voa.util.FileUtils;
import com.norvotia.voa.util.MUtil;
import com.norvotia.voa.util.StorageUtil;
import com.norvotia.voa.util.UIUtil;
import com.norvotia.voa.views.ObsWebView;
import com.norvotia.voa.views.WebAppInterface;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BASEActivity implements KEYConstants {

    @BindView(android.R.id.empty)
    ProgressBar progressBar;
    @BindView(R.id.adsView)
    LinearLayout adsView;
    @BindView(R.id.webView)
    ObsWebView webView;
    @BindView(R.id.btn_player_repeat)
    ImageButton btnRepeat;
    @BindView(R.id.btn_player_forward)
    ImageButton btnForward;
    @BindView(R.id.btn_player_backward)
    ImageButton btnBackward;
    @BindView(R.id.btn_player_next)
    ImageButton btnNext;
    @BindView(R.id.btn_player_prev)
    ImageButton btnPrev;
    @BindView(R.id.btn_player_play)
    ImageButton btnPlay;
    @BindView(R.id.btn_player_download)
    ImageButton btnDown;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.btn_player_favorite)
    ImageButton btnFavor;
    @BindView(R.id.btn_player_shuffle)
    ImageButton btnShuffle;
    @BindView(R.id.txt_player_progress)
    TextView txtProgress;
    @BindView(R.id.txt_player_duration)
    TextView txtDuration;
    @BindView(R.id.btn_player_textSize)
    ImageButton btnTextSize;
    @BindView(R.id.btn_player_speed)
    TextView btnSpeed;
    @BindView(R.id.player_progress)
    ProgressBar progressPlay;
    @BindView(R.id.player)
    RelativeLayout playerGroup;
    @BindView(R.id.player_seekbar)
    SeekBar seekBar;

    /**
     * Mirrors the "REPEAT" preference; true selects the repeat-one icon and false the repeat-all
     * icon.
     */
    private boolean repeatTrack;
    /**
     * Set by the WebViewClient in initViews: false when a page starts loading, true once it
     * finishes. The print menu item checks it.
     */
    private boolean loadingFinished;
    /**
     * Mirrors the "PREFS_SHUFFLE" preference, which defaults to false.
     */
    private boolean shuffle;

    /**
     * Track currently shown, held as JSON with at least "id", "title", "favorite" and "audio". It
     * is written from GetDataAsyncTask's background thread and from updateData, and read on the UI
     * thread, so many readers check it for null first.
     */
    private JSONObject trackObject;

    /* handle the media player */
    CallbackListener.PlayerViewListener playerViewListener = new CallbackListener.PlayerViewListener() {
        @Override
        public void updateData(JSONObject track) {
            // A null track clears the field but leaves the current page in place; favorite, play
            // and print then have no track to act on.
            trackObject = track;
            if (trackObject != null) {
                new FillDataAsyncTask().execute();
            }
        }

        @Override
        public void onPreparedAudio(int duration) {
            // The seek bar maximum is set directly, while the label change is posted to
            // playerGroup so that it runs on the UI thread.
            seekBar.setMax(duration);
            try {
                playerGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        txtDuration.setText(UIUtil.toTimeAudio(duration));
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void onDuration(final int duration) {
            // Same handling as onPreparedAudio. The duration uses the same units as the positions
            // passed to onTimeChanged and seekTo.
            seekBar.setMax(duration);
            try {
                playerGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        txtDuration.setText(UIUtil.toTimeAudio(duration));
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void onCompletedAudio() {
            // Puts the bar back to 0 and both labels back to the zero_progress string, as at
            // startup.
            resetPlayerInfo();
        }

        @Override
        public void onPaused() {
            // Shows the play icon. The tag records which icon is showing, and it is set inside the
            // posted runnable so it changes on the UI thread.
            UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    btnPlay.setTag(R.drawable.ic_play_normal);
                }
            });
        }

        @Override
        public void onPlaying() {
            UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_pause_selector);

            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    btnPlay.setTag(R.drawable.ic_pause_normal);
                    // Once playback runs, any pause notification posted earlier is cancelled.
                    PauseMusicNotifier.get(getApplicationContext()).cancelNotification();
                }
            });
        }

        @Override
        public void onTimeChanged(final long currentPosition) {
            // Both updates are posted separately, so the bar and the label can change in different
            // frames. The long position is cast to int because SeekBar works in int.
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress((int) currentPosition);
                }
            });

            try {

                playerGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        txtProgress.setText(UIUtil.toTimeAudio(currentPosition));
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void onPreparing(boolean visible) {
            try {
                // The service reports preparation through this callback. showProgressBar disables
                // the player controls and dismissProgressBar enables them again, so this is where
                // the controls locked by configPlayer or prev/next become usable.
                if (visible)
                    showProgressBar();
                else
                    dismissProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCache() {
            // Caching runs only when all three hold: the "CACHE_KEY" preference (default true), a
            // network connection, and storage permission. It passes false to download, while the
            // download button passes true.
            if (StorageUtil.loadBool(getApplicationContext(), "CACHE_KEY", true) &&
                    Connectivity.isConnected(getApplicationContext()) &&
                    MUtil.isStoragePermissionGranted(DetailActivity.this)) {
                MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
                if (servicePlayer != null) {
                    servicePlayer.download(false);
                }
            }
        }

        @Override
        public void onDownloading(final boolean visible) {
            // Swaps the spinner and the download button, so only one of them is visible at a time.
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    progressPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
                    btnDown.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
            });
        }

        @Override
        public void onDownloadSuccess() {
            // Marks the file as stored. Note that a later dismissProgressBar call makes btnDown
            // clickable again.
            UIUtil.setBackgroundResource(btnDown, R.drawable.ic_done_normal);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    btnDown.setClickable(false);
                }
            });
        }

        @Override
        public void onKill() {
            // The service asked for shutdown; finish also sets RESULT_OK, as it does on every
            // exit.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        // Binding must come before initViews, which uses the bound views at once.
        ButterKnife.bind(this);

        // init views
        initViews();
    }

    @Override
    protected void onPause() {
        // The player notification is created only while audio is playing, so a paused or stopped
        // player leaves none when the activity goes to the background.
        super.onPause();
        // create notification player
        MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
        if (servicePlayer != null && servicePlayer.isPlaying()) {
            servicePlayer.createNotificationPlayer();
        }
    }

    /* This method is used to create the system menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);

        // On screens 720 px wide or less, text size and speed are offered as menu items.
        // configPlayer shows the matching buttons only when the width is over 720, so each option
        // appears in exactly one place. Speed also needs Android M (API 23) in both places.
        if (UIUtil.getWidth(getApplicationContext()) <= 720) {
            MenuItem item = menu.findItem(R.id.menu_text_size);
            item.setVisible(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MenuItem item1 = menu.findItem(R.id.menu_speed_player);
                item1.setVisible(true);
            }
        }

        // Printing needs KitKat (API 19), the same bound createWebPrintJob checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MenuItem item = menu.findItem(R.id.menu_print);
            item.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /* This method is used to handle the event click on the system menu. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Menu items reuse the button handlers, passing null because those handlers never read
            // the view.
            case R.id.menu_text_size:
                try {
                    btnTextSizeOnClick(null);
                } catch (Exception e) {

                }
                break;
            case R.id.menu_speed_player:
                try {
                    btnSpeedOnClick(null);
                } catch (Exception e) {

                }
                break;
            case R.id.menu_timer_off:
                try {
                    // If a sleep timer is set for a time still in the future, the countdown dialog
                    // shows the time left. If no time is set, or it has passed, the dialog for
                    // setting a new timer opens. For example, a timer due 10 minutes from now
                    // opens the countdown dialog, and one due 5 minutes ago opens the sleep timer
                    // dialog.
                    Date scheduledTime = TimerManager.get(this).getScheduledTime();
                    Date now = new Date();
                    if (scheduledTime != null && scheduledTime.getTime() > now.getTime()) {
                        CountdownDialog.newInstance().show(getSupportFragmentManager(), "countdownDialog");
                    } else {
                        SleepTimerDialog.newInstance().show(getSupportFragmentManager(), "sleepTimerDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_print:
                try {
                    // Printing the WebView needs a fully loaded page; until onPageFinished runs, a
                    // toast explains this instead.
                    if (loadingFinished) {
                        createWebPrintJob(webView);
                    } else {
                        MUtil.toastMessage(getApplicationContext(), getString(R.string.print_message));
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Add the custom item to the text selection menu
        final Menu menu = mode.getMenu();
        // Adds the clickable "ADD" item at order 0 whenever text is selected in the page.
        addMenuItem(menu, 0, true);

        super.onActionModeStarted(mode);
    }

    /* This callback method is called by Android when system asking for permissions. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, and requestCode is ignored. Any granted request
        // therefore starts download(false), which is the same call onCache makes.
        if (grantResults != null && grantResults.length != 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            if (servicePlayer != null) {
                servicePlayer.download(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            // Stops playback when the activity leaves the screen, but only if the "AUTO_STOP"
            // preference is set (default false).
            if (servicePlayer != null && StorageUtil.loadBool(getApplicationContext(), "AUTO_STOP", false)) {
                servicePlayer.stopMedia();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the labels, detaches this activity's listener from the service, and drops the
            // keep-screen-on flag set by configScreen. Any failure is only printed.
            resetPlayerInfo();

            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            if (servicePlayer != null) {
                servicePlayer.unRegisterServicePlayerListener();
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Returns the launching intent, with its extras, to the caller as the result on every
        // finish, onKill included.
        setResult(RESULT_OK, getIntent());

        super.finish();
    }

    /* Adds the "ADD" item that passes the selected web text to the word dialog. */
    private void addMenuItem(Menu menu, int order, boolean clickable) {
        // Adds "ADD" to the text-selection action mode. With clickable false the item has no click
        // handling.
        MenuItem addWordItem = menu.add(Menu.NONE, android.R.id.addToDictionary, order, "ADD");
        // SHOW_AS_ACTION_ALWAYS keeps the item visible in the selection bar, not in its overflow.
        addWordItem.setIcon(R.drawable.ic_add_normal);
        addWordItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (clickable) {
            addWordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // The script reads the page selection by the first browser API available and
                    // hands the text to the object registered as "JSInterface" in initViews. That
                    // name must match the one given to addJavascriptInterface.
                    if (item.getItemId() == android.R.id.addToDictionary) {
                        String script = "javascript:" +
                                "(function getSelectedText() {var txt;if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {txt = window.document.getSelection().toString();} else if (window.document.selection) {txt = window.document.selection.createRange().text;}JSInterface.getText(txt);})()";
                        // evaluateJavascript exists from KitKat on. Older versions run the same
                        // code by loading it as a javascript: URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(script, null);
                        } else {
                            webView.loadUrl(script);
                        }
                    }
                    // Returning false does not consume the click, so the action mode still gets
                    // its normal handling of the item.
                    return false;
                }
            });
        }
    }

    private void initViews() {
        // initViews is called from onCreate on the UI thread, so runOnUiThread runs this runnable
        // at once, before the code below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Listener setup runs on the UI thread, which is the thread that owns the views.
                configViews(); // setup views event
            }
        });

        // set the WebView background color
        webView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // let's set text size preference
        String textSize = StorageUtil.loadString(getApplicationContext(), "WEB_TEXT_SIZE", "NORMAL");
        // The stored name must be a WebSettings.TextSize constant, or valueOf throws
        // IllegalArgumentException. Values are written by btnTextSizeOnClick, with "NORMAL" as the
        // default.
        webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(textSize));

        // load web if exists
        new GetDataAsyncTask().execute();

        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the page spinner that GetDataAsyncTask showed in onPreExecute.
                progressBar.setVisibility(View.GONE);
                loadingFinished = true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingFinished = false;
            }

            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // Returning true means the WebView does not follow tapped links, and nothing else
                // here opens them, so the article stays on screen.
                return true;
            }
        });

        webView.setScrollViewCallbacks(this);
        webView.setOnScrollChangeListener(new ObsWebView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Example: a move from scrollY 100 to 150 hides the button, and a move from 150 to
                // 100 shows it. Equal positions, or a move that ends at 0, leave it unchanged.
                if (scrollY > oldScrollY && scrollY > 0) {
                    // Scrolling down
                    fab.hide();
                } else {
                    // Scrolling up
                    if (oldScrollY > scrollY) {
                        fab.show();
                    }
                }
            }
        });

        // JavaScript must be on for the selection script in addMenuItem to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(new CallbackListener.WebViewListener() {
            @Override
            public void onCallback(String word) {
                // Empty or null selections are ignored. Otherwise the word opens a new
                // StoreWordDialog with -1, the word, an empty string and false.
                if (!TextUtils.isEmpty(word)) {
                    StoreWordDialog dialog = StoreWordDialog.newInstance(-1, word, "", false);
                    if (dialog != null) {
                        dialog.show(getSupportFragmentManager(), "store");
                    }
                }
            }
        }), "JSInterface");

        // configure player UI
        configPlayer();

        // configure the UI configuration
        configScreen();
    }

    private void configPlayer() {
        // Starts from zeroed labels and locked controls until the service reports preparation
        // through onPreparing.
        resetPlayerInfo();

        // show progress bar
        showProgressBar();

        // set repeat button
        repeatTrack = StorageUtil.loadBool(getApplicationContext(), "REPEAT", true);
        // Repeat defaults to true, so a fresh install shows the repeat-one icon.
        UIUtil.setBackgroundResource(btnRepeat, repeatTrack ? R.drawable.btn_repeat_one_selector : R.drawable.btn_repeat_all_selector);

        // set shuffle button
        shuffle = StorageUtil.loadBool(getApplicationContext(), "PREFS_SHUFFLE", false);
        UIUtil.setBackgroundResource(btnShuffle, shuffle ? R.drawable.btn_shuffle_selector : R.drawable.btn_shuffle_off_selector);

        // show text size & speed buttons on wide screens
        if (UIUtil.getWidth(getApplicationContext()) > 720) {
            btnTextSize.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnSpeed.setVisibility(View.VISIBLE);

                // The stored speed string is shown with an "x" suffix; the default "1.0" shows as
                // "1.0x".
                String speed = StorageUtil.loadString(getApplicationContext(), "SPEED", "1.0");
                btnSpeed.setText(speed + "x");
            }
        }
    }

    private void configViews() {
        // User drags on the seek bar are sent to the service through this listener.
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button opens the same word dialog as the "ADD" item, but with no
                // word filled in.
                StoreWordDialog dialog = StoreWordDialog.newInstance(-1, "", "", false);
                if (dialog != null) {
                    dialog.show(getSupportFragmentManager(), "store");
                }
            }
        });
    }

    private void configScreen() {
        // Defaults to true. onDestroy clears the flag again.
        boolean keepScreenOn = StorageUtil.loadBool(getApplicationContext(), "SCREEN_ON", true);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void btnRewindOnClick(View view) {
        try {
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            if (servicePlayer != null) {
                // true asks the service to seek backwards; btnForwardOnClick passes false.
                servicePlayer.seekTime(true);
            }
        } catch (Exception e) {

        }
    }

    public void btnForwardOnClick(View view) {
        try {
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            if (servicePlayer != null) {
                servicePlayer.seekTime(false);
            }
        } catch (Exception e) {

        }
    }

    public void btnFavoriteOnClick(View view) {
        try {
            if (trackObject != null) {
                // wasFavorite is the favorite state before the toggle ("1" gives true). It is
                // passed to updateFavorite unchanged. The playlist entry and the icon get the
                // opposite state, e.g. "1" becomes "0" with the not-favorited icon.
                boolean wasFavorite = trackObject.getString("favorite").equals("1");

                DatabaseIO database = DatabaseIO.database(getApplicationContext());
                // The update returns -1 on failure. Only on success are the service's playlist
                // entry and the icon changed.
                long affectedRows = database.updateFavorite(trackObject.getInt("id"), wasFavorite, 0);
                if (affectedRows != -1) {
                    MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
                    if (servicePlayer != null && servicePlayer.getPlaylist() != null && servicePlayer.getPlaylist().size() != 0) {
                        // The playlist index comes from the stored "audioIndex". An index out of
                        // range throws, and the outer catch drops it, so the icon stays as it was.
                        int audioIndex = StorageUtil.loadInt(getApplicationContext(), "audioIndex");

                        JSONObject playlistTrack = servicePlayer.getPlaylist().get(audioIndex);
                        playlistTrack.put("favorite", wasFavorite ? "0" : "1");

                        UIUtil.setBackgroundResource(btnFavor, wasFavorite ? R.drawable.btn_favorite_selector : R.drawable.btn_favorited_selector);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void btnShuffleOnClick(View view) {
        try {
            // The new state is saved before the icon changes, so the preference and the field
            // agree even if the icon update fails.
            shuffle = !shuffle;
            StorageUtil.storeBool(this, "PREFS_SHUFFLE", shuffle);

            // set shuffle button image
            UIUtil.setBackgroundResource(btnShuffle, shuffle ? R.drawable.btn_shuffle_selector : R.drawable.btn_shuffle_off_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnPrevOnClick(View view) {
        MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
        if (servicePlayer == null) {
            // With no service there is nothing to move, and the controls stay as they were.
            return;
        }

        resetPlayerInfo();

        // show progress bar
        showProgressBar();

        try {
            servicePlayer.previousAudio();
        } catch (Exception e) {
            // If the call throws, the service will not report preparation, so the controls are
            // unlocked here. Otherwise they stay locked until onPreparing(false).
            dismissProgressBar();
            e.printStackTrace();
        }
    }

    public void btnNextOnClick(View view) {
        MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
        if (servicePlayer == null) {
            return;
        }

        resetPlayerInfo();

        // show progress bar
        showProgressBar();

        try {
            servicePlayer.nextAudio();
        } catch (Exception e) {
            // Same recovery as in btnPrevOnClick: the controls are unlocked when nextAudio throws.
            dismissProgressBar();
            e.printStackTrace();
        }
    }

    public void btnPlayOnClick(View view) {
        try {
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            if (servicePlayer == null) {
                return;
            }

            // Three states: playing pauses (passing true), paused resumes, and anything else
            // starts trackObject from the beginning.
            if (servicePlayer.isPlaying()) {
                servicePlayer.pauseMedia(true);
            } else if (servicePlayer.isPause()) {
                servicePlayer.playMedia();
            } else {
                servicePlayer.playTrack(trackObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnRepeatOnClick(View view) {
        try {
            repeatTrack = !repeatTrack;
            StorageUtil.storeBool(getApplicationContext(), "REPEAT", repeatTrack);
            // true shows repeat-one and false shows repeat-all, the same mapping as configPlayer.
            UIUtil.setBackgroundResource(btnRepeat, repeatTrack ? R.drawable.btn_repeat_one_selector : R.drawable.btn_repeat_all_selector);
        } catch (Exception e) {

        }
    }

    public void btnDownloadOnClick(View view) {
        // Check internet connection
        boolean connected = Connectivity.isConnected(getApplicationContext());
        // Without a connection a toast is shown. Without storage permission nothing happens here;
        // if permission is granted later, onRequestPermissionsResult starts download(false).
        if (connected) {
            // then we need some permission
            if (MUtil.isStoragePermissionGranted(DetailActivity.this)) {

                MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
                if (servicePlayer != null) {
                    servicePlayer.download(true);
                }
            }
        } else {
            // no connection message
            MUtil.toastMessage(getApplicationContext(), getString(R.string.no_connection_message));
        }
    }

    /* Set player speed */
    public void btnSpeedOnClick(View view) {
        try {
            Dialog dialog = DialogUtil.speedDialog(this, new CallbackListener.DialogListener() {
                @Override
                public void onCallback(String value) {
                    String currentValue = StorageUtil.loadString(getApplicationContext(), "SPEED", "1.0");
                    // The dialog value is applied only when it differs from the stored one
                    // (default "1.0"). The label changes first, then the service, then the
                    // preference. For example, "1.5" becomes 1.5f for setSpeed and is shown as
                    // "1.5x".
                    if (!currentValue.equals(value)) {
                        // set some new value
                        btnSpeed.setText(value + "x");

                        MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
                        if (servicePlayer != null) {
                            servicePlayer.setSpeed(Float.parseFloat(value));
                        }

                        // storing some new value
                        StorageUtil.storeString(getApplicationContext(), "SPEED", value);
                    }
                }
            });
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    /* Set text zoom */
    public void btnTextSizeOnClick(View view) {
        try {
            Dialog dialog = DialogUtil.textSizeDialog(this, new CallbackListener.DialogListener() {
                @Override
                public void onCallback(String value) {
                    String currentValue = StorageUtil.loadString(getApplicationContext(), "WEB_TEXT_SIZE", "NORMAL");
                    // A new size is applied, and FillDataAsyncTask renders the page again with it.
                    // The preference is saved even when webView is null.
                    if (!currentValue.equals(value)) {
                        if (webView != null) {
                            webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(value));
                            new FillDataAsyncTask().execute();
                        }

                        // storing some new value
                        StorageUtil.storeString(getApplicationContext(), "WEB_TEXT_SIZE", value);
                    }
                }
            });
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    /* Shows the player loading state and disables the player controls. */
    private void showProgressBar() {
        try {
            // The visibility swap is posted to the UI thread, while the clickability below changes
            // at once.
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressPlay.setVisibility(View.VISIBLE);
                        btnDown.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

        // All six transport controls are locked, so taps cannot reach the service while a track is
        // loading.
        btnPlay.setClickable(false);
        btnDown.setClickable(false);
        btnNext.setClickable(false);
        btnPrev.setClickable(false);
        btnBackward.setClickable(false);
        btnForward.setClickable(false);
    }

    private void dismissProgressBar() {
        try {
            // Mirror image of showProgressBar: the spinner is hidden, the download button shown,
            // and the same six controls are unlocked.
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressPlay.setVisibility(View.GONE);
                        btnDown.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

        btnPlay.setClickable(true);
        btnDown.setClickable(true);
        btnNext.setClickable(true);
        btnPrev.setClickable(true);
        btnForward.setClickable(true);
        btnBackward.setClickable(true);
    }

    private void resetPlayerInfo() {
        try {
            // The bar is reset at once, while the text is posted; both labels show zero_progress.
            seekBar.setProgress(0);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    txtProgress.setText(getString(R.string.zero_progress));
                    txtDuration.setText(getString(R.string.zero_progress));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            // Only user drags seek. onTimeChanged calls setProgress with fromUser false, so
            // programmatic updates do not loop back into seekTo.
            if (fromUser && servicePlayer != null) {
                servicePlayer.seekTo(progress);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /* This class is used to execute some job in background thread instead of main thread. */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
            // This is the page spinner, android.R.id.empty; onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        protected Boolean doInBackground(Context... contexts) {

            // Runs off the UI thread. With no service instance, trackObject stays null and nothing
            // plays.
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            if (servicePlayer != null) {
                servicePlayer.registerServicePlayerListener(playerViewListener);

                try {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        // Intent extras take priority over the service's current track. The extra
                        // holds the track as a JSON string.
                        trackObject = new JSONObject(extras.getString(EXTRAS));
                    } else {
                        trackObject = servicePlayer.getCurrentTrack();
                    }
                    // The service's callbacks, starting with updateData, reach playerViewListener,
                    // which was registered just above.
                    servicePlayer.playTrack(trackObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The result is always null, and onPostExecute never reads it.
            return null;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Runs on the UI thread once the track is handed over: the banner is loaded into
            // adsView and the service loads its playlist.
            admobBanner(getApplicationContext(), adsView);
            MusicPlayerService servicePlayer = MusicPlayerService.getInstance();
            if (servicePlayer != null) {
                servicePlayer.loadPlayList();
            }
        }

    }

    /* This class is used to execute some job in background thread instead of main thread. */
    private class FillDataAsyncTask extends AsyncTask<Context, Void, String> {

        protected String doInBackground(Context... contexts) {
            try {
                if (trackObject != null) {
                    DatabaseIO database = DatabaseIO.database(getApplicationContext());
                    // The article body is looked up by the track's "id". A null track or any
                    // exception gives null, which onPostExecute skips.
                    String content = database.getContentWithId(trackObject.getInt("id"), 0);

                    return processHtmlWithObject(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String strHTML) {
            super.onPostExecute(strHTML);

            // An empty or null result leaves the current page and the title untouched.
            if (!TextUtils.isEmpty(strHTML)) {
                // Loaded with a null base URL, so the HTML is rendered as text in UTF-8.
                webView.loadDataWithBaseURL(null, strHTML, "text/html", "UTF-8", null);
                fab.setVisibility(View.VISIBLE);
                try {
                    setTitle(trackObject.getString("title"));

                    // let's see its state
                    boolean favorite = trackObject.getString("favorite").equals("1");

                    // Set favorite button image
                    UIUtil.setBackgroundResource(btnFavor, favorite ? R.drawable.btn_favorited_selector : R.drawable.btn_favorite_selector);

                    // let's see if its file already exists in phone
                    boolean fileExist = FileUtils.fileExists(getApplicationContext(),
                            trackObject.getString("audio"));
                    if (fileExist) {
                        // set download button image
                        UIUtil.setBackgroundResource(btnDown, R.drawable.ic_done_normal);
                    } else {
                        // set download button image
                        UIUtil.setBackgroundResource(btnDown, R.drawable.btn_download_selector);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private String processHtmlWithObject(String content) {
            // we need to build some html
            StringBuilder builder = new StringBuilder("<!DOCTYPE html>");
            try {
                String colorText = "#000000"; // default text color
                boolean isNightMode = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
                // Night mode switches the text from "#000000" to "#ffffff"; with "NIGHT_MODE"
                // false the text stays black.
                if (isNightMode) {
                    // override text color in night mode
                    colorText = "#ffffff"; // custom text color
                }

                builder.append("<html>");
                builder.append("<head>");
                builder.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
                // Images are limited to the screen width, and the viewport lets the user zoom. The
                // refresh meta tag asks the page to reload after 1800 seconds.
                builder.append("<style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style>");
                builder.append("<meta http-equiv=\"REFRESH\" content=\"1800\" />");
                builder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" />");
                builder.append("</head>");
                builder.append("<body>");
                // The stored content is inserted as is, so its own HTML markup is rendered.
                builder.append("<p><font color=\"" + colorText + "\">" + content + "<font/></p>");
                builder.append("</body>");
                builder.append("</html>");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return builder.toString();
        }
    }

    private void createWebPrintJob(WebView view) {
        // Print support begins at KitKat; the menu item is shown only from that version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        try {
            if (trackObject != null) {
                // Get a PrintManager instance
                PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter();
                // The job name is the app name followed directly by the title, with no separator
                // between them.
                String jobName = getString(R.string.app_name) + trackObject.getString("title");
                printManager.print(jobName, printAdapter,
                        new PrintAttributes.Builder().build());
            }
        } catch (Exception e) {

        }
    }
}
