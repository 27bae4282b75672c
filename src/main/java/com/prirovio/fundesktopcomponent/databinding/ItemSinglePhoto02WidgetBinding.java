/*
 * Holds typed references to the background and target images of the item_single_photo_02_widget
 * layout, rooted in a FrameLayout. Both inflate overloads build the tree, and bind checks that
 * iv_bg_img and iv_target_img are present before constructing the holder.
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
 * Binding for item_single_photo_02_widget.
 */
public final class ItemSinglePhoto02WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivTargetImg;

  /**
   * Private, so every instance comes from bind with both images already found.
   */
  private ItemSinglePhoto02WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull ImageView ivTargetImg) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.ivTargetImg = ivTargetImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSinglePhoto02WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSinglePhoto02WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and handled by the branch below, so when requested the root is
    // already in parent before bind looks up its children.
    View root = inflater.inflate(R.layout.item_single_photo_02_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSinglePhoto02WidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.iv_target_img;
      ImageView ivTargetImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg == null) {
        break missingId;
      }

      return new ItemSinglePhoto02WidgetBinding((FrameLayout) rootView, ivBgImg, ivTargetImg);
    }
    // Only reached by a break; getResourceName gives the package:type/name of the missing id, for
    // example iv_bg_img if the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
