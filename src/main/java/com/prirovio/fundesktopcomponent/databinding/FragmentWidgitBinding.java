/*
 * Binds the fragment_widgit layout: inflate creates the tree under a ConstraintLayout root and
 * bind looks up fourteen required descendants by id in a fixed sequence. Unlike the list-page
 * binding, the SwipeRefreshLayout here is a child found by id, not the root. The first null lookup
 * ends the sequence and bind throws a NullPointerException with that view's resource name, so a
 * returned binding always holds every view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirovio.fundesktopcomponent.R;
import com.prirovio.fundesktopcomponent.search.SearchHintFlipper;

/**
 * All fields are final and public except the root, which callers reach through getRoot.
 */
public final class FragmentWidgitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A ConstraintLayout nested under the root; it is a separate object from rootView even though
   * both share the class.
   */
  @NonNull
  public final ConstraintLayout barLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView myWidgetIv;

  @NonNull
  public final LinearLayout noResultLayout;

  @NonNull
  public final TextView noResultRefreshTv;

  @NonNull
  public final TextView noResultTv;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found among the root's descendants by id, so it is a separate view from the root.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SearchHintFlipper searchHintFlipper;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final RecyclerView topRecyclerView;

  @NonNull
  public final LinearLayout tvSearch;

  /**
   * Private, and only bind calls it once all fourteen lookups have succeeded, which keeps the
   * NonNull annotations true.
   */
  private FragmentWidgitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout barLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView ivTopBg,
      @NonNull ImageView myWidgetIv, @NonNull LinearLayout noResultLayout,
      @NonNull TextView noResultRefreshTv, @NonNull TextView noResultTv,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull SearchHintFlipper searchHintFlipper, @NonNull RecyclerView tabRecyclerView,
      @NonNull RecyclerView topRecyclerView, @NonNull LinearLayout tvSearch) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barLayout = barLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.ivTopBg = ivTopBg;
    this.myWidgetIv = myWidgetIv;
    this.noResultLayout = noResultLayout;
    this.noResultRefreshTv = noResultRefreshTv;
    this.noResultTv = noResultTv;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchHintFlipper = searchHintFlipper;
    this.tabRecyclerView = tabRecyclerView;
    this.topRecyclerView = topRecyclerView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ConstraintLayout root; a non-null parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_widgit, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails on this call; with a valid parent the root is
      // attached before bind checks its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before the lookup, so at any break id names the view that was just not
    // found.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barLayout;
      ConstraintLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.myWidgetIv;
      ImageView myWidgetIv = ViewBindings.findChildViewById(rootView, id);
      if (myWidgetIv == null) {
        break missingId;
      }

      id = R.id.noResultLayout;
      LinearLayout noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      id = R.id.noResultRefreshTv;
      TextView noResultRefreshTv = ViewBindings.findChildViewById(rootView, id);
      if (noResultRefreshTv == null) {
        break missingId;
      }

      id = R.id.noResultTv;
      TextView noResultTv = ViewBindings.findChildViewById(rootView, id);
      if (noResultTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // A view under refreshLayout that is not a SwipeRefreshLayout fails the cast here instead of
      // reaching the null check.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchHintFlipper;
      // Requires the project's SearchHintFlipper class, or a subclass, under this id.
      SearchHintFlipper searchHintFlipper = ViewBindings.findChildViewById(rootView, id);
      if (searchHintFlipper == null) {
        break missingId;
      }

      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.topRecyclerView;
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      LinearLayout tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, matching getRoot.
      return new FragmentWidgitBinding((ConstraintLayout) rootView, appBarLayout, barLayout,
          coordinatorLayout, ivTopBg, myWidgetIv, noResultLayout, noResultRefreshTv, noResultTv,
          recyclerView, refreshLayout, searchHintFlipper, tabRecyclerView, topRecyclerView,
          tvSearch);
    }
    // For example, if everything through noResultTv is present but recyclerView is absent, id
    // holds R.id.recyclerView and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
