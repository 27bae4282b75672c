/*
 * Gives typed access to the custom_item_city layout: a LinearLayout root and the TextView
 * tv_select_region. Each inflate overload ends in bind, the single point where the required view
 * is checked. A missing tv_select_region there becomes a NullPointerException carrying its
 * resource name.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_city.
 */
public final class CustomItemCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSelectRegion;

  private CustomItemCityBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSelectRegion) {
    this.rootView = rootView;
    this.tvSelectRegion = tvSelectRegion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_city, parent, false);
    if (attachToParent) {
      // Only a non-null parent may be combined with attachToParent true. Otherwise this addView
      // call throws NullPointerException after the layout has already been inflated.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemCityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_select_region;
      TextView tvSelectRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectRegion == null) {
        break missingId;
      }

      return new CustomItemCityBinding((LinearLayout) rootView, tvSelectRegion);
    }
    // getResourceName turns the integer id left by the failed lookup into a readable name for the
    // message. In this class that id can only be tv_select_region.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
