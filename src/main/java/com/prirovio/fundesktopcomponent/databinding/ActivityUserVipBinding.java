/*
 * Holds the views of the inflated activity_user_vip layout: a LinearLayout root and fifteen
 * required child views. These include a RecyclerView and two marquee view classes from the
 * mine.util package. Both inflate overloads delegate to bind. bind resolves the ids one after
 * another in a fixed order and constructs the binding only when every lookup succeeds. The first
 * missing id ends the search with a NullPointerException that names it. All fields are final and
 * non-null and are set once by the private constructor, so code holding a binding can use any
 * field without null checks.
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
import com.prirovio.fundesktopcomponent.mine.util.VipDaikouMarqueeView;
import com.prirovio.fundesktopcomponent.mine.util.VipPurchaseNoticeMarqueeView;

/** Binding for R.layout.activity_user_vip. */
public final class ActivityUserVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * The layout must place this exact marquee class, or a subclass of it, under this id. Otherwise
   * assigning the lookup result in bind throws ClassCastException.
   */
  @NonNull
  public final VipPurchaseNoticeMarqueeView noticeMarqueeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout daikouLayout;

  /**
   * Like noticeMarqueeView, this id must carry this exact marquee class or a subclass.
   */
  @NonNull
  public final VipDaikouMarqueeView daikouMarqueeView;

  @NonNull
  public final LinearLayout wxPayLayout;

  @NonNull
  public final ImageView wxCheckIv;

  @NonNull
  public final LinearLayout alipayLayout;

  @NonNull
  public final ImageView alipayCheckIv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final ImageView payButtonTagIv;

  @NonNull
  public final ImageView xieyiCheckIv;

  @NonNull
  public final TextView userServiceXieyiTv;

  @NonNull
  public final LinearLayout layoutXuFeiXieYi;

  @NonNull
  public final TextView xufeiXieyiTv;

  private ActivityUserVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull VipPurchaseNoticeMarqueeView noticeMarqueeView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout daikouLayout, @NonNull VipDaikouMarqueeView daikouMarqueeView, @NonNull LinearLayout wxPayLayout, @NonNull ImageView wxCheckIv, @NonNull LinearLayout alipayLayout, @NonNull ImageView alipayCheckIv, @NonNull TextView confirmTv, @NonNull ImageView payButtonTagIv, @NonNull ImageView xieyiCheckIv, @NonNull TextView userServiceXieyiTv, @NonNull LinearLayout layoutXuFeiXieYi, @NonNull TextView xufeiXieyiTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.noticeMarqueeView = noticeMarqueeView;
    this.recyclerView = recyclerView;
    this.daikouLayout = daikouLayout;
    this.daikouMarqueeView = daikouMarqueeView;
    this.wxPayLayout = wxPayLayout;
    this.wxCheckIv = wxCheckIv;
    this.alipayLayout = alipayLayout;
    this.alipayCheckIv = alipayCheckIv;
    this.confirmTv = confirmTv;
    this.payButtonTagIv = payButtonTagIv;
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
  public static ActivityUserVipBinding inflate(@NonNull LayoutInflater inflater) {
    // This form produces a root that is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attaching disabled gives the root layout params for that parent, while
    // the call still returns the root itself for bind. Attaching is then done by hand, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserVipBinding bind(@NonNull View rootView) {
    // Each step assigns the id it is about to look up, so after a break this holds the id that was
    // not found.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.noticeMarqueeView;
      // The generic lookup casts to the declared type on assignment. A view with this id of
      // another class fails here with ClassCastException, not with the missing-id message.
      VipPurchaseNoticeMarqueeView noticeMarqueeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeMarqueeView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.daikouLayout;
      LinearLayout daikouLayout = ViewBindings.findChildViewById(rootView, id);
      if (daikouLayout == null) {
        break missingId;
      }

      id = R.id.daikouMarqueeView;
      // Both marquee views are required. If either is absent, the whole bind fails, even though
      // the other views were found.
      VipDaikouMarqueeView daikouMarqueeView = ViewBindings.findChildViewById(rootView, id);
      if (daikouMarqueeView == null) {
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

      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.payButtonTagIv;
      ImageView payButtonTagIv = ViewBindings.findChildViewById(rootView, id);
      if (payButtonTagIv == null) {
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

      // This is the last lookup. Only when it succeeds does control reach the constructor call.
      id = R.id.xufeiXieyiTv;
      TextView xufeiXieyiTv = ViewBindings.findChildViewById(rootView, id);
      if (xufeiXieyiTv == null) {
        break missingId;
      }

      // The sixteen arguments must match the constructor's parameter order. Several neighbors
      // share a type, such as the check ImageViews and the pay LinearLayouts, so a swap would
      // still compile but would mix up the fields. The root must be a LinearLayout.
      return new ActivityUserVipBinding((LinearLayout) rootView, backIv, noticeMarqueeView, recyclerView, daikouLayout, daikouMarqueeView, wxPayLayout, wxCheckIv, alipayLayout, alipayCheckIv, confirmTv, payButtonTagIv, xieyiCheckIv, userServiceXieyiTv, layoutXuFeiXieYi, xufeiXieyiTv);
    }
    // For example, if wxCheckIv is absent, the message names that resource and the eight later
    // ids, from alipayLayout on, are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
