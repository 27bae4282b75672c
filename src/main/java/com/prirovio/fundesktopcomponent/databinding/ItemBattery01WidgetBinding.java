/*
 * Gives typed access to the item_battery_01_widget layout: an ImageView and a nested FrameLayout
 * under a FrameLayout root. inflate creates the views and passes the root to bind. bind resolves
 * both ids in order and throws, naming the id, when either is absent.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_battery_01_widget.
 */
public final class ItemBattery01WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final FrameLayout flLayout;

  /**
   * Called only from bind, after both lookups have returned non-null views.
   */
  private ItemBattery01WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull FrameLayout flLayout) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.flLayout = flLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBattery01WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBattery01WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here; with attachToParent true it must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.item_battery_01_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBattery01WidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.fl_layout;
      // fl_layout is typed as FrameLayout, so a view with that id of another class fails with
      // ClassCastException on assignment.
      FrameLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      return new ItemBattery01WidgetBinding((FrameLayout) rootView, ivBgImg, flLayout);
    }
    // Example: with iv_bg_img present and fl_layout absent, id is R.id.fl_layout and the message
    // reads Missing required view with ID: followed by its package:id/fl_layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
