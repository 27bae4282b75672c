/*
 * Binds the air_condition_default layout: a FrameLayout root holding one image view for the
 * default style. bind needs only that single lookup, and if it fails the thrown message names
 * iv_default_style, the only value id can hold.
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
 * Binding for air_condition_default.
 */
public final class AirConditionDefaultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDefaultStyle;

  private AirConditionDefaultBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDefaultStyle) {
    this.rootView = rootView;
    this.ivDefaultStyle = ivDefaultStyle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirConditionDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AirConditionDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView runs only when asked, so the returned binding wraps the inflated root whether or not
    // it joined parent.
    View root = inflater.inflate(R.layout.air_condition_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView, not rootView itself, for iv_default_style.
   */
  @NonNull
  public static AirConditionDefaultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_default_style;
      ImageView ivDefaultStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultStyle == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new AirConditionDefaultBinding((FrameLayout) rootView, ivDefaultStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
