/*
 * Holds the views of the inflated activity_lottery layout: the FrameLayout root and six required
 * child views, each exposed as a final field. Both inflate overloads end in bind, and a caller
 * that already has an inflated root can call bind directly. bind looks up the ids in a fixed
 * order. It either builds the binding from all six views or throws a NullPointerException naming
 * the first id it could not find. The constructor is private, so bind is the only way to get an
 * instance, and each field is set once there.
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
 * Binding for activity_lottery.
 */
public final class ActivityLotteryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLotteryBox;

  @NonNull
  public final ImageView ivClickLottery;

  @NonNull
  public final LinearLayout llLotteryEnd;

  @NonNull
  public final ImageView lotteryImg;

  @NonNull
  public final TextView lucky;

  @NonNull
  public final ImageView ivGetGoodLucky;

  private ActivityLotteryBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLotteryBox, @NonNull ImageView ivClickLottery, @NonNull LinearLayout llLotteryEnd, @NonNull ImageView lotteryImg, @NonNull TextView lucky, @NonNull ImageView ivGetGoodLucky) {
    this.rootView = rootView;
    this.ivLotteryBox = ivLotteryBox;
    this.ivClickLottery = ivClickLottery;
    this.llLotteryEnd = llLotteryEnd;
    this.lotteryImg = lotteryImg;
    this.lucky = lucky;
    this.ivGetGoodLucky = ivGetGoodLucky;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // forced off here so the call returns the inflated root rather than the parent, which is what
    // bind needs. When attachToParent is true, the root is added by hand below, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLotteryBinding bind(@NonNull View rootView) {
    // When a lookup fails and breaks out of the labeled block, this still holds the id of the view
    // that was missing, and the error message below depends on that.
    int id;
    missingId: {
      id = R.id.iv_lottery_box;
      ImageView ivLotteryBox = ViewBindings.findChildViewById(rootView, id);
      if (ivLotteryBox == null) {
        break missingId;
      }

      id = R.id.iv_click_lottery;
      ImageView ivClickLottery = ViewBindings.findChildViewById(rootView, id);
      if (ivClickLottery == null) {
        break missingId;
      }

      id = R.id.ll_lottery_end;
      LinearLayout llLotteryEnd = ViewBindings.findChildViewById(rootView, id);
      if (llLotteryEnd == null) {
        break missingId;
      }

      id = R.id.lottery_img;
      ImageView lotteryImg = ViewBindings.findChildViewById(rootView, id);
      if (lotteryImg == null) {
        break missingId;
      }

      id = R.id.lucky;
      TextView lucky = ViewBindings.findChildViewById(rootView, id);
      if (lucky == null) {
        break missingId;
      }

      id = R.id.iv_get_good_lucky;
      ImageView ivGetGoodLucky = ViewBindings.findChildViewById(rootView, id);
      if (ivGetGoodLucky == null) {
        break missingId;
      }

      // This is reached only after all six lookups succeed. The cast requires the given root to be
      // a FrameLayout, so binding any other view type throws ClassCastException here.
      return new ActivityLotteryBinding((FrameLayout) rootView, ivLotteryBox, ivClickLottery, llLotteryEnd, lotteryImg, lucky, ivGetGoodLucky);
    }
    // For example, if lottery_img is absent, id still equals R.id.lottery_img, so the message
    // names that resource and the two later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
