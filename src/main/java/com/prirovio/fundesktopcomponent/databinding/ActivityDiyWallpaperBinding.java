/*
 * Binds four required children of the activity_diy_wallpaper layout: three ImageViews and a
 * FrameLayout container. inflate builds the tree and delegates to bind, which checks each child in
 * order and returns a binding only when all four exist. Otherwise it throws a NullPointerException
 * naming the first missing id. The root itself must be a LinearLayout, the type getRoot returns.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

public final class ActivityDiyWallpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView ivCreateGuangshan;

  @NonNull
  public final ImageView ivCreateLunbo;

  /**
   * Typed as FrameLayout, so bind fails with ClassCastException if the view with this id is of
   * another type.
   */
  @NonNull
  public final FrameLayout diyBottomAdContainer;

  private ActivityDiyWallpaperBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull ImageView ivCreateGuangshan, @NonNull ImageView ivCreateLunbo, @NonNull FrameLayout diyBottomAdContainer) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.ivCreateGuangshan = ivCreateGuangshan;
    this.ivCreateLunbo = ivCreateLunbo;
    this.diyBottomAdContainer = diyBottomAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; attaching is a separate
   * parent.addView call, so setting attachToParent to true requires a non-null parent.
   */
  @NonNull
  public static ActivityDiyWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diy_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go backIv, iv_create_guangshan, iv_create_lunbo, diy_bottom_ad_container; if
    // iv_create_lunbo is absent, the break leaves id at R.id.iv_create_lunbo and the container is
    // never searched.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }
      id = R.id.iv_create_guangshan;
      ImageView ivCreateGuangshan = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateGuangshan == null) {
        break missingId;
      }
      id = R.id.iv_create_lunbo;
      ImageView ivCreateLunbo = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateLunbo == null) {
        break missingId;
      }
      id = R.id.diy_bottom_ad_container;
      FrameLayout diyBottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (diyBottomAdContainer == null) {
        break missingId;
      }
      return new ActivityDiyWallpaperBinding((LinearLayout) rootView, backIv, ivCreateGuangshan, ivCreateLunbo, diyBottomAdContainer);
    }
    // The label and this local variable share the name missingId, which Java allows because labels
    // and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
