/*
 * Binds the item_diy_lunbo_photo layout: a FrameLayout root with an image and a delete icon, both
 * ImageViews. inflate builds the tree and hands it to bind, which finds the two children by ID and
 * throws on the first that is absent.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

public final class ItemDiyLunboPhotoBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot, and bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView deleteIv;

  private ItemDiyLunboPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull ImageView deleteIv) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.deleteIv = deleteIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiyLunboPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiyLunboPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false during inflation and done explicitly below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_diy_lunbo_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiyLunboPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Because id is written before each lookup, a missing deleteIv leaves id at deleteIv when
    // control breaks out.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.deleteIv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }
      // Reached only when both lookups succeed; a root that is not a FrameLayout fails the cast.
      return new ItemDiyLunboPhotoBinding((FrameLayout) rootView, imageView, deleteIv);
    }
    // Converts the stored ID to a resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
