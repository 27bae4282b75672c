/*
 * Wraps the theme apply screen layout: a back image, a title, a row of three tab text views and a
 * ViewPager2, exposed as eight typed public fields beside the root. inflate builds the tree and
 * may add it to a parent, then hands the root to bind. bind looks up every child by id and only
 * calls the private constructor once all are found. Otherwise it throws with the resource name of
 * the first missing one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prirovio.fundesktopcomponent.R;

public final class ActivityThemeApplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ConstraintLayout barLayout;

  @NonNull
  public final TextView tabIcon;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView tabWallpaper;

  @NonNull
  public final TextView tabWidget;

  @NonNull
  public final TextView titleTv;

  /**
   * Only the reference is kept; no adapter or page callback is set in this class.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after null-checking every view. The argument order must match that call,
   * because several arguments are TextViews and a swap would still compile.
   */
  private ActivityThemeApplyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ConstraintLayout barLayout, @NonNull TextView tabIcon,
      @NonNull LinearLayout tabLayout, @NonNull TextView tabWallpaper,
      @NonNull TextView tabWidget, @NonNull TextView titleTv, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.barLayout = barLayout;
    this.tabIcon = tabIcon;
    this.tabLayout = tabLayout;
    this.tabWallpaper = tabWallpaper;
    this.tabWidget = tabWidget;
    this.titleTv = titleTv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with false, so it only provides layout params; a true attachToParent with
   * a null parent reaches addView on null.
   */
  @NonNull
  public static ActivityThemeApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_theme_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout for the final cast. A child of the wrong class at any id
   * fails at its typed local with a ClassCastException.
   */
  @NonNull
  public static ActivityThemeApplyBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it still names the view that was
      // not found.
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.barLayout;
      ConstraintLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.tabIcon;
      TextView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabWallpaper;
      TextView tabWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (tabWallpaper == null) {
        break missingId;
      }

      id = R.id.tabWidget;
      TextView tabWidget = ViewBindings.findChildViewById(rootView, id);
      if (tabWidget == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, all eight children are present.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityThemeApplyBinding((ConstraintLayout) rootView, backIv, barLayout, tabIcon,
          tabLayout, tabWallpaper, tabWidget, titleTv, viewPager);
    }
    // Builds the message from the resource name rather than the number, for example one ending in
    // id/viewPager when the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
