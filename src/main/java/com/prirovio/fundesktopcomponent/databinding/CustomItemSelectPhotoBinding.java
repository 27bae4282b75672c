/*
 * Gives typed access to the custom_item_select_photo layout: a LinearLayout root, the TextView
 * tv_count and the RecyclerView rv_background. The inflate overloads create the view and finish in
 * bind. bind finds tv_count and then rv_background by ID, building the binding when both exist.
 * Otherwise it throws a NullPointerException with the missing ID's resource name.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_select_photo.
 */
public final class CustomItemSelectPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final RecyclerView rvBackground;

  private CustomItemSelectPhotoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCount, @NonNull RecyclerView rvBackground) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.rvBackground = rvBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemSelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemSelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_select_photo, parent, false);
    // parent must be non-null when attachToParent is true, because attaching happens only through
    // this addView. The inflater call above used attach false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemSelectPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is tv_count, then rv_background. If tv_count is absent the break fires at
      // once, so the exception names tv_count regardless of rv_background.
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.rv_background;
      RecyclerView rvBackground = ViewBindings.findChildViewById(rootView, id);
      if (rvBackground == null) {
        break missingId;
      }

      // Reached only when both children were found. The root cast throws ClassCastException for
      // any root type other than LinearLayout.
      return new CustomItemSelectPhotoBinding((LinearLayout) rootView, tvCount, rvBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
