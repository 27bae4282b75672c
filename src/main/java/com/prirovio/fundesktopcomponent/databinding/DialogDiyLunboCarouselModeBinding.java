/*
 * Binds the dialog_diy_lunbo_carousel_mode layout, which offers a double-tap option and an auto
 * option. Each option is a LinearLayout with a title, a description and a check image. inflate
 * builds the view tree and hands it to bind. bind looks up all eight children by id in field order
 * and only then constructs the binding, so a partly bound instance never exists.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

public final class DialogDiyLunboCarouselModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row container for the double-tap option. Its title, description and check image are separate
   * fields, each found by its own id from the root and not through this view.
   */
  @NonNull
  public final LinearLayout optionDoubleTap;

  @NonNull
  public final TextView tvDoubleTapTitle;

  @NonNull
  public final TextView tvDoubleTapDesc;

  @NonNull
  public final ImageView ivDoubleTapCheck;

  /**
   * Row container for the auto option. It is paired in the same way with tvAutoTitle, tvAutoDesc
   * and ivAutoCheck.
   */
  @NonNull
  public final LinearLayout optionAuto;

  @NonNull
  public final TextView tvAutoTitle;

  @NonNull
  public final TextView tvAutoDesc;

  @NonNull
  public final ImageView ivAutoCheck;

  private DialogDiyLunboCarouselModeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout optionDoubleTap, @NonNull TextView tvDoubleTapTitle, @NonNull TextView tvDoubleTapDesc, @NonNull ImageView ivDoubleTapCheck, @NonNull LinearLayout optionAuto, @NonNull TextView tvAutoTitle, @NonNull TextView tvAutoDesc, @NonNull ImageView ivAutoCheck) {
    this.rootView = rootView;
    this.optionDoubleTap = optionDoubleTap;
    this.tvDoubleTapTitle = tvDoubleTapTitle;
    this.tvDoubleTapDesc = tvDoubleTapDesc;
    this.ivDoubleTapCheck = ivDoubleTapCheck;
    this.optionAuto = optionAuto;
    this.tvAutoTitle = tvAutoTitle;
    this.tvAutoDesc = tvAutoDesc;
    this.ivAutoCheck = ivAutoCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiyLunboCarouselModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiyLunboCarouselModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent, if given, only shapes the layout params. The root is attached by
    // addView below, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_diy_lunbo_carousel_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiyLunboCarouselModeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup and left unchanged on break, so the thrown message names the
    // first missing view. For example, if option_double_tap and its three children are found but
    // option_auto is absent, the message names option_auto.
    missingId: {
      id = R.id.option_double_tap;
      LinearLayout optionDoubleTap = ViewBindings.findChildViewById(rootView, id);
      if (optionDoubleTap == null) {
        break missingId;
      }
      id = R.id.tv_double_tap_title;
      TextView tvDoubleTapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleTapTitle == null) {
        break missingId;
      }
      id = R.id.tv_double_tap_desc;
      TextView tvDoubleTapDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleTapDesc == null) {
        break missingId;
      }
      id = R.id.iv_double_tap_check;
      ImageView ivDoubleTapCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleTapCheck == null) {
        break missingId;
      }
      id = R.id.option_auto;
      LinearLayout optionAuto = ViewBindings.findChildViewById(rootView, id);
      if (optionAuto == null) {
        break missingId;
      }
      id = R.id.tv_auto_title;
      TextView tvAutoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTitle == null) {
        break missingId;
      }
      id = R.id.tv_auto_desc;
      TextView tvAutoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDesc == null) {
        break missingId;
      }
      id = R.id.iv_auto_check;
      ImageView ivAutoCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoCheck == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogDiyLunboCarouselModeBinding((LinearLayout) rootView, optionDoubleTap, tvDoubleTapTitle, tvDoubleTapDesc, ivDoubleTapCheck, optionAuto, tvAutoTitle, tvAutoDesc, ivAutoCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
