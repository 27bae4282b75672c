/*
 * Inflates or wraps the item_head_list layout, whose root is a ConstraintLayout, and keeps
 * references to a ShapeableImageView and an ImageView. Both inflate overloads finish in bind. bind
 * finds imageView and then vipIv, returning an instance only when both exist.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_head_list.
 */
public final class ItemHeadListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ImageView vipIv;

  private ItemHeadListBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView imageView, @NonNull ImageView vipIv) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's XML layout_ attributes get no layout parameters
   * and are dropped.
   */
  @NonNull
  public static ItemHeadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflation detached, so attachment comes only from addView. A true
    // attachToParent with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_head_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeadListBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to it; if imageView is absent, vipIv is not
    // searched.
    missingId: {
      id = R.id.imageView;
      // The view with this id must be a ShapeableImageView; a plain ImageView here would throw
      // ClassCastException on assignment.
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.vipIv;
      ImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or the cast throws ClassCastException.
      return new ItemHeadListBinding((ConstraintLayout) rootView, imageView, vipIv);
    }
    // Builds the message from the missing id's package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
