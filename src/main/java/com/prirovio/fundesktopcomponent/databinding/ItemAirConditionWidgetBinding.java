/*
 * Binds item_air_condition_widget, a FrameLayout root with seven required children: four
 * ImageViews (ivBgImg, ivFace, ivAirOpen, ivFoot), two LinearLayouts (llAirCondition, llWind) and
 * a TextView, tvTemperature. The inflate overloads create the tree and route it through bind. bind
 * looks the children up in a fixed order and builds the binding only when every one exists.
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
 * Binding for item_air_condition_widget.
 */
public final class ItemAirConditionWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The anniversary bindings also look up iv_bg_img. Each lookup searches only under the rootView
   * passed in, so the id matches within this tree alone.
   */
  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final LinearLayout llAirCondition;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final ImageView ivAirOpen;

  @NonNull
  public final LinearLayout llWind;

  @NonNull
  public final ImageView ivFoot;

  /**
   * Parameters follow the lookup order in bind. The ImageView parameters are interleaved with
   * other types, so any reordering must be mirrored in the call there.
   */
  private ItemAirConditionWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull LinearLayout llAirCondition, @NonNull ImageView ivFace, @NonNull TextView tvTemperature, @NonNull ImageView ivAirOpen, @NonNull LinearLayout llWind, @NonNull ImageView ivFoot) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.llAirCondition = llAirCondition;
    this.ivFace = ivFace;
    this.tvTemperature = tvTemperature;
    this.ivAirOpen = ivAirOpen;
    this.llWind = llWind;
    this.ivFoot = ivFoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAirConditionWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no parent supplies layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAirConditionWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached. The addView below attaches it on request, and a null parent
    // with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_air_condition_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAirConditionWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order runs from iv_bg_img to iv_foot, and the first null ends the search. For
      // example, a layout lacking both ll_wind and iv_foot reports ll_wind only.
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.ll_air_condition;
      LinearLayout llAirCondition = ViewBindings.findChildViewById(rootView, id);
      if (llAirCondition == null) {
        break missingId;
      }

      id = R.id.iv_face;
      ImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.iv_air_open;
      ImageView ivAirOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivAirOpen == null) {
        break missingId;
      }

      id = R.id.ll_wind;
      LinearLayout llWind = ViewBindings.findChildViewById(rootView, id);
      if (llWind == null) {
        break missingId;
      }

      id = R.id.iv_foot;
      ImageView ivFoot = ViewBindings.findChildViewById(rootView, id);
      if (ivFoot == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ItemAirConditionWidgetBinding((FrameLayout) rootView, ivBgImg, llAirCondition, ivFace, tvTemperature, ivAirOpen, llWind, ivFoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id left in place by the break above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
