/*
 * Binds DetailActivity's player controls, web view, progress bars, ad container, player group and
 * floating action button by view id, then clears the same fields again on unbind. A constructor
 * looks up each required view in a source view, checks its type and assigns it to the activity's
 * field. unbind nulls every field once and refuses a second call.
 */
package com.norvotia.voa;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotia.voa.views.ObsWebView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must contain every id bound below with the expected class; a missing or
   * mismatched view stops binding with an exception naming the field.
   */
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.btnFavor = Utils.findRequiredViewAsType(source, R.id.btn_player_favorite, "field 'btnFavor'", ImageButton.class);
    target.btnShuffle = Utils.findRequiredViewAsType(source, R.id.btn_player_shuffle, "field 'btnShuffle'", ImageButton.class);
    target.btnPrev = Utils.findRequiredViewAsType(source, R.id.btn_player_prev, "field 'btnPrev'", ImageButton.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_player_play, "field 'btnPlay'", ImageButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_player_next, "field 'btnNext'", ImageButton.class);
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btn_player_repeat, "field 'btnRepeat'", ImageButton.class);
    target.btnBackward = Utils.findRequiredViewAsType(source, R.id.btn_player_backward, "field 'btnBackward'", ImageButton.class);
    target.btnForward = Utils.findRequiredViewAsType(source, R.id.btn_player_forward, "field 'btnForward'", ImageButton.class);
    target.btnTextSize = Utils.findRequiredViewAsType(source, R.id.btn_player_textSize, "field 'btnTextSize'", ImageButton.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_player_progress, "field 'txtProgress'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_player_duration, "field 'txtDuration'", TextView.class);
    // btnSpeed is bound as a TextView, so the layout view with this id must be a TextView or a
    // subclass.
    target.btnSpeed = Utils.findRequiredViewAsType(source, R.id.btn_player_speed, "field 'btnSpeed'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'seekBar'", SeekBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ObsWebView.class);
    target.progressPlay = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'progressPlay'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.btn_player_download, "field 'btnDown'", ImageButton.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.playerGroup = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerGroup'", RelativeLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Guards against a double unbind, which would otherwise null the fields of an activity no
    // longer tracked here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binder stops referencing the activity even while the
    // field clearing runs.
    this.target = null;

    target.btnFavor = null;
    target.btnShuffle = null;
    target.btnPrev = null;
    target.btnPlay = null;
    target.btnNext = null;
    target.btnRepeat = null;
    target.btnBackward = null;
    target.btnForward = null;
    target.btnTextSize = null;
    target.txtProgress = null;
    target.txtDuration = null;
    target.btnSpeed = null;
    target.seekBar = null;
    target.webView = null;
    target.progressPlay = null;
    target.progressBar = null;
    target.btnDown = null;
    target.adsView = null;
    target.playerGroup = null;
    target.fab = null;
  }
}
