/*
 * Holds typed references to the views of the compact player layout. inflate hands the new root to
 * bind, which looks up each child by id in order and either constructs the binding or throws a
 * NullPointerException naming the first required view it cannot find. Unlike the full-size player
 * binding, the two skip buttons may be absent; they are then stored as null, so callers must check
 * them before use. The ConstraintLayout root is exposed twice, through getRoot and through the
 * miniPlayer field.
 */
package com.library.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.library.media.R;

public final class FragmentMinPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBackward;

  @NonNull
  public final ImageButton buttonForward;

  @NonNull
  public final ImageButton buttonPlayPause;

  /**
   * Null when the inflated layout has no view with this id; bind does not treat that as an error.
   */
  @Nullable
  public final ImageButton buttonSkipNext;

  @Nullable
  public final ImageButton buttonSkipPrevious;

  @NonNull
  public final TextView buttonSpeed;

  @NonNull
  public final LinearLayout controls;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout miniPlayer;

  @NonNull
  public final ProgressBar progressBarPlayer;

  @NonNull
  public final TextView textArtist;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textSpeed;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind; the two skip-button parameters are the only ones
   * that may be null.
   */
  private FragmentMinPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonBackward, @NonNull ImageButton buttonForward,
      @NonNull ImageButton buttonPlayPause, @Nullable ImageButton buttonSkipNext,
      @Nullable ImageButton buttonSkipPrevious, @NonNull TextView buttonSpeed,
      @NonNull LinearLayout controls, @NonNull ImageView imageCover,
      @NonNull ProgressBar loadingProgress, @NonNull ConstraintLayout miniPlayer,
      @NonNull ProgressBar progressBarPlayer, @NonNull TextView textArtist,
      @NonNull TextView textProgress, @NonNull TextView textSpeed,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonBackward = buttonBackward;
    this.buttonForward = buttonForward;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonSkipNext = buttonSkipNext;
    this.buttonSkipPrevious = buttonSkipPrevious;
    this.buttonSpeed = buttonSpeed;
    this.controls = controls;
    this.imageCover = imageCover;
    this.loadingProgress = loadingProgress;
    this.miniPlayer = miniPlayer;
    this.progressBarPlayer = progressBarPlayer;
    this.textArtist = textArtist;
    this.textProgress = textProgress;
    this.textSpeed = textSpeed;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and gets no container layout params.
   */
  @NonNull
  public static FragmentMinPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be based on it; attaching is a
    // separate step, and with attachToParent true a null parent makes the addView call throw.
    View root = inflater.inflate(R.layout.fragment_min_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because it is cast twice below, once for miniPlayer and
   * once for the root field.
   */
  @NonNull
  public static FragmentMinPlayerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it names the view that was missing.
    int id;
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

      // The skip buttons are optional in this layout
      ImageButton buttonSkipNext = ViewBindings.findChildViewById(rootView, R.id.buttonSkipNext);

      // These two lookups pass the id directly and leave id untouched, so a later failure still
      // reports the right view, and a null result here never reaches the error path.
      ImageButton buttonSkipPrevious = ViewBindings.findChildViewById(rootView, R.id.buttonSkipPrevious);

      id = R.id.buttonSpeed;
      TextView buttonSpeed = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeed == null) {
        break missingId;
      }

      id = R.id.controls;
      LinearLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.imageCover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root itself, so a cast suffices and nothing
      // can be reported missing here.
      ConstraintLayout miniPlayer = (ConstraintLayout) rootView;

      id = R.id.progressBarPlayer;
      ProgressBar progressBarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPlayer == null) {
        break missingId;
      }

      id = R.id.textArtist;
      TextView textArtist = ViewBindings.findChildViewById(rootView, id);
      if (textArtist == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.textSpeed;
      TextView textSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all twelve required lookups have succeeded; the skip buttons are passed
      // on whether they were found or not.
      return new FragmentMinPlayerBinding((ConstraintLayout) rootView, buttonBackward, buttonForward,
          buttonPlayPause, buttonSkipNext, buttonSkipPrevious, buttonSpeed, controls, imageCover,
          loadingProgress, miniPlayer, progressBarPlayer, textArtist, textProgress, textSpeed,
          textViewTitle);
    }
    // For example, with imageCover absent, the lookups through controls succeed, id is left at
    // R.id.imageCover, and the exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
