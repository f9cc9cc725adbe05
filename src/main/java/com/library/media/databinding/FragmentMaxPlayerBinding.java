/*
 * Holds typed references to the views of the full-size player layout, so callers avoid repeated id
 * lookups. Both inflate overloads end in bind, which looks up each required child by id in a fixed
 * order and builds the binding only if every one is found. The first absent view stops the lookups
 * and leads to a NullPointerException that names its resource. The CardView root is returned by
 * getRoot, and because all fields are final a binding reflects the view tree as it was when bound.
 */
package com.library.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.library.media.R;

/**
 * Every view field is non-null once an instance exists, because bind never reaches the constructor
 * while any lookup has returned null.
 */
public final class FragmentMaxPlayerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton buttonBackward;

  @NonNull
  public final ImageButton buttonForward;

  @NonNull
  public final ImageButton buttonPlayPause;

  @NonNull
  public final ImageButton buttonRepeat;

  @NonNull
  public final ImageButton buttonSkipNext;

  @NonNull
  public final ImageButton buttonSkipPrevious;

  @NonNull
  public final TextView buttonSpeed;

  @NonNull
  public final FrameLayout playPauseControl;

  @NonNull
  public final LinearLayout playerBar;

  @NonNull
  public final ProgressBar progressBarPlayer;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView txtPlayerDuration;

  @NonNull
  public final TextView txtPlayerProgress;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private FragmentMaxPlayerBinding(@NonNull CardView rootView, @NonNull ImageButton buttonBackward,
      @NonNull ImageButton buttonForward, @NonNull ImageButton buttonPlayPause,
      @NonNull ImageButton buttonRepeat, @NonNull ImageButton buttonSkipNext,
      @NonNull ImageButton buttonSkipPrevious, @NonNull TextView buttonSpeed,
      @NonNull FrameLayout playPauseControl, @NonNull LinearLayout playerBar,
      @NonNull ProgressBar progressBarPlayer, @NonNull SeekBar seekBar,
      @NonNull TextView txtPlayerDuration, @NonNull TextView txtPlayerProgress) {
    this.rootView = rootView;
    this.buttonBackward = buttonBackward;
    this.buttonForward = buttonForward;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonRepeat = buttonRepeat;
    this.buttonSkipNext = buttonSkipNext;
    this.buttonSkipPrevious = buttonSkipPrevious;
    this.buttonSpeed = buttonSpeed;
    this.playPauseControl = playPauseControl;
    this.playerBar = playerBar;
    this.progressBarPlayer = progressBarPlayer;
    this.seekBar = seekBar;
    this.txtPlayerDuration = txtPlayerDuration;
    this.txtPlayerProgress = txtPlayerProgress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentMaxPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaxPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can base the root's layout
    // params on it without adding the root; attaching, if asked for, happens just below.
    View root = inflater.inflate(R.layout.fragment_max_player, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere, but rootView must be a CardView or the cast before the
   * constructor throws ClassCastException.
   */
  @NonNull
  public static FragmentMaxPlayerBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path; returning from inside it is the only way to succeed.
    missingId: {
      id = R.id.buttonBackward;
      ImageButton buttonBackward = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackward == null) {
        break missingId;
      }

      id = R.id.buttonForward;
      ImageButton buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      id = R.id.buttonPlayPause;
      ImageButton buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.buttonRepeat;
      ImageButton buttonRepeat = ViewBindings.findChildViewById(rootView, id);
      if (buttonRepeat == null) {
        break missingId;
      }

      id = R.id.buttonSkipNext;
      ImageButton buttonSkipNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkipNext == null) {
        break missingId;
      }

      id = R.id.buttonSkipPrevious;
      ImageButton buttonSkipPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkipPrevious == null) {
        break missingId;
      }

      id = R.id.buttonSpeed;
      TextView buttonSpeed = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeed == null) {
        break missingId;
      }

      id = R.id.playPauseControl;
      FrameLayout playPauseControl = ViewBindings.findChildViewById(rootView, id);
      if (playPauseControl == null) {
        break missingId;
      }

      id = R.id.playerBar;
      LinearLayout playerBar = ViewBindings.findChildViewById(rootView, id);
      if (playerBar == null) {
        break missingId;
      }

      id = R.id.progressBarPlayer;
      ProgressBar progressBarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPlayer == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.txt_player_duration;
      TextView txtPlayerDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayerDuration == null) {
        break missingId;
      }

      id = R.id.txt_player_progress;
      TextView txtPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayerProgress == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded; the root is not looked up but cast.
      return new FragmentMaxPlayerBinding((CardView) rootView, buttonBackward, buttonForward,
          buttonPlayPause, buttonRepeat, buttonSkipNext, buttonSkipPrevious, buttonSpeed,
          playPauseControl, playerBar, progressBarPlayer, seekBar, txtPlayerDuration,
          txtPlayerProgress);
    }
    // For example, if seekBar is absent, the earlier lookups pass, id is left at R.id.seekBar, and
    // getResourceName gives its package:type/entry name, which the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
