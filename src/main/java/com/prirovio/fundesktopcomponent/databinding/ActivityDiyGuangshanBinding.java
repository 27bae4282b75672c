/*
 * Binds the five required children of the activity_diy_guangshan layout, including a RecyclerView,
 * to typed public fields. Both inflate methods end in bind, which searches the root's descendants
 * in a fixed order. It either builds the binding or throws a NullPointerException naming the first
 * id it could not find. The fields are final and are set only by the private constructor from
 * lookups on one root, so a binding refers to a single inflated tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

public final class ActivityDiyGuangshanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView jiaochengTv;

  @NonNull
  public final TextView tvPhotoTitle;

  /**
   * Typed as RecyclerView, so a view with this id of another type fails with ClassCastException at
   * its assignment in bind.
   */
  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final TextView btnSetWallpaper;

  private ActivityDiyGuangshanBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView jiaochengTv, @NonNull TextView tvPhotoTitle, @NonNull RecyclerView rvPhotos, @NonNull TextView btnSetWallpaper) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.jiaochengTv = jiaochengTv;
    this.tvPhotoTitle = tvPhotoTitle;
    this.rvPhotos = rvPhotos;
    this.btnSetWallpaper = btnSetWallpaper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyGuangshanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; when attachToParent is true the root is added
   * with parent.addView, which requires a non-null parent.
   */
  @NonNull
  public static ActivityDiyGuangshanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diy_guangshan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyGuangshanBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so the code after this block can report it; with rv_photos
    // absent, id holds R.id.rv_photos at the break and btn_set_wallpaper is never searched.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }
      id = R.id.jiaochengTv;
      TextView jiaochengTv = ViewBindings.findChildViewById(rootView, id);
      if (jiaochengTv == null) {
        break missingId;
      }
      id = R.id.tv_photo_title;
      TextView tvPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTitle == null) {
        break missingId;
      }
      id = R.id.rv_photos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }
      id = R.id.btn_set_wallpaper;
      TextView btnSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }
      return new ActivityDiyGuangshanBinding((LinearLayout) rootView, backIv, jiaochengTv, tvPhotoTitle, rvPhotos, btnSetWallpaper);
    }
    // Converts the stored id to its resource name, in package:id/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
