/*
 * Gives typed access to the item_battery_02_widget layout: two ImageViews, a ProgressBar and a
 * TextView under a FrameLayout root. inflate builds the tree and bind resolves the four ids in a
 * fixed order. The binding is returned only when every view is found; the first missing one
 * triggers a NullPointerException that names its resource.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_battery_02_widget.
 */
public final class ItemBattery02WidgetBinding implements ViewBinding {
  /**
   * Root view of the layout, exposed through getRoot; it must be a FrameLayout for bind's cast to
   * succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivCharging;

  @NonNull
  public final ProgressBar progressBarValue;

  @NonNull
  public final TextView tvBatteryValue;

  private ItemBattery02WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull ImageView ivCharging, @NonNull ProgressBar progressBarValue, @NonNull TextView tvBatteryValue) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.ivCharging = ivCharging;
    this.progressBarValue = progressBarValue;
    this.tvBatteryValue = tvBatteryValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBattery02WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBattery02WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params, while attaching is left to the
    // explicit step below so the root is what gets bound.
    View root = inflater.inflate(R.layout.item_battery_02_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBattery02WidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.iv_charging;
      ImageView ivCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivCharging == null) {
        break missingId;
      }

      // The id progressBar_value maps to the field progressBarValue: the underscore is dropped and
      // the next letter is capitalised.
      id = R.id.progressBar_value;
      ProgressBar progressBarValue = ViewBindings.findChildViewById(rootView, id);
      if (progressBarValue == null) {
        break missingId;
      }

      id = R.id.tv_battery_value;
      TextView tvBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryValue == null) {
        break missingId;
      }

      // Reached only when none of the four lookups broke out of the block.
      return new ItemBattery02WidgetBinding((FrameLayout) rootView, ivBgImg, ivCharging, progressBarValue, tvBatteryValue);
    }
    // If, say, iv_charging is missing, the lookups stop there, id holds R.id.iv_charging, and
    // getResourceName supplies package:id/iv_charging for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
