/*
 * Binds the fragment_wallpaper_catalog layout, whose root is a LinearLayout: inflate creates the
 * tree and bind finds four required children by id, building the binding only if all exist. A
 * missing child ends the lookups early and bind throws a NullPointerException naming that child's
 * resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prirovio.fundesktopcomponent.R;

public final class FragmentWallpaperCatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorResultRefreshTv;

  @NonNull
  public final RecyclerView rvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; bind is the only caller and passes views only after every lookup has returned
   * non-null.
   */
  private FragmentWallpaperCatalogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorResultRefreshTv,
      @NonNull RecyclerView rvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorResultRefreshTv = errorResultRefreshTv;
    this.rvTitle = rvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the LinearLayout root that bind casts;
    // attachment happens separately.
    View root = inflater.inflate(R.layout.fragment_wallpaper_catalog, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, as addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperCatalogBinding bind(@NonNull View rootView) {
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

      id = R.id.rv_title;
      RecyclerView rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // ViewPager2 is looked up like any other child; a view of a different class under viewPager
      // fails the cast rather than returning null.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, the type getRoot returns.
      return new FragmentWallpaperCatalogBinding((LinearLayout) rootView, errorLayout,
          errorResultRefreshTv, rvTitle, viewPager);
    }
    // If rv_title is the first missing view, id holds R.id.rv_title here even though both error
    // views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
