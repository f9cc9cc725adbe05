/*
 * Connects PronDeActivity's annotated view fields to the views of a layout. The one-argument
 * constructor searches the window's decor view and the two-argument one searches any given root.
 * Each id is looked up, cast to its field's type and stored in the activity. unbind reverses this
 * by nulling every field and the target, so a second call throws IllegalStateException.
 */
package com.norvotia.voa;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class PronDeActivity_ViewBinding implements Unbinder {
  private PronDeActivity target;

  @UiThread
  public PronDeActivity_ViewBinding(PronDeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PronDeActivity_ViewBinding(PronDeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent or
    // the view has another type. A layout that drops one of these ids therefore stops binding
    // outright.
    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ObservableListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_player_play, "field 'btnPlay'", ImageButton.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.progressPlay = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressPlay'", ProgressBar.class);
    target.playerGroup = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerGroup'", RelativeLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PronDeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.adsView = null;
    target.btnPlay = null;
    target.seekBar = null;
    target.progressPlay = null;
    target.playerGroup = null;
    target.swipeRefresh = null;
  }
}
