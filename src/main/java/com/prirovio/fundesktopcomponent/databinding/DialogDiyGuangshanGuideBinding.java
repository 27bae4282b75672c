/*
 * Wraps the dialog_diy_guangshan_guide layout so its six child views can be used through typed
 * final fields. Both inflate overloads end in bind, and bind is the only caller of the
 * constructor, so every instance holds a reference for each field. A layout that lacks any
 * required id fails inside bind with a NullPointerException that names that id, instead of failing
 * later when the view is first used.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

public final class DialogDiyGuangshanGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTip;

  @NonNull
  public final ImageView ivTip1;

  @NonNull
  public final ImageView ivTip2;

  @NonNull
  public final TextView tvShakeHint;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Held as a plain View rather than an ImageView, so callers get only View methods unless they
   * cast.
   */
  @NonNull
  public final View ivMask;

  private DialogDiyGuangshanGuideBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flTip, @NonNull ImageView ivTip1, @NonNull ImageView ivTip2, @NonNull TextView tvShakeHint, @NonNull TextView btnConfirm, @NonNull View ivMask) {
    this.rootView = rootView;
    this.flTip = flTip;
    this.ivTip1 = ivTip1;
    this.ivTip2 = ivTip2;
    this.tvShakeHint = tvShakeHint;
    this.btnConfirm = btnConfirm;
    this.ivMask = ivMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiyGuangshanGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiyGuangshanGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so the parent still
    // supplies layout params. Attaching is then done by addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_diy_guangshan_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiyGuangshanGuideBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any missing view jump straight to the error path. id always holds
    // the last id looked up, so the message names the first absent view. For example, with fl_tip
    // present and iv_tip1 absent, the message names iv_tip1.
    missingId: {
      id = R.id.fl_tip;
      FrameLayout flTip = ViewBindings.findChildViewById(rootView, id);
      if (flTip == null) {
        break missingId;
      }
      id = R.id.iv_tip1;
      ImageView ivTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip1 == null) {
        break missingId;
      }
      id = R.id.iv_tip2;
      ImageView ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }
      id = R.id.tv_shake_hint;
      TextView tvShakeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvShakeHint == null) {
        break missingId;
      }
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }
      id = R.id.iv_mask;
      View ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }
      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogDiyGuangshanGuideBinding((FrameLayout) rootView, flTip, ivTip1, ivTip2, tvShakeHint, btnConfirm, ivMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
