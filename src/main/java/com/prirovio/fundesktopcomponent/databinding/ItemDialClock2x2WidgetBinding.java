/*
 * Binds the item_dial_clock_2x2_widget layout: a FrameLayout root containing an ImageView and an
 * AnalogClock. inflate creates the tree and calls bind, which finds both children by ID and
 * returns the binding, or throws if either child is missing.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_dial_clock_2x2_widget.
 */
public final class ItemDialClock2x2WidgetBinding implements ViewBinding {
  /**
   * This is the root handed out by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final AnalogClock analogClock;

  private ItemDialClock2x2WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull AnalogClock analogClock) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.analogClock = analogClock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialClock2x2WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialClock2x2WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attachToParent true relies on a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.item_dial_clock_2x2_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialClock2x2WidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so if analog_clock is absent while iv_bg_img exists, the
    // break leaves id at analog_clock.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.analog_clock;
      AnalogClock analogClock = ViewBindings.findChildViewById(rootView, id);
      if (analogClock == null) {
        break missingId;
      }

      return new ItemDialClock2x2WidgetBinding((FrameLayout) rootView, ivBgImg, analogClock);
    }
    // Turns that ID into a resource name so the thrown exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
