/*
 * Gives typed access to the custom_item_bg_color layout: a LinearLayout root with one
 * RecyclerView, rv_background. The inflate overloads create the view and hand it to bind. bind is
 * the only place the instance is built, and it fails when rv_background cannot be found under the
 * root.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_bg_color.
 */
public final class CustomItemBgColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBackground;

  private CustomItemBgColorBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvBackground) {
    this.rootView = rootView;
    this.rvBackground = rvBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemBgColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemBgColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets matching layout parameters. attach
    // stays false so the view is added at most once, in the branch below.
    View root = inflater.inflate(R.layout.custom_item_bg_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemBgColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_background;
      RecyclerView rvBackground = ViewBindings.findChildViewById(rootView, id);
      if (rvBackground == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even when
      // rv_background was found.
      return new CustomItemBgColorBinding((LinearLayout) rootView, rvBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
