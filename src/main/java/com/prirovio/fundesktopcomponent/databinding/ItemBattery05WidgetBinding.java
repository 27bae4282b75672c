/*
 * Gives typed access to the item_battery_05_widget layout: three ImageViews and two TextViews
 * under a FrameLayout root. inflate creates the view tree and bind resolves the five ids in a
 * fixed order, from iv_bg_img to tv_charging. A binding is returned only when every lookup
 * succeeds. The first failure ends in a NullPointerException naming that id.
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
 * Binding for item_battery_05_widget.
 */
public final class ItemBattery05WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivProgressBar;

  @NonNull
  public final ImageView ivCharging;

  @NonNull
  public final TextView tvBatteryValue;

  @NonNull
  public final TextView tvCharging;

  /**
   * Only bind constructs this class, after confirming that all five child views exist.
   */
  private ItemBattery05WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull ImageView ivProgressBar, @NonNull ImageView ivCharging, @NonNull TextView tvBatteryValue, @NonNull TextView tvCharging) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.ivProgressBar = ivProgressBar;
    this.ivCharging = ivCharging;
    this.tvBatteryValue = tvBatteryValue;
    this.tvCharging = tvCharging;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBattery05WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBattery05WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachToParent decides separately whether the
    // root is added to it.
    View root = inflater.inflate(R.layout.item_battery_05_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBattery05WidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after any break it identifies the view that was not
    // found.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.iv_progressBar;
      ImageView ivProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBar == null) {
        break missingId;
      }

      // ImageView lookups come first. For example, if both iv_charging and tv_charging are
      // missing, only iv_charging is reported.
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

      id = R.id.tv_charging;
      TextView tvCharging = ViewBindings.findChildViewById(rootView, id);
      if (tvCharging == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of any other class throws
      // ClassCastException here.
      return new ItemBattery05WidgetBinding((FrameLayout) rootView, ivBgImg, ivProgressBar, ivCharging, tvBatteryValue, tvCharging);
    }
    // getResourceName turns the numeric id into a package:id/name string, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
