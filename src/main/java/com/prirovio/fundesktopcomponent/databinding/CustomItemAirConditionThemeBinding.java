/*
 * Gives typed access to the custom_item_air_condition_theme layout, a LinearLayout root containing
 * the RecyclerView rv_style. The one-argument inflate delegates to the three-argument one, which
 * inflates the layout and optionally attaches it. Both end in bind, which looks up rv_style and
 * either builds the instance or throws with that ID's resource name.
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
 * Binding for custom_item_air_condition_theme.
 */
public final class CustomItemAirConditionThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvStyle;

  private CustomItemAirConditionThemeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvStyle) {
    this.rootView = rootView;
    this.rvStyle = rvStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemAirConditionThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root gets no layout parameters from a
    // container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemAirConditionThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_air_condition_theme, parent, false);
    // The inflater itself never attaches, so attaching happens only here. A true attachToParent
    // with a null parent therefore throws NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemAirConditionThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_style;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      return new CustomItemAirConditionThemeBinding((LinearLayout) rootView, rvStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
