/*
 * Binds the eight required children of the activity_diy_lunbo layout to typed fields, among them a
 * RecyclerView and two LinearLayout rows, each paired with a value TextView. inflate creates the
 * tree and delegates to bind, which looks up every child below the root in a fixed order. The
 * binding is built only when all eight are present. At the first missing child bind stops and
 * throws a NullPointerException naming that child's resource, so no partly filled binding is ever
 * returned.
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

public final class ActivityDiyLunboBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView tvPhotoTitle;

  @NonNull
  public final RecyclerView rvPhotos;

  /**
   * Declared as LinearLayout, so the view with id row_mode must be a LinearLayout or bind throws
   * ClassCastException; the same holds for rowFrequency.
   */
  @NonNull
  public final LinearLayout rowMode;

  @NonNull
  public final TextView tvModeValue;

  @NonNull
  public final LinearLayout rowFrequency;

  @NonNull
  public final TextView tvFrequencyValue;

  @NonNull
  public final TextView btnSetWallpaper;

  private ActivityDiyLunboBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView tvPhotoTitle, @NonNull RecyclerView rvPhotos, @NonNull LinearLayout rowMode, @NonNull TextView tvModeValue, @NonNull LinearLayout rowFrequency, @NonNull TextView tvFrequencyValue, @NonNull TextView btnSetWallpaper) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.tvPhotoTitle = tvPhotoTitle;
    this.rvPhotos = rvPhotos;
    this.rowMode = rowMode;
    this.tvModeValue = tvModeValue;
    this.rowFrequency = rowFrequency;
    this.tvFrequencyValue = tvFrequencyValue;
    this.btnSetWallpaper = btnSetWallpaper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyLunboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then calls
   * parent.addView when asked, which needs a non-null parent.
   */
  @NonNull
  public static ActivityDiyLunboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diy_lunbo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyLunboBinding bind(@NonNull View rootView) {
    int id;
    // A break exits this block with id set to the failing lookup. For example, if tv_mode_value is
    // missing, backIv through rowMode were found, row_frequency and the later ids are skipped, and
    // the message names tv_mode_value.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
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
      id = R.id.row_mode;
      LinearLayout rowMode = ViewBindings.findChildViewById(rootView, id);
      if (rowMode == null) {
        break missingId;
      }
      id = R.id.tv_mode_value;
      TextView tvModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvModeValue == null) {
        break missingId;
      }
      id = R.id.row_frequency;
      LinearLayout rowFrequency = ViewBindings.findChildViewById(rootView, id);
      if (rowFrequency == null) {
        break missingId;
      }
      id = R.id.tv_frequency_value;
      TextView tvFrequencyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyValue == null) {
        break missingId;
      }
      id = R.id.btn_set_wallpaper;
      TextView btnSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }
      // Casting rootView throws ClassCastException unless the bound root is a LinearLayout.
      return new ActivityDiyLunboBinding((LinearLayout) rootView, backIv, tvPhotoTitle, rvPhotos, rowMode, tvModeValue, rowFrequency, tvFrequencyValue, btnSetWallpaper);
    }
    // getResourceName produces the package:id/entry name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
