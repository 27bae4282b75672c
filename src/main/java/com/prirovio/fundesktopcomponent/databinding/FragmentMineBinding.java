/*
 * Binds the fragment_mine tree, a ScrollView root with thirteen required children of LinearLayout,
 * ImageView, TextView and FrameLayout types. inflate creates the tree, attaches it to parent only
 * on request, and passes it to bind. bind resolves the children one by one in field order and
 * builds the binding only after all thirteen are found. Otherwise it throws, naming the first
 * missing id. The fields are public and final, so callers read the views directly for the life of
 * the binding.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.fragment_mine. */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds a LinearLayout; the view under toLoginIv must be that type, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout toLoginIv;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView toLoginTipsTv;

  @NonNull
  public final LinearLayout vipLayout;

  @NonNull
  public final TextView vipEndTimeTv;

  @NonNull
  public final TextView openVipTv;

  /**
   * Also a LinearLayout, so the view with id rv_common_func must be a LinearLayout, not another
   * view group.
   */
  @NonNull
  public final LinearLayout rvCommonFunc;

  /**
   * diyWorkLayout, helpRefundLayout, feedbackLayout and settingLayout are all TextViews here, so
   * only TextView methods are available on them.
   */
  @NonNull
  public final TextView diyWorkLayout;

  @NonNull
  public final TextView helpRefundLayout;

  @NonNull
  public final TextView feedbackLayout;

  @NonNull
  public final TextView settingLayout;

  /**
   * The last lookup in bind, so its absence is reported only when all twelve views before it
   * exist.
   */
  @NonNull
  public final FrameLayout mineBottomAdContainer;

  /**
   * Argument order must match the call in bind exactly. Many adjacent parameters are TextViews, so
   * swapping two would compile but bind the wrong views.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull LinearLayout toLoginIv, @NonNull ImageView avatarIv, @NonNull TextView nameTv, @NonNull TextView toLoginTipsTv, @NonNull LinearLayout vipLayout, @NonNull TextView vipEndTimeTv, @NonNull TextView openVipTv, @NonNull LinearLayout rvCommonFunc, @NonNull TextView diyWorkLayout, @NonNull TextView helpRefundLayout, @NonNull TextView feedbackLayout, @NonNull TextView settingLayout, @NonNull FrameLayout mineBottomAdContainer) {
    this.rootView = rootView;
    this.toLoginIv = toLoginIv;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
    this.toLoginTipsTv = toLoginTipsTv;
    this.vipLayout = vipLayout;
    this.vipEndTimeTv = vipEndTimeTv;
    this.openVipTv = openVipTv;
    this.rvCommonFunc = rvCommonFunc;
    this.diyWorkLayout = diyWorkLayout;
    this.helpRefundLayout = helpRefundLayout;
    this.feedbackLayout = feedbackLayout;
    this.settingLayout = settingLayout;
    this.mineBottomAdContainer = mineBottomAdContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params for the root. Attaching is left to addView, so
    // bind receives the ScrollView rather than parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each of the thirteen lookups. On a miss, the break leaves it
      // holding the failing id for the message after the block.
      id = R.id.toLoginIv;
      LinearLayout toLoginIv = ViewBindings.findChildViewById(rootView, id);
      if (toLoginIv == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.toLoginTipsTv;
      TextView toLoginTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (toLoginTipsTv == null) {
        break missingId;
      }

      id = R.id.vipLayout;
      LinearLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.vipEndTimeTv;
      TextView vipEndTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (vipEndTimeTv == null) {
        break missingId;
      }

      id = R.id.openVipTv;
      TextView openVipTv = ViewBindings.findChildViewById(rootView, id);
      if (openVipTv == null) {
        break missingId;
      }

      id = R.id.rv_common_func;
      LinearLayout rvCommonFunc = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonFunc == null) {
        break missingId;
      }

      id = R.id.diyWorkLayout;
      TextView diyWorkLayout = ViewBindings.findChildViewById(rootView, id);
      if (diyWorkLayout == null) {
        break missingId;
      }

      id = R.id.helpRefundLayout;
      TextView helpRefundLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpRefundLayout == null) {
        break missingId;
      }

      id = R.id.feedbackLayout;
      TextView feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.settingLayout;
      TextView settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.mine_bottom_ad_container;
      FrameLayout mineBottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineBottomAdContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView.
      return new FragmentMineBinding((ScrollView) rootView, toLoginIv, avatarIv, nameTv, toLoginTipsTv, vipLayout, vipEndTimeTv, openVipTv, rvCommonFunc, diyWorkLayout, helpRefundLayout, feedbackLayout, settingLayout, mineBottomAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is a NullPointerException rather than a lookup-specific type, so callers catching
    // failures from bind must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
