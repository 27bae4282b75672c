/*
 * Holds typed references to the background image and the AdapterViewFlipper of the
 * item_single_photo_01_carousel_widget layout, rooted in a FrameLayout. The inflate overloads
 * produce the view tree and pass it to bind, which finds iv_bg_img and then adapter_view_flipper
 * and builds the holder only when both exist.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_single_photo_01_carousel_widget.
 */
public final class ItemSinglePhoto01CarouselWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  /**
   * Typed as AdapterViewFlipper, so callers can set its adapter and flipping behaviour directly
   * without casting.
   */
  @NonNull
  public final AdapterViewFlipper adapterViewFlipper;

  private ItemSinglePhoto01CarouselWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull AdapterViewFlipper adapterViewFlipper) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.adapterViewFlipper = adapterViewFlipper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSinglePhoto01CarouselWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSinglePhoto01CarouselWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to it in the following branch when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_single_photo_01_carousel_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSinglePhoto01CarouselWidgetBinding bind(@NonNull View rootView) {
    // If iv_bg_img is missing, id is left at that value and adapter_view_flipper is not searched;
    // the message then names iv_bg_img.
    int id;
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.adapter_view_flipper;
      AdapterViewFlipper adapterViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (adapterViewFlipper == null) {
        break missingId;
      }

      // ClassCastException follows if the root is not a FrameLayout.
      return new ItemSinglePhoto01CarouselWidgetBinding((FrameLayout) rootView, ivBgImg, adapterViewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
