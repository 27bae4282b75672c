/*
 * Binds the fragment_wallpaper_list_page layout, whose root is itself a SwipeRefreshLayout. bind
 * looks up three children, then reuses the root as the refresh layout, then looks up one more
 * child, so refreshLayout and getRoot return the same object. Any missing child stops the sequence
 * and bind throws a NullPointerException naming that child's resource.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

public final class FragmentWallpaperListPageBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorResultRefreshTv;

  @NonNull
  public final LinearLayout noResultLayout;

  /**
   * Same object as rootView; bind passes the root for both fields.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContent;

  private FragmentWallpaperListPageBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorResultRefreshTv,
      @NonNull LinearLayout noResultLayout, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorResultRefreshTv = errorResultRefreshTv;
    this.noResultLayout = noResultLayout;
    this.refreshLayout = refreshLayout;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperListPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the SwipeRefreshLayout root that bind casts; attaching to
    // parent is done separately.
    View root = inflater.inflate(R.layout.fragment_wallpaper_list_page, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperListPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorResultRefreshTv;
      TextView errorResultRefreshTv = ViewBindings.findChildViewById(rootView, id);
      if (errorResultRefreshTv == null) {
        break missingId;
      }

      id = R.id.noResultLayout;
      LinearLayout noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only descendants, so the root could never be
      // found by its own id. id is left unchanged, and a failure on this line comes from a root of
      // another class, not from a missing view.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // Both the root and refreshLayout arguments are the same rootView, cast the same way.
      return new FragmentWallpaperListPageBinding((SwipeRefreshLayout) rootView, errorLayout,
          errorResultRefreshTv, noResultLayout, refreshLayout, rvContent);
    }
    // For example, if rv_content is missing, id holds R.id.rv_content, because the refresh step
    // never set it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
