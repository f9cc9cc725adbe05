/*
 * Shows one pronunciation lesson: a header built from the JSON passed in the launching intent, a
 * list of related rows loaded from the database, and an audio player bar. onCreate binds the views
 * and sets up the list and header. getExtras then parses the extras and starts GetDataAsyncTask,
 * which creates the OtherPlayer in the background and fetches the rows. Tapping a row, or a
 * callback from the adapter, passes that row to play, which hands its audio to the player. The
 * player reports back through playerViewListener, which drives the seek bar, the play button icon
 * and the spinner, while the seek bar and the speed menu send changes back to the player.
 */
package com.norvotia.voa;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotia.voa.adapter.DetailAdapter;
import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.database.KEYConstants;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.parent.BASEActivity;
import com.norvotia.voa.player.OtherPlayer;
import com.norvotia.voa.service.MusicPlayerService;
import com.norvotia.voa.util.Connectivity;
import com.norvotia.voa.util.DialogUtil;
import com.norvotia.voa.util.IntentUtil;
import com.norvotia.voa.util.MUtil;
import com.norvotia.voa.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PronDeActivity extends BASEActivity implements KEYConstants {

  @BindView(android.R.id.list) ObservableListView listView;

  @BindView(android.R.id.empty) ProgressBar progressBar;

  @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefresh;

  @BindView(R.id.adsView) LinearLayout adsView;

  @BindView(R.id.btn_player_play) ImageButton btnPlay;

  @BindView(R.id.seekbar) SeekBar seekBar;

  @BindView(R.id.progressBar) ProgressBar progressPlay;

  @BindView(R.id.player) RelativeLayout playerGroup;

  private DetailAdapter detailAdapter;

  private View headerView;

  /**
   * The lesson passed in the intent. It supplies the screen title, the header texts, the video
   * link and the database id, and when it has audio it is also inserted into the list.
   */
  private JSONObject jsonObject;

  /**
   * Assigned inside GetDataAsyncTask.doInBackground, so it stays null until that task runs. The
   * adapter callback, the seek listener and onDestroy check for null before using it.
   */
  private OtherPlayer player;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pronunciation);
    ButterKnife.bind(this);
    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.pronun, menu);
    // The speed item is hidden below Android 6.0 (API 23), so the speed dialog can only be opened
    // on M and later.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      menu.findItem(R.id.menu_speed_player).setVisible(false);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.menu_speed_player:
        try {
          // The dialog hands back the chosen speed as text, which is parsed as a float, so "1.5"
          // becomes 1.5f. The surrounding catch covers only building and showing the dialog, not
          // this later callback.
          Dialog dialog = DialogUtil.speedDialogPron(this, new CallbackListener.DialogListener() {
            @Override public void onCallback(String newSpeed) {
              player.setSpeed(Float.parseFloat(newSpeed));
            }
          });
          if (dialog != null) {
            dialog.show();
          }
        } catch (Exception ignored) {
        }
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    // Stops playback and drops the reference, so the adapter callback and the seek listener, which
    // check for null, do nothing afterwards.
    if (player != null) {
      player.stop();
      player = null;
    }
    super.onDestroy();
  }

  /**
   * Runs once from onCreate, after binding. The adapter starts with an empty list, so the empty
   * view (the loading ProgressBar) shows until GetDataAsyncTask adds rows.
   */
  private void initViews() {
    // pull-down to refresh data disable
    swipeRefresh.setEnabled(false);
    // listView
    listView.setEmptyView(progressBar);
    // listview header
    headerView = getLayoutInflater().inflate(R.layout.pron_detail_list_header, null);
    // The header becomes list position 0, which is why the item click listener subtracts one to
    // reach adapter indexes.
    listView.addHeaderView(headerView);
    // listview adapter
    detailAdapter =
        new DetailAdapter(getApplicationContext(), R.layout.pron_detail_list_item, new ArrayList<JSONObject>(), adapterCallback);
    listView.setAdapter(detailAdapter);
    // configuration
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // onCreate runs on the UI thread, so runOnUiThread runs this at once, and the listeners
        // are attached before getExtras starts the load.
        configViews();
      }
    });
    getExtras();
  }

  private void configViews() {
    seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    listView.setOnItemClickListener(onItemClickListener);
    listView.setScrollViewCallbacks(this);
  }

  /**
   * Any failure here is caught and printed: a missing extras bundle, unparsable JSON, or a missing
   * "content", "desc" or "image" key. The task starts before the header is filled, so the list
   * still loads even when a header key is missing.
   */
  private void getExtras() {
    try {
      Bundle bundle = getIntent().getExtras();
      //noinspection ConstantConditions
      jsonObject = new JSONObject(bundle.getString(EXTRAS));
      if (jsonObject != null) {
        new GetDataAsyncTask().execute();
        if (headerView != null) {
          ((TextView) headerView.findViewById(R.id.title)).setText(jsonObject.getString("content"));
          ((TextView) headerView.findViewById(R.id.stitle)).setText(Html.fromHtml(jsonObject.getString("desc")));
          ImageView illustration = headerView.findViewById(R.id.illustration);
          // When UIUtil.getDrawable returns 0, setImageResource is skipped and the illustration
          // keeps whatever the layout gives it.
          int drawableId = UIUtil.getDrawable(getApplicationContext(), jsonObject.getString("image"));
          if (drawableId != 0) {
            illustration.setImageResource(drawableId);
          }
          headerView.findViewById(R.id.btn_open_video).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              try {
                // Without a "video" key the button does nothing.
                if (jsonObject.has("video")) {
                  IntentUtil.watchYoutubeVideo(PronDeActivity.this, jsonObject.getString("video"));
                }
              } catch (JSONException ignored) {
              }
            }
          });
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Rows without an "audio" key are ignored. Any exception from the player, including a null
   * player before the task has created it, is caught and printed.
   */
  private void play(JSONObject row) {
    try {
      if (row.has("audio")) {

        // play
        player.play(row.getString("audio"));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Toggles on the player's current state: it pauses if audio is playing and otherwise resumes.
   */
  public void btnPlayOnClick(View view) {
    if (player.isPlaying()) {
      player.pauseAudio();
    } else {
      player.continueAudio();
    }
  }

  /**
   * The spinner change is posted to playerGroup so it runs on the UI thread. The play button is
   * made unclickable at once, so taps cannot pause or resume while audio prepares. Exceptions are
   * ignored.
   */
  private void showProgressBar() {
    try {
      playerGroup.post(new Runnable() {
        @Override public void run() {
          progressPlay.setVisibility(View.VISIBLE);
        }
      });
      btnPlay.setClickable(false);
    } catch (Exception ignored) {
    }
  }

  private void dismissProgressBar() {
    try {
      playerGroup.post(new Runnable() {
        @Override public void run() {
          progressPlay.setVisibility(View.GONE);
        }
      });
      btnPlay.setClickable(true);
    } catch (Exception ignored) {
    }
  }

  //==============================================================================================

  private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {

    /**
     * Creates the player here, off the UI thread, then reads the related rows by passing the fixed
     * 26 and the lesson's "id" to getItems. Any error returns null, which onPostExecute treats as
     * nothing to show.
     */
    @Override protected ArrayList<JSONObject> doInBackground(Context... params) {
      try {
        player = new OtherPlayer(getApplicationContext(), playerViewListener);
        return DatabaseIO.database(getApplicationContext()).getItems(26, jsonObject.getString("id"), false);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }

    /**
     * Runs on the UI thread before doInBackground. It sets the screen title from "title" and loads
     * the banner into adsView, and a missing title is ignored.
     */
    @Override protected void onPreExecute() {
      super.onPreExecute();
      try {
        setTitle(jsonObject.getString("title"));
      } catch (Exception ignored) {
      }
      admobBanner(getApplicationContext(), adsView); // ads banner
    }

    @Override protected void onPostExecute(ArrayList<JSONObject> result) {
      super.onPostExecute(result);
      // A null result leaves the list empty, so the loading ProgressBar stays and playerGroup is
      // never made visible.
      if (result != null) {
        try {
          for (JSONObject row : result) {
            detailAdapter.add(row);
          }
          // The source item is inserted at index 1 of the backing list, so it shows as the second
          // row. With zero rows, add(1, ...) throws and the catch leaves playerGroup hidden. A
          // missing "audio" key reads as empty, so the item is not inserted.
          if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("audio"))) {
            detailAdapter.jsonObjects.add(1, jsonObject);
          }
          playerGroup.setVisibility(View.VISIBLE);

          // notify data set changed
          detailAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Lets DetailAdapter request playback of a row. The null check on player ignores requests made
   * before the background task has created it.
   */
  private CallbackListener.AdapterCallback adapterCallback = new CallbackListener.AdapterCallback() {
    @Override public void showAds() {

    }

    @Override public void onCallback(JSONObject row) {
      if (row != null && player != null) {
        play(row);
      }
    }
  };

  private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // Position 0 is the header and is skipped, and every other position shifts down by one, so
      // tapping position 2 plays adapter item 1.
      if (position != 0) {
        try {
          JSONObject row = detailAdapter.getItem(position - 1);
          if (row != null) {
            play(row);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  };

  private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user drags seek. onTimeChanged sets the progress from code with fromUser false, so
      // the player is not sent back to its own position.
      if (fromUser && player != null) {
        player.seekTo(progress);
      }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {

    }
  };

  // player's view listener
  private CallbackListener.PlayerViewListener playerViewListener = new CallbackListener.PlayerViewListener() {
    @Override public void updateData(JSONObject track) {
    }

    // The seek bar's max is the duration reported here, and its progress is the time from
    // onTimeChanged, so a drag hands seekTo a position on the same scale.
    @Override public void onPreparedAudio(int duration) {
      dismissProgressBar();
      seekBar.setMax(duration);
    }

    @Override public void onDuration(int duration) {
      seekBar.setMax(duration);
    }

    @Override public void onCompletedAudio() {
      // On completion the bar returns to 0 and the button shows the play icon again. The tag
      // records which icon is showing.
      seekBar.setProgress(0);
      playerGroup.post(new Runnable() {
        @SuppressLint("NewApi")
        @Override public void run() {
          UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
          btnPlay.setTag(R.drawable.ic_play_normal);
        }
      });
    }

    @Override public void onPaused() {
      playerGroup.post(new Runnable() {
        @SuppressLint("NewApi")
        @Override public void run() {
          UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
          btnPlay.setTag(R.drawable.ic_play_normal);
        }
      });
    }

    @Override public void onPlaying() {
      playerGroup.post(new Runnable() {
        @SuppressLint("NewApi")
        @Override public void run() {
          UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_pause_selector);
          btnPlay.setTag(R.drawable.ic_pause_normal);
        }
      });
    }

    // The long time is cast to int because SeekBar progress is an int.
    @Override public void onTimeChanged(final long time) {
      playerGroup.post(new Runnable() {
        @Override public void run() {
          seekBar.setProgress((int) time);
        }
      });
    }

    @Override public void onPreparing(final boolean visible) {
      if (visible) {
        showProgressBar();
      } else {
        dismissProgressBar();
      }
    }

    // Asks the running MusicPlayerService to download only when the device is online and storage
    // permission is granted. Nothing happens if getInstance returns null.
    @Override public void onCache() {
      if (Connectivity.isConnected(getApplicationContext()) && MUtil.isStoragePermissionGranted(PronDeActivity.this)) {
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service != null) {
          service.download(false);
        }
      }
    }

    // Reuses the spinner that shows preparation to show download progress.
    @Override public void onDownloading(final boolean visible) {
      playerGroup.post(new Runnable() {
        @Override public void run() {
          progressPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
      });
    }

    @Override public void onDownloadSuccess() {

    }

    @Override public void onKill() {
    }
  };
}
