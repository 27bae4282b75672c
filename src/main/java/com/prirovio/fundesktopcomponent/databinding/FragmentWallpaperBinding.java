/*
 * Binds the views of the fragment_wallpaper layout: inflate builds the tree and bind finds fifteen
 * required descendants by id, one after another, before passing them with the root
 * ConstraintLayout to the private constructor. The first lookup that returns null stops the
 * sequence, and bind throws a NullPointerException carrying that view's resource name. The fields
 * include a Banner from an external library and a project SearchHintFlipper, so the layout must
 * declare those classes under their ids for the lookups to succeed.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirovio.fundesktopcomponent.R;
import com.prirovio.fundesktopcomponent.search.SearchHintFlipper;
import com.youth.banner.Banner;

/**
 * Each public field is final and set once, so a binding stays tied to the single view tree it was
 * built from.
 */
public final class FragmentWallpaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivLiveTab;

  @NonNull
  public final LinearLayout ivSearch;

  @NonNull
  public final ImageView ivStaticTab;

  @NonNull
  public final LinearLayout liveLayout;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final RecyclerView recyclerViewTab;

  /**
   * The layout's view under this id must be a SearchHintFlipper or a subclass, otherwise the typed
   * lookup in bind fails with a cast error.
   */
  @NonNull
  public final SearchHintFlipper searchHintFlipper;

  @NonNull
  public final LinearLayout staticLayout;

  /**
   * Typed as plain View, so any view class under this id satisfies bind; only its absence can
   * fail.
   */
  @NonNull
  public final View tabIndicator;

  @NonNull
  public final TextView tvLiveWallpaper;

  @NonNull
  public final TextView tvStaticWallpaper;

  /**
   * Reached only from bind after all fifteen lookups succeed, which is what makes the NonNull
   * annotations hold.
   */
  private FragmentWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout frameLayout,
      @NonNull ImageView ivLiveTab, @NonNull LinearLayout ivSearch, @NonNull ImageView ivStaticTab,
      @NonNull LinearLayout liveLayout, @NonNull FrameLayout llTitle,
      @NonNull RecyclerView recyclerViewTab, @NonNull SearchHintFlipper searchHintFlipper,
      @NonNull LinearLayout staticLayout, @NonNull View tabIndicator,
      @NonNull TextView tvLiveWallpaper, @NonNull TextView tvStaticWallpaper) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.ivLiveTab = ivLiveTab;
    this.ivSearch = ivSearch;
    this.ivStaticTab = ivStaticTab;
    this.liveLayout = liveLayout;
    this.llTitle = llTitle;
    this.recyclerViewTab = recyclerViewTab;
    this.searchHintFlipper = searchHintFlipper;
    this.staticLayout = staticLayout;
    this.tabIndicator = tabIndicator;
    this.tvLiveWallpaper = tvLiveWallpaper;
    this.tvStaticWallpaper = tvStaticWallpaper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the caller adds the root
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; a
    // non-null parent only contributes layout params at this step.
    View root = inflater.inflate(R.layout.fragment_wallpaper, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the root is added before bind
      // runs, so a bind failure leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order of steps decides which id is reported when several views are absent: the earliest
    // missing one in this sequence wins.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      // Banner comes from an external library; the lookup still only checks that a descendant with
      // this id exists and has that class.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_live_tab;
      ImageView ivLiveTab = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveTab == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      LinearLayout ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_static_tab;
      ImageView ivStaticTab = ViewBindings.findChildViewById(rootView, id);
      if (ivStaticTab == null) {
        break missingId;
      }

      id = R.id.liveLayout;
      LinearLayout liveLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveLayout == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewTab;
      RecyclerView recyclerViewTab = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTab == null) {
        break missingId;
      }

      id = R.id.searchHintFlipper;
      SearchHintFlipper searchHintFlipper = ViewBindings.findChildViewById(rootView, id);
      if (searchHintFlipper == null) {
        break missingId;
      }

      id = R.id.staticLayout;
      LinearLayout staticLayout = ViewBindings.findChildViewById(rootView, id);
      if (staticLayout == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_live_wallpaper;
      TextView tvLiveWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveWallpaper == null) {
        break missingId;
      }

      id = R.id.tv_static_wallpaper;
      TextView tvStaticWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (tvStaticWallpaper == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, matching getRoot's return
      // type.
      return new FragmentWallpaperBinding((ConstraintLayout) rootView, appBarLayout, banner,
          coordinatorLayout, frameLayout, ivLiveTab, ivSearch, ivStaticTab, liveLayout, llTitle,
          recyclerViewTab, searchHintFlipper, staticLayout, tabIndicator, tvLiveWallpaper,
          tvStaticWallpaper);
    }
    // For example, with appBarLayout through llTitle present and recyclerViewTab absent, id holds
    // R.id.recyclerViewTab, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
