/*
 * Gives typed access to the custom_item_event_cycle layout: a LinearLayout root, the
 * ConstraintLayout cl_cycle_type and the TextView tv_cycle_type. Each inflate overload ends in
 * bind. bind resolves the two children by ID, in order, and either constructs the binding or
 * throws a NullPointerException with the first missing ID's resource name.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_event_cycle.
 */
public final class CustomItemEventCycleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clCycleType;

  @NonNull
  public final TextView tvCycleType;

  private CustomItemEventCycleBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clCycleType, @NonNull TextView tvCycleType) {
    this.rootView = rootView;
    this.clCycleType = clCycleType;
    this.tvCycleType = tvCycleType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemEventCycleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemEventCycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_event_cycle, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      // The inflater was told not to attach, so this is the only place the root joins the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemEventCycleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the break leaves it on the failed one. For example,
      // if cl_cycle_type is found but tv_cycle_type is not, the message names tv_cycle_type.
      id = R.id.cl_cycle_type;
      ConstraintLayout clCycleType = ViewBindings.findChildViewById(rootView, id);
      if (clCycleType == null) {
        break missingId;
      }

      id = R.id.tv_cycle_type;
      TextView tvCycleType = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleType == null) {
        break missingId;
      }

      // The constructor runs only when both children were found. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new CustomItemEventCycleBinding((LinearLayout) rootView, clCycleType, tvCycleType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
