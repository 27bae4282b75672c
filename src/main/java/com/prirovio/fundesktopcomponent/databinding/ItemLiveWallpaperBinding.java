/*
 * Holds typed references to the img_cover and img_vip images of the item_live_wallpaper layout,
 * with a FrameLayout root. The inflate overloads create the tree and hand it to bind, which finds
 * img_cover and then img_vip and throws if either is absent.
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

public final class ItemLiveWallpaperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgVip;

  private ItemLiveWallpaperBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgCover, @NonNull ImageView imgVip) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.imgVip = imgVip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the root to it happens in the branch
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveWallpaperBinding bind(@NonNull View rootView) {
    // Lookups run in order, and id keeps the last id tried, so a missing img_cover is reported
    // without img_vip being searched.
    int id;
    missingId: {
      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }
      id = R.id.img_vip;
      ImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }
      // Throws ClassCastException if the bound root is not a FrameLayout.
      return new ItemLiveWallpaperBinding((FrameLayout) rootView, imgCover, imgVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
