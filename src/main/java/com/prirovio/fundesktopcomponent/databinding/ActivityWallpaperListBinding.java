/*
 * Holds the views of the inflated activity_wallpaper_list layout: a LinearLayout root with a back
 * ImageView, a title TextView, a SwipeRefreshLayout, a RecyclerView and a LinearLayout. Callers
 * either inflate through one of the two overloads, both ending in bind, or call bind on a root
 * they already have. bind looks up the five ids in order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Instances come only from bind, since the constructor is private, and each view field is assigned
 * exactly once.
 */
public final class ActivityWallpaperListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LinearLayout noResultLayout;

  private ActivityWallpaperListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView titleTv, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvContent, @NonNull LinearLayout noResultLayout) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.titleTv = titleTv;
    this.refreshLayout = refreshLayout;
    this.rvContent = rvContent;
    this.noResultLayout = noResultLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off so the call returns the layout root itself, while parent still supplies its
    // layout params. When attachToParent is true, parent must be non-null because addView is
    // called on it below.
    View root = inflater.inflate(R.layout.activity_wallpaper_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperListBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the id that was not found, which the error message
    // uses.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }
      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.rv_content;
      // The generic lookup assigns straight to RecyclerView, so a different view class under this
      // id throws ClassCastException instead of taking the missing-id path.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }
      id = R.id.noResultLayout;
      LinearLayout noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }
      // Reached only after all five lookups succeed. The root must be a LinearLayout for the cast
      // to work.
      return new ActivityWallpaperListBinding((LinearLayout) rootView, backIv, titleTv, refreshLayout, rvContent, noResultLayout);
    }
    // For example, if refreshLayout is absent, the message names it, and rv_content and
    // noResultLayout are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
