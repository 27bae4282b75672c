/*
 * Wraps the splash screen layout and exposes its ten child views, among them image views, a media3
 * PlayerView, a progress bar and a frame container, as typed public fields. inflate builds the
 * tree, optionally adds it to a parent, then defers to bind. bind finds every child by id and only
 * then calls the private constructor. If any child is absent, bind throws, naming the first
 * missing id in lookup order.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adImageView;

  @NonNull
  public final ConstraintLayout adLayout;

  /**
   * Only the reference is held here; nothing in this class sets a player on this view.
   */
  @NonNull
  public final PlayerView adPlayerView;

  @NonNull
  public final TextView appNameIv;

  @NonNull
  public final ImageView closeBtnIv;

  @NonNull
  public final FrameLayout csjSplashContainer;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView skipBtnTv;

  /**
   * Reached only from bind with all arguments already checked for null. The argument order must
   * match that call, since several arguments share a type.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adImageView, @NonNull ConstraintLayout adLayout,
      @NonNull PlayerView adPlayerView, @NonNull TextView appNameIv,
      @NonNull ImageView closeBtnIv, @NonNull FrameLayout csjSplashContainer,
      @NonNull ImageView logoIv, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull TextView skipBtnTv) {
    this.rootView = rootView;
    this.adImageView = adImageView;
    this.adLayout = adLayout;
    this.adPlayerView = adPlayerView;
    this.appNameIv = appNameIv;
    this.closeBtnIv = closeBtnIv;
    this.csjSplashContainer = csjSplashContainer;
    this.logoIv = logoIv;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.skipBtnTv = skipBtnTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to LayoutInflater; attaching is done by the addView
   * below, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, because the constructor call casts it. Each lookup result
   * is assigned to a typed local, so a child of the wrong class at an id throws a
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is set before each lookup; if adImageView is found but adLayout is not, for example, id
      // holds R.id.adLayout at the break.
      id = R.id.adImageView;
      ImageView adImageView = ViewBindings.findChildViewById(rootView, id);
      if (adImageView == null) {
        break missingId;
      }

      id = R.id.adLayout;
      ConstraintLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.adPlayerView;
      PlayerView adPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (adPlayerView == null) {
        break missingId;
      }

      id = R.id.appNameIv;
      TextView appNameIv = ViewBindings.findChildViewById(rootView, id);
      if (appNameIv == null) {
        break missingId;
      }

      id = R.id.closeBtnIv;
      ImageView closeBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (closeBtnIv == null) {
        break missingId;
      }

      id = R.id.csjSplashContainer;
      FrameLayout csjSplashContainer = ViewBindings.findChildViewById(rootView, id);
      if (csjSplashContainer == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // This is the final lookup; passing it means all ten children exist.
      id = R.id.skipBtnTv;
      TextView skipBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (skipBtnTv == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, adImageView, adLayout,
          adPlayerView, appNameIv, closeBtnIv, csjSplashContainer, logoIv, progressBar,
          progressLayout, skipBtnTv);
    }
    // Converts the numeric id to its package:type/entry name, so the exception names the missing
    // view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
