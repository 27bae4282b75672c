/*
 * Wraps the custom_item_blank layout, whose LinearLayout root is the only view exposed. As a
 * result, bind does no child lookups and never reports a missing ID.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_blank.
 */
public final class CustomItemBlankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CustomItemBlankBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemBlankBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with the message rootView, because a null would otherwise pass
    // the cast unchecked. A non-null root of another type still fails the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CustomItemBlankBinding((LinearLayout) rootView);
  }
}
