/*
 * Inflates or wraps the item_fortuna_charms_widget layout and keeps typed references to its
 * FrameLayout root and two ImageViews. Both inflate overloads delegate to bind. bind resolves
 * iv_bg_img and then iv_image, returning an instance only when both exist and throwing otherwise.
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
 * Binding for item_fortuna_charms_widget.
 */
public final class ItemFortunaCharmsWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivImage;

  private ItemFortunaCharmsWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root's XML layout_ attributes have no parent to form layout
   * parameters and are not applied.
   */
  @NonNull
  public static ItemFortunaCharmsWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFortunaCharmsWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflation detached; only addView attaches, while parent shapes the
    // layout parameters. attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_fortuna_charms_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFortunaCharmsWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each search sets id first, so a break leaves id on the view that was not found. If iv_bg_img
    // is absent, iv_image is never searched.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemFortunaCharmsWidgetBinding((FrameLayout) rootView, ivBgImg, ivImage);
    }
    // Turns the missing id into its package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
