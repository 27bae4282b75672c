/*
 * Binds the custom_item_transparent_bg layout: a LinearLayout root and the Switch with id
 * switch_transparent_bg. inflate builds the views and passes the root to bind. bind finds the
 * switch and returns the binding, or throws a NullPointerException naming the missing id.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_transparent_bg.
 */
public final class CustomItemTransparentBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch switchTransparentBg;

  private CustomItemTransparentBgBinding(@NonNull LinearLayout rootView, @NonNull Switch switchTransparentBg) {
    this.rootView = rootView;
    this.switchTransparentBg = switchTransparentBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemTransparentBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemTransparentBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_transparent_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemTransparentBgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switch_transparent_bg;
      // The search runs through the root's descendants, so the root view itself is never matched
      // even if it carries this id.
      Switch switchTransparentBg = ViewBindings.findChildViewById(rootView, id);
      if (switchTransparentBg == null) {
        break missingId;
      }

      // The root must be a LinearLayout; anything else throws ClassCastException here.
      return new CustomItemTransparentBgBinding((LinearLayout) rootView, switchTransparentBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
