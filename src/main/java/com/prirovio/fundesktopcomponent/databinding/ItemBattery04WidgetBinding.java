/*
 * Gives typed access to the item_battery_04_widget layout: two ImageViews and two TextViews under
 * a FrameLayout root. inflate creates the views and passes the root to bind. bind finds each id in
 * order and builds the binding only once all four are present; otherwise it throws with the first
 * missing id's name.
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

/**
 * Binding for item_battery_04_widget.
 */
public final class ItemBattery04WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivCharging;

  @NonNull
  public final TextView tvBatteryValue;

  @NonNull
  public final TextView tvBatteryState;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ItemBattery04WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull ImageView ivCharging, @NonNull TextView tvBatteryValue, @NonNull TextView tvBatteryState) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.ivCharging = ivCharging;
    this.tvBatteryValue = tvBatteryValue;
    this.tvBatteryState = tvBatteryState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBattery04WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBattery04WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the inflated root, while the parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_battery_04_widget, parent, false);
    // Callers passing true must also pass a non-null parent, because addView runs on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBattery04WidgetBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and goes to the throw, so no binding is built
    // with a null field.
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

      id = R.id.tv_battery_value;
      TextView tvBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryValue == null) {
        break missingId;
      }

      id = R.id.tv_battery_state;
      TextView tvBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryState == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ItemBattery04WidgetBinding((FrameLayout) rootView, ivBgImg, ivCharging, tvBatteryValue, tvBatteryState);
    }
    // Example: if tv_battery_value is missing, tv_battery_state is never looked up, and the
    // message names package:id/tv_battery_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
