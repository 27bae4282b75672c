/*
 * Binds the widget-applying fragment layout, whose root is a ConstraintLayout, and exposes its
 * list and help text as non-null fields. The inflate overloads inflate the layout and hand its
 * root to bind, which requires both child ids before building the holder and otherwise throws,
 * naming the missing one.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

public final class FragmentThemeApplyWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvWidget;

  @NonNull
  public final TextView tvHelp;

  private FragmentThemeApplyWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvWidget, @NonNull TextView tvHelp) {
    this.rootView = rootView;
    this.rvWidget = rvWidget;
    this.tvHelp = tvHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeApplyWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeApplyWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root for bind; attaching happens
    // afterwards only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_theme_apply_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeApplyWidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // rv_widget is checked before tv_help, so when both are absent only rv_widget is named in the
    // error.
    missingId: {
      id = R.id.rv_widget;
      RecyclerView rvWidget = ViewBindings.findChildViewById(rootView, id);
      if (rvWidget == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      return new FragmentThemeApplyWidgetBinding((ConstraintLayout) rootView, rvWidget, tvHelp);
    }
    // getResourceName gives the id's full package:id/name form, for instance one ending in
    // :id/tv_help when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
