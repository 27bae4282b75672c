/*
 * Binds the item_diy_guangshan_photo layout: a FrameLayout root with two ImageViews and two
 * TextViews. inflate creates the tree and calls bind, which finds each child by ID and either
 * returns the full binding or throws for the first missing one. The public fields give callers
 * direct access to the photo, the delete icon and the two text labels.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * The four child fields are final and set once by bind through the private constructor.
 */
public final class ItemDiyGuangshanPhotoBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot; bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView tvMainTag;

  @NonNull
  public final TextView tvSetMain;

  private ItemDiyGuangshanPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull ImageView deleteIv, @NonNull TextView tvMainTag, @NonNull TextView tvSetMain) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.deleteIv = deleteIv;
    this.tvMainTag = tvMainTag;
    this.tvSetMain = tvSetMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiyGuangshanPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // This single-argument form inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiyGuangshanPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent supplies layout params, and when attachToParent is
    // true it must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.item_diy_guangshan_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiyGuangshanPhotoBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the first missing child in the
    // order imageView, deleteIv, tv_main_tag, tv_set_main.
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
      id = R.id.tv_main_tag;
      TextView tvMainTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTag == null) {
        break missingId;
      }
      id = R.id.tv_set_main;
      TextView tvSetMain = ViewBindings.findChildViewById(rootView, id);
      if (tvSetMain == null) {
        break missingId;
      }
      // The cast to FrameLayout throws if the layout's root is some other view type.
      return new ItemDiyGuangshanPhotoBinding((FrameLayout) rootView, imageView, deleteIv, tvMainTag, tvSetMain);
    }
    // Gives the missing ID a readable resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
