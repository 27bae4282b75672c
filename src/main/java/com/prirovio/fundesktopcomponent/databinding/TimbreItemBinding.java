/*
 * Binds timbre_item, a FrameLayout root around itemLayout, a LinearLayout, with the tvName text
 * and the imgVip image. Inflating passes the new tree to bind. bind resolves itemLayout, tvName
 * and imgVip in that order and builds the binding once all three are found.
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
 * Binding for timbre_item.
 */
public final class TimbreItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The id names mix styles: itemLayout and tvName match their R.id constants exactly, while
   * imgVip comes from R.id.img_vip.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView imgVip;

  private TimbreItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout itemLayout, @NonNull TextView tvName, @NonNull ImageView imgVip) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tvName = tvName;
    this.imgVip = imgVip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimbreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimbreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timbre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimbreItemBinding bind(@NonNull View rootView) {
    // A labelled block lets each failed lookup jump past the return with break. That leaves id on
    // the missing view, so one shared throw statement can report any of the three.
    int id;
    missingId: {
      id = R.id.itemLayout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.img_vip;
      ImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      return new TimbreItemBinding((FrameLayout) rootView, itemLayout, tvName, imgVip);
    }
    // getResources comes from the root view, so the name is resolved against the resources of the
    // context the layout was inflated with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
