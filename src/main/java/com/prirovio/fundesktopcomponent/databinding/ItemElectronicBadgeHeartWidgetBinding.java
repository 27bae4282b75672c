/*
 * Inflates or wraps the item_electronic_badge_heart_widget layout and holds typed references to
 * its FrameLayout root, four ImageViews and two inner FrameLayouts. Both creation paths run
 * through bind. bind searches six ids in a set order and builds the object only when every one is
 * found, so a constructed instance never carries a null view.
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
 * Binding for item_electronic_badge_heart_widget.
 */
public final class ItemElectronicBadgeHeartWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final FrameLayout flBadge;

  @NonNull
  public final FrameLayout flBadgeContent;

  @NonNull
  public final ImageView ivFront;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBadgeRing;

  private ItemElectronicBadgeHeartWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull FrameLayout flBadge, @NonNull FrameLayout flBadgeContent, @NonNull ImageView ivFront, @NonNull ImageView ivBack, @NonNull ImageView ivBadgeRing) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.flBadge = flBadge;
    this.flBadgeContent = flBadgeContent;
    this.ivFront = ivFront;
    this.ivBack = ivBack;
    this.ivBadgeRing = ivBadgeRing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating without a container means there is no parent to turn the root's XML layout_
   * attributes into layout parameters, so they are not applied.
   */
  @NonNull
  public static ItemElectronicBadgeHeartWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElectronicBadgeHeartWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and attachment happens only through the addView that follows.
    // Passing parent lets the inflater create fitting layout parameters. attachToParent true with
    // a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_electronic_badge_heart_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElectronicBadgeHeartWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so a break carries the first missing id out of the
    // block and skips the remaining lookups.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.fl_badge;
      // The generic lookup is checked against the declared type on assignment. A view with this id
      // that is not a FrameLayout causes ClassCastException, not a null result.
      FrameLayout flBadge = ViewBindings.findChildViewById(rootView, id);
      if (flBadge == null) {
        break missingId;
      }

      id = R.id.fl_badge_content;
      FrameLayout flBadgeContent = ViewBindings.findChildViewById(rootView, id);
      if (flBadgeContent == null) {
        break missingId;
      }

      id = R.id.iv_front;
      ImageView ivFront = ViewBindings.findChildViewById(rootView, id);
      if (ivFront == null) {
        break missingId;
      }

      // The id here is ivBack exactly, not a snake_case name like its neighbours; the layout must
      // declare the same id.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_badge_ring;
      ImageView ivBadgeRing = ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeRing == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout or the cast throws ClassCastException.
      return new ItemElectronicBadgeHeartWidgetBinding((FrameLayout) rootView, ivBgImg, flBadge, flBadgeContent, ivFront, ivBack, ivBadgeRing);
    }
    // Converts the first missing id to its package:type/name text. For example, an absent
    // iv_badge_ring makes the message end with that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
