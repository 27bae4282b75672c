/*
 * Gives typed access to the custom_item_font_color layout, a LinearLayout root containing the
 * RecyclerView rv_font_color. The inflate overloads produce the root and pass it to bind. bind is
 * where the required RecyclerView is located by ID, and a missing one becomes a
 * NullPointerException with its resource name.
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
 * Binding for custom_item_font_color.
 */
public final class CustomItemFontColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFontColor;

  private CustomItemFontColorBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFontColor) {
    this.rootView = rootView;
    this.rvFontColor = rvFontColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemFontColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemFontColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater only borrows the parent's layout parameters. The branch
    // below adds the view, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_item_font_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemFontColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_font_color;
      RecyclerView rvFontColor = ViewBindings.findChildViewById(rootView, id);
      if (rvFontColor == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise the cast throws ClassCastException, even though
      // rv_font_color was found.
      return new CustomItemFontColorBinding((LinearLayout) rootView, rvFontColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
