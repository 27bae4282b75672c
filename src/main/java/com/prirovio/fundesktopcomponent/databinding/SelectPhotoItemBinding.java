/*
 * Binds select_photo_item, whose FrameLayout root contains itemLayout, a second FrameLayout, plus
 * the image and delete image views. inflate creates the tree and bind wraps it. bind looks up
 * itemLayout, image and delete in turn and stops at the first one the tree lacks.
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
 * Binding for select_photo_item.
 */
public final class SelectPhotoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * itemLayout is a child looked up by id, not the root, even though both are FrameLayouts;
   * getRoot returns the outer one.
   */
  @NonNull
  public final FrameLayout itemLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView delete;

  private SelectPhotoItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemLayout, @NonNull ImageView image, @NonNull ImageView delete) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.image = image;
    this.delete = delete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params for
    // that parent without adding the view. addView below does the attaching, and only when asked
    // to.
    View root = inflater.inflate(R.layout.select_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhotoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemLayout;
      FrameLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The cast to FrameLayout matches the field type; a root of any other class fails here,
      // after all three lookups have succeeded.
      return new SelectPhotoItemBinding((FrameLayout) rootView, itemLayout, image, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
