/*
 * Inflates or wraps the item_fortuna_wooden_fish_widget layout and keeps typed references to its
 * FrameLayout root, two ImageViews and two TextViews. Both inflate overloads end in bind. bind
 * searches four ids in a fixed order and constructs the object only when all are present, so every
 * public field refers to a real view.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_fortuna_wooden_fish_widget.
 */
public final class ItemFortunaWoodenFishWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final ImageView ivFortuna;

  @NonNull
  public final TextView tvCopy;

  private ItemFortunaWoodenFishWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextView tvInfo, @NonNull ImageView ivFortuna, @NonNull TextView tvCopy) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tvInfo = tvInfo;
    this.ivFortuna = ivFortuna;
    this.tvCopy = tvCopy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no container: the inflater has no parent to build layout parameters, so the
   * root's layout_ attributes from XML are dropped.
   */
  @NonNull
  public static ItemFortunaWoodenFishWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFortunaWoodenFishWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, and only the following addView attaches. Passing parent still
    // gives the root layout parameters for that container. A true attachToParent with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_fortuna_wooden_fish_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFortunaWoodenFishWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out carries the first missing id to the error
    // path and leaves later lookups unrun.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.tv_info;
      // The generic result is checked against TextView on assignment. A view with this id of
      // another type throws ClassCastException, not null.
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.iv_fortuna;
      ImageView ivFortuna = ViewBindings.findChildViewById(rootView, id);
      if (ivFortuna == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, else ClassCastException.
      return new ItemFortunaWoodenFishWidgetBinding((FrameLayout) rootView, ivBgImg, tvInfo, ivFortuna, tvCopy);
    }
    // getResourceName gives the missing id's package:type/name. For example, a missing tv_copy
    // ends the message with that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
