/*
 * Gives typed access to the item_widget_tab layout: a FrameLayout root wrapping itemLayout, a
 * LinearLayout, together with the tabImage image and the textView label. Both inflate overloads
 * funnel into bind. bind resolves the three children in order and builds the binding only when all
 * of them are present.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_widget_tab.
 */
public final class ItemWidgetTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView tabImage;

  @NonNull
  public final TextView textView;

  private ItemWidgetTabBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout itemLayout, @NonNull ImageView tabImage, @NonNull TextView textView) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tabImage = tabImage;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false even when attachToParent is true. The root is then
    // added with addView afterwards, so the returned binding wraps the inflated root rather than
    // the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.item_widget_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemLayout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.tabImage;
      ImageView tabImage = ViewBindings.findChildViewById(rootView, id);
      if (tabImage == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a view of another class passed to
      // bind raises ClassCastException here.
      return new ItemWidgetTabBinding((FrameLayout) rootView, itemLayout, tabImage, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
