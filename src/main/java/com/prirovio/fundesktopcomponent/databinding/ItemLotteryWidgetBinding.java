/*
 * Holds typed references to the background image and the rl_item RelativeLayout of the
 * item_lottery_widget layout, rooted in a FrameLayout. Inflating goes through bind, which requires
 * both children and fails with a NullPointerException naming the first id it cannot find.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_lottery_widget.
 */
public final class ItemLotteryWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final RelativeLayout rlItem;

  private ItemLotteryWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull RelativeLayout rlItem) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.rlItem = rlItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_lottery_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotteryWidgetBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the code after the labelled block knows which id broke out of
    // it.
    int id;
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.rl_item;
      RelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      return new ItemLotteryWidgetBinding((FrameLayout) rootView, ivBgImg, rlItem);
    }
    // getResourceName yields the full package:type/name form of the id, so the message identifies
    // the exact resource, for example a missing rl_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
