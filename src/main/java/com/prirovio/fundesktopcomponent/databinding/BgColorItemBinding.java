/*
 * Gives typed access to the bg_color_item layout: a FrameLayout root holding the CardView
 * card_view_color and the ImageView iv_checked. Both inflate overloads end in bind. bind finds
 * each required child by ID and either returns a new instance or throws, naming the first child it
 * could not find.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for bg_color_item.
 */
public final class BgColorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardViewColor;

  @NonNull
  public final ImageView ivChecked;

  private BgColorItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardViewColor, @NonNull ImageView ivChecked) {
    this.rootView = rootView;
    this.cardViewColor = cardViewColor;
    this.ivChecked = ivChecked;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BgColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it, with attach fixed to
    // false. Attaching is done by hand below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.bg_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgColorItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still names the view that was
    // missing. card_view_color is checked first, so iv_checked is never searched when the card is
    // absent.
    missingId: {
      id = R.id.card_view_color;
      CardView cardViewColor = ViewBindings.findChildViewById(rootView, id);
      if (cardViewColor == null) {
        break missingId;
      }

      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a root of any other type throws ClassCastException here,
      // even after both children were found.
      return new BgColorItemBinding((FrameLayout) rootView, cardViewColor, ivChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
