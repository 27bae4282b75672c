/*
 * Binds bg_album_item: a FrameLayout root containing an inner FrameLayout, an image and a
 * checked-state icon. bind looks up itemLayout, image and iv_checked in that order and builds the
 * holder only when all three are present.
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
 * Binding for bg_album_item.
 */
public final class BgAlbumItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout nested below the root and separate from rootView; bind finds it by its own id
   * rather than treating the root as itemLayout.
   */
  @NonNull
  public final FrameLayout itemLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivChecked;

  private BgAlbumItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemLayout, @NonNull ImageView image, @NonNull ImageView ivChecked) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.image = image;
    this.ivChecked = ivChecked;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only on request, so getRoot always returns
    // this item's FrameLayout.
    View root = inflater.inflate(R.layout.bg_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each search, a root with itemLayout and image but no
    // iv_checked throws with the iv_checked name.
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

      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      // The outer root and itemLayout are both FrameLayouts; the cast applies only to the root
      // passed in.
      return new BgAlbumItemBinding((FrameLayout) rootView, itemLayout, image, ivChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
