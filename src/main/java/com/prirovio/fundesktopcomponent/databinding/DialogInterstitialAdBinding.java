/*
 * Binds the dialog_interstitial_ad layout: a custom close image and a middle container with image,
 * loading and PlayerView children. bind resolves all five ids in order and constructs the binding
 * only when every one is found; both inflate overloads end in bind. The four middle fields use the
 * same ids and names as in DialogFullScreenAdBinding, so code for the shared middle area can read
 * the same field names from either binding.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code dialog_interstitial_ad} 的 ViewBinding：中间素材区（图片/视频/加载中）与自定义关闭按钮。
 */
public final class DialogInterstitialAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeBtnCustom;

  @NonNull
  public final FrameLayout middleContainer;

  @NonNull
  public final ImageView middleImageView;

  /**
   * Typed as a plain View, so callers must cast for type-specific calls.
   */
  @NonNull
  public final View middleLoading;

  @NonNull
  public final PlayerView middlePlayerView;

  private DialogInterstitialAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeBtnCustom,
      @NonNull FrameLayout middleContainer, @NonNull ImageView middleImageView,
      @NonNull View middleLoading, @NonNull PlayerView middlePlayerView) {
    this.rootView = rootView;
    this.closeBtnCustom = closeBtnCustom;
    this.middleContainer = middleContainer;
    this.middleImageView = middleImageView;
    this.middleLoading = middleLoading;
    this.middlePlayerView = middlePlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInterstitialAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent, if any, only shapes the layout params. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_interstitial_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInterstitialAdBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried. For example, if closeBtnCustom is found but middleContainer is
    // missing, the message names middleContainer and the remaining lookups are skipped.
    missingId: {
      id = R.id.closeBtnCustom;
      ImageView closeBtnCustom = ViewBindings.findChildViewById(rootView, id);
      if (closeBtnCustom == null) {
        break missingId;
      }

      id = R.id.middleContainer;
      FrameLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.middleImageView;
      ImageView middleImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleImageView == null) {
        break missingId;
      }

      id = R.id.middleLoading;
      View middleLoading = ViewBindings.findChildViewById(rootView, id);
      if (middleLoading == null) {
        break missingId;
      }

      id = R.id.middlePlayerView;
      PlayerView middlePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (middlePlayerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogInterstitialAdBinding((FrameLayout) rootView, closeBtnCustom, middleContainer,
          middleImageView, middleLoading, middlePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
