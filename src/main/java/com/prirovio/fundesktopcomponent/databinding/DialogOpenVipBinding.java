/*
 * Binds the dialog_open_vip layout, giving typed access to twenty children under a LinearLayout
 * root. They are six ImageViews, eight TextViews, four LinearLayouts, one FrameLayout and one
 * RecyclerView. inflate creates the tree and passes it to bind, the only place an instance is
 * built. bind looks the twenty ids up in a fixed order, breaks out at the first one not found and
 * throws with that id's resource name. Only a full pass reaches the constructor, which stores
 * every view in a final field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.dialog_open_vip. */
public final class DialogOpenVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView although its name ends in Tv; code using it must treat it as an image
   * view.
   */
  @NonNull
  public final ImageView cancelTv;

  /**
   * The only FrameLayout among the children; it is found and stored like the others, with nothing
   * set on it here.
   */
  @NonNull
  public final FrameLayout onePriceLayout;

  @NonNull
  public final TextView tvPriceName;

  @NonNull
  public final TextView dayPriceTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView originalPriceTv;

  @NonNull
  public final ImageView recIv;

  /**
   * Found by id only; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout llAllPrice;

  @NonNull
  public final TextView switchTv;

  @NonNull
  public final ImageView ivDownUp;

  @NonNull
  public final LinearLayout wxPayLayout;

  @NonNull
  public final ImageView wxCheckIv;

  @NonNull
  public final LinearLayout alipayLayout;

  @NonNull
  public final ImageView alipayCheckIv;

  @NonNull
  public final TextView openTv;

  @NonNull
  public final ImageView xieyiCheckIv;

  @NonNull
  public final TextView userServiceXieyiTv;

  @NonNull
  public final LinearLayout layoutXuFeiXieYi;

  @NonNull
  public final TextView xufeiXieyiTv;

  /**
   * Takes the root plus twenty views in the same order as the lookups in bind; many parameters
   * share a type, so swapping two of them still compiles but mixes up the fields.
   */
  private DialogOpenVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelTv, @NonNull FrameLayout onePriceLayout, @NonNull TextView tvPriceName, @NonNull TextView dayPriceTv, @NonNull TextView priceTv, @NonNull TextView originalPriceTv, @NonNull ImageView recIv, @NonNull RecyclerView recyclerView, @NonNull LinearLayout llAllPrice, @NonNull TextView switchTv, @NonNull ImageView ivDownUp, @NonNull LinearLayout wxPayLayout, @NonNull ImageView wxCheckIv, @NonNull LinearLayout alipayLayout, @NonNull ImageView alipayCheckIv, @NonNull TextView openTv, @NonNull ImageView xieyiCheckIv, @NonNull TextView userServiceXieyiTv, @NonNull LinearLayout layoutXuFeiXieYi, @NonNull TextView xufeiXieyiTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.onePriceLayout = onePriceLayout;
    this.tvPriceName = tvPriceName;
    this.dayPriceTv = dayPriceTv;
    this.priceTv = priceTv;
    this.originalPriceTv = originalPriceTv;
    this.recIv = recIv;
    this.recyclerView = recyclerView;
    this.llAllPrice = llAllPrice;
    this.switchTv = switchTv;
    this.ivDownUp = ivDownUp;
    this.wxPayLayout = wxPayLayout;
    this.wxCheckIv = wxCheckIv;
    this.alipayLayout = alipayLayout;
    this.alipayCheckIv = alipayCheckIv;
    this.openTv = openTv;
    this.xieyiCheckIv = xieyiCheckIv;
    this.userServiceXieyiTv = userServiceXieyiTv;
    this.layoutXuFeiXieYi = layoutXuFeiXieYi;
    this.xufeiXieyiTv = xufeiXieyiTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only supplies layout params, and any attachment happens
    // below so the returned view is the root.
    View root = inflater.inflate(R.layout.dialog_open_vip, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenVipBinding bind(@NonNull View rootView) {
    // Updated before each of the twenty lookups, so after a break it names the view that was
    // missing.
    int id;
    // Any failed lookup leaves this block early, so of several missing views only the first in
    // this order is reported.
    missingId: {
      id = R.id.cancelTv;
      // findChildViewById is generic, so the result is cast to ImageView at this assignment; a
      // view of another class under this id throws ClassCastException instead of taking the
      // missing-id path.
      ImageView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.onePriceLayout;
      FrameLayout onePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (onePriceLayout == null) {
        break missingId;
      }

      id = R.id.tv_price_name;
      TextView tvPriceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceName == null) {
        break missingId;
      }

      id = R.id.dayPriceTv;
      TextView dayPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (dayPriceTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.originalPriceTv;
      TextView originalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceTv == null) {
        break missingId;
      }

      id = R.id.recIv;
      ImageView recIv = ViewBindings.findChildViewById(rootView, id);
      if (recIv == null) {
        break missingId;
      }

      // Same lookup as the plain widgets; a RecyclerView needs no special handling to be found.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ll_all_price;
      LinearLayout llAllPrice = ViewBindings.findChildViewById(rootView, id);
      if (llAllPrice == null) {
        break missingId;
      }

      id = R.id.switchTv;
      TextView switchTv = ViewBindings.findChildViewById(rootView, id);
      if (switchTv == null) {
        break missingId;
      }

      id = R.id.ivDownUp;
      ImageView ivDownUp = ViewBindings.findChildViewById(rootView, id);
      if (ivDownUp == null) {
        break missingId;
      }

      id = R.id.wxPayLayout;
      LinearLayout wxPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxPayLayout == null) {
        break missingId;
      }

      id = R.id.wxCheckIv;
      ImageView wxCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (wxCheckIv == null) {
        break missingId;
      }

      id = R.id.alipayLayout;
      LinearLayout alipayLayout = ViewBindings.findChildViewById(rootView, id);
      if (alipayLayout == null) {
        break missingId;
      }

      id = R.id.alipayCheckIv;
      ImageView alipayCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (alipayCheckIv == null) {
        break missingId;
      }

      id = R.id.openTv;
      TextView openTv = ViewBindings.findChildViewById(rootView, id);
      if (openTv == null) {
        break missingId;
      }

      id = R.id.xieyiCheckIv;
      ImageView xieyiCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (xieyiCheckIv == null) {
        break missingId;
      }

      id = R.id.userServiceXieyiTv;
      TextView userServiceXieyiTv = ViewBindings.findChildViewById(rootView, id);
      if (userServiceXieyiTv == null) {
        break missingId;
      }

      id = R.id.layoutXuFeiXieYi;
      LinearLayout layoutXuFeiXieYi = ViewBindings.findChildViewById(rootView, id);
      if (layoutXuFeiXieYi == null) {
        break missingId;
      }

      id = R.id.xufeiXieyiTv;
      TextView xufeiXieyiTv = ViewBindings.findChildViewById(rootView, id);
      if (xufeiXieyiTv == null) {
        break missingId;
      }

      // Twenty-one arguments, root first, in the constructor's order; the cast requires a
      // LinearLayout root.
      return new DialogOpenVipBinding((LinearLayout) rootView, cancelTv, onePriceLayout, tvPriceName, dayPriceTv, priceTv, originalPriceTv, recIv, recyclerView, llAllPrice, switchTv, ivDownUp, wxPayLayout, wxCheckIv, alipayLayout, alipayCheckIv, openTv, xieyiCheckIv, userServiceXieyiTv, layoutXuFeiXieYi, xufeiXieyiTv);
    }
    // Example: if only xufeiXieyiTv is missing, all nineteen earlier lookups succeed, the last one
    // breaks with id equal to R.id.xufeiXieyiTv, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
