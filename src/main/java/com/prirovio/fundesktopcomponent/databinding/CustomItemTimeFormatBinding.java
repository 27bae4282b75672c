/*
 * Wraps the custom_item_time_format layout in final typed fields: a FrameLayout root holding a
 * choice view and two text views for the 12 and 24 labels. inflate creates the hierarchy and
 * delegates to bind. bind resolves the three children in a fixed order and builds the binding only
 * when all are found, so callers can use every field without null checks.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_time_format.
 */
public final class CustomItemTimeFormatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View viewChoice;

  @NonNull
  public final TextView tvFormat12;

  @NonNull
  public final TextView tvFormat24;

  private CustomItemTimeFormatBinding(@NonNull FrameLayout rootView, @NonNull View viewChoice, @NonNull TextView tvFormat12, @NonNull TextView tvFormat24) {
    this.rootView = rootView;
    this.viewChoice = viewChoice;
    this.tvFormat12 = tvFormat12;
    this.tvFormat24 = tvFormat24;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemTimeFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemTimeFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root. When attachToParent
    // is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_item_time_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemTimeFormatBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it still names the view that was missing.
    // For example, if view_choice and tv_format_12 resolve but tv_format_24 does not, the message
    // names tv_format_24.
    missingId: {
      id = R.id.view_choice;
      View viewChoice = ViewBindings.findChildViewById(rootView, id);
      if (viewChoice == null) {
        break missingId;
      }

      id = R.id.tv_format_12;
      TextView tvFormat12 = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat12 == null) {
        break missingId;
      }

      id = R.id.tv_format_24;
      TextView tvFormat24 = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat24 == null) {
        break missingId;
      }

      return new CustomItemTimeFormatBinding((FrameLayout) rootView, viewChoice, tvFormat12, tvFormat24);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
