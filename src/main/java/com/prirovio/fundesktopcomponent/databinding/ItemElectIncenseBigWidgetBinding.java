/*
 * Inflates or wraps the item_elect_incense_big_widget layout and keeps typed references to its
 * FrameLayout root and three ImageViews. Inflation always goes through bind. bind checks ivBgImg,
 * ivItem and ivFire in that order and either returns a fully populated object or throws, so the
 * private constructor never receives a null view.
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
 * Binding for item_elect_incense_big_widget.
 */
public final class ItemElectIncenseBigWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final ImageView ivFire;

  private ItemElectIncenseBigWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull ImageView ivItem, @NonNull ImageView ivFire) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.ivItem = ivItem;
    this.ivFire = ivFire;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no container: the root's layout_ attributes from XML are dropped because there
   * is no parent to build layout parameters for.
   */
  @NonNull
  public static ItemElectIncenseBigWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElectIncenseBigWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so addView below is the only attach path, and parent is passed
    // only so the layout parameters fit it. A true flag with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_elect_incense_big_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElectIncenseBigWidgetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the view being searched for, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.iv_fire;
      ImageView ivFire = ViewBindings.findChildViewById(rootView, id);
      if (ivFire == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemElectIncenseBigWidgetBinding((FrameLayout) rootView, ivBgImg, ivItem, ivFire);
    }
    // getResourceName maps the int id to its package:type/name text. For example, a missing
    // iv_fire ends the message with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
