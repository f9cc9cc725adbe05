/*
 * Binds PronActivity's view fields to views looked up by id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * source. Every lookup is required, so a missing id or a view of the wrong type makes ButterKnife
 * throw, naming the field in its message.
 */
package com.norvotia.voa;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class PronActivity_ViewBinding implements Unbinder {
    private PronActivity target;

    public PronActivity_ViewBinding(PronActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PronActivity_ViewBinding(PronActivity target, View source) {
        this.target = target;

        // android.R.id.empty goes to progressBar, the list's empty view, and R.id.progressBar goes
        // to progressPlay, the player spinner.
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
    public void unbind() {
        PronActivity target = this.target;
        // unbind works only once; after the first call target is null, so a second call throws.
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
