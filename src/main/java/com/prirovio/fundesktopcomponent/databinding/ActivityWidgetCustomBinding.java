/*
 * Collects the six named views of the activity_widget_custom layout: a custom toolbar, a Banner, a
 * tip text, a vip image, a RecyclerView and a LinearLayout for saving, all under a LinearLayout
 * root. Inflation and binding follow the same path as the other holders: inflate builds the tree,
 * and bind resolves each id and stops at the first one absent.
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

import com.prirovio.fundesktopcomponent.widget.CustomToolBar;
import com.youth.banner.Banner;
import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for activity_widget_custom.
 */
public final class ActivityWidgetCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomToolBar toolbar;

  @NonNull
  public final Banner bannerWidget;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final RecyclerView rvCustom;

  @NonNull
  public final LinearLayout llSaveWidget;

  private ActivityWidgetCustomBinding(@NonNull LinearLayout rootView, @NonNull CustomToolBar toolbar, @NonNull Banner bannerWidget, @NonNull TextView tvTip, @NonNull ImageView ivVip, @NonNull RecyclerView rvCustom, @NonNull LinearLayout llSaveWidget) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.bannerWidget = bannerWidget;
    this.tvTip = tvTip;
    this.ivVip = ivVip;
    this.rvCustom = rvCustom;
    this.llSaveWidget = llSaveWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added to parent
    // afterwards, so the method always returns a holder built from the layout's root.
    View root = inflater.inflate(R.layout.activity_widget_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetCustomBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order. The id of the one that failed survives past the block and is
    // turned into a readable name by getResourceName; for example, a missing rv_custom gives a
    // message ending in id/rv_custom.
    missingId: {
      id = R.id.toolbar;
      CustomToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.banner_widget;
      Banner bannerWidget = ViewBindings.findChildViewById(rootView, id);
      if (bannerWidget == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.rv_custom;
      RecyclerView rvCustom = ViewBindings.findChildViewById(rootView, id);
      if (rvCustom == null) {
        break missingId;
      }

      id = R.id.ll_save_widget;
      // The result is assigned to a LinearLayout, so the view with id ll_save_widget must be a
      // LinearLayout or this assignment throws ClassCastException.
      LinearLayout llSaveWidget = ViewBindings.findChildViewById(rootView, id);
      if (llSaveWidget == null) {
        break missingId;
      }

      // Every local here is non-null, which matches the @NonNull fields the constructor fills.
      return new ActivityWidgetCustomBinding((LinearLayout) rootView, toolbar, bannerWidget, tvTip, ivVip, rvCustom, llSaveWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
