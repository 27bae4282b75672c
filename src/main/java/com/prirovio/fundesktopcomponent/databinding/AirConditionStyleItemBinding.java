/*
 * Binds the air_condition_style_item layout: a FrameLayout root with a style image and a second
 * image for the selection state. inflate produces the tree, and bind resolves both ids in order
 * and builds the holder only when both are present.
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
 * Binding for air_condition_style_item.
 */
public final class AirConditionStyleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStyleImg;

  @NonNull
  public final ImageView ivSelectState;

  /**
   * Only bind calls this constructor, and only once both image views have been found.
   */
  private AirConditionStyleItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivStyleImg, @NonNull ImageView ivSelectState) {
    this.rootView = rootView;
    this.ivStyleImg = ivStyleImg;
    this.ivSelectState = ivSelectState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirConditionStyleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AirConditionStyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply parent-based layout
    // parameters while keeping root as the layout's top view, which bind expects.
    View root = inflater.inflate(R.layout.air_condition_style_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AirConditionStyleItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go ivStyleImg, then ivSelectState. If the first is missing the second is never
    // searched, and the exception names iv_style_img.
    missingId: {
      id = R.id.iv_style_img;
      ImageView ivStyleImg = ViewBindings.findChildViewById(rootView, id);
      if (ivStyleImg == null) {
        break missingId;
      }

      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      return new AirConditionStyleItemBinding((FrameLayout) rootView, ivStyleImg, ivSelectState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
