/*
 * Binds a layout with a LinearLayout root and three children, looked up as ll_item, imageView and
 * textView and exposed as llItem, imageView and textView. bind looks them up in that order and
 * stops at the first one missing, so the exception names the earliest absent id. Both inflate
 * overloads create the tree and then call bind.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

public final class ItemWallpaperTopTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id under the root. It is a separate field from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private ItemWallpaperTopTabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItem, @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperTopTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperTopTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallpaper_top_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperTopTabBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, on a break, it holds the one that failed. For
    // example, with ll_item and imageView present but textView absent, the message names textView.
    int id;
    missingId: {
      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      // The cast to LinearLayout comes only after all three lookups pass, so a missing child is
      // reported before a wrong root type.
      return new ItemWallpaperTopTabBinding((LinearLayout) rootView, llItem, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
