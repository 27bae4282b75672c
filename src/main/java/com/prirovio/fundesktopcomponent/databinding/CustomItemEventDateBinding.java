/*
 * Gives typed access to the custom_item_event_date layout: a LinearLayout root with the
 * ConstraintLayout cl_select_time and the TextView tv_event_date. Inflation, with an optional
 * parent and attach flag, always finishes in bind. bind looks up both children by ID and returns
 * the binding or throws for the first one absent.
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
 * Binding for custom_item_event_date.
 */
public final class CustomItemEventDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clSelectTime;

  @NonNull
  public final TextView tvEventDate;

  private CustomItemEventDateBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clSelectTime, @NonNull TextView tvEventDate) {
    this.rootView = rootView;
    this.clSelectTime = clSelectTime;
    this.tvEventDate = tvEventDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemEventDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemEventDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_event_date, parent, false);
    if (attachToParent) {
      // The view is attached here instead of by the inflater, so a true attachToParent requires a
      // non-null parent. A null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemEventDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cl_select_time is looked up first. If it is missing, tv_event_date is never searched, and
      // the exception names cl_select_time even when both are absent.
      id = R.id.cl_select_time;
      ConstraintLayout clSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (clSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_event_date;
      TextView tvEventDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDate == null) {
        break missingId;
      }

      // Both children exist by this point. The root must still be a LinearLayout, or the cast
      // throws ClassCastException.
      return new CustomItemEventDateBinding((LinearLayout) rootView, clSelectTime, tvEventDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
