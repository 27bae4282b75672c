/*
 * Binds the dialog_full_screen_ad layout: a skip text and a middle container that holds an image,
 * a loading view and a media3 PlayerView. Its structure matches DialogInterstitialAdBinding,
 * except that the first field is a TextView under skipBtnTv instead of an ImageView close button.
 * inflate and bind follow the same flow: resolve every id in order, then construct the binding, or
 * throw naming the first missing id.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code dialog_full_screen_ad} 的 ViewBinding：全屏素材区（图片/视频/加载中）与跳过倒计时按钮。
 */
public final class DialogFullScreenAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView skipBtnTv;

  @NonNull
  public final FrameLayout middleContainer;

  @NonNull
  public final ImageView middleImageView;

  /**
   * Typed as a plain View, so any view type under this id binds, but callers must cast for
   * type-specific calls.
   */
  @NonNull
  public final View middleLoading;

  /**
   * Shares middleContainer with middleImageView. Nothing here decides which of them is visible.
   */
  @NonNull
  public final PlayerView middlePlayerView;

  private DialogFullScreenAdBinding(@NonNull FrameLayout rootView, @NonNull TextView skipBtnTv,
      @NonNull FrameLayout middleContainer, @NonNull ImageView middleImageView,
      @NonNull View middleLoading, @NonNull PlayerView middlePlayerView) {
    this.rootView = rootView;
    this.skipBtnTv = skipBtnTv;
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
  public static DialogFullScreenAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullScreenAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent, if any, only shapes the layout params. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_full_screen_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullScreenAdBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup and left as is on break. For example, if skipBtnTv and
    // middleContainer are found but middleImageView is missing, the message names middleImageView.
    missingId: {
      id = R.id.skipBtnTv;
      TextView skipBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (skipBtnTv == null) {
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
      return new DialogFullScreenAdBinding((FrameLayout) rootView, skipBtnTv, middleContainer,
          middleImageView, middleLoading, middlePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
