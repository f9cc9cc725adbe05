/*
 * Fills the five view fields of ItemActivity from its layout: the list, ad container,
 * swipe-refresh layout, progress bar and floating button. unbind sets them all back to null. The
 * binding must be created after setContentView, and unbind may run only once.
 */
package com.norvotia.voa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds ItemActivity's view fields by id and clears them again in unbind.
 */
public class ItemActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between binding and unbind.
   */
  private ItemActivity target;

  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target) {
    // Views are looked up in the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target, View source) {
    this.target = target;

    // The list and progress bar use the framework ids android.R.id.list and android.R.id.empty, so
    // the layout must declare those ids rather than app ids.
    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ObservableListView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
    // A view that is missing from the layout, or has another type, throws at this point, before
    // any field is used.
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemActivity target = this.target;
    // Bindings can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, so code that runs later must not touch them.
    target.listView = null;
    target.adsView = null;
    target.swipeRefresh = null;
    target.progressBar = null;
    target.floatingActionButton = null;
  }
}
