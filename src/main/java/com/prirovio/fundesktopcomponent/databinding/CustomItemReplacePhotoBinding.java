/*
 * Gives typed access to the custom_item_replace_photo layout: a LinearLayout root holding two
 * TextViews, tv_photo_name and tv_upload. Both inflate overloads hand the inflated root to bind.
 * bind resolves the two IDs in order and returns a binding only when both exist. Otherwise it
 * throws a NullPointerException naming the first missing view.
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
 * Binding for custom_item_replace_photo.
 */
public final class CustomItemReplacePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPhotoName;

  @NonNull
  public final TextView tvUpload;

  private CustomItemReplacePhotoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPhotoName, @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.tvPhotoName = tvPhotoName;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemReplacePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemReplacePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_replace_photo, parent, false);
    if (attachToParent) {
      // Attaching is done manually because the inflater was called with attach false. This call
      // therefore throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemReplacePhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_photo_name is checked before tv_upload. A missing tv_photo_name breaks out immediately,
      // so tv_upload is not searched and the message names tv_photo_name.
      id = R.id.tv_photo_name;
      TextView tvPhotoName = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoName == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // Both views are present here. A root that is not a LinearLayout still fails this cast with
      // ClassCastException.
      return new CustomItemReplacePhotoBinding((LinearLayout) rootView, tvPhotoName, tvUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
