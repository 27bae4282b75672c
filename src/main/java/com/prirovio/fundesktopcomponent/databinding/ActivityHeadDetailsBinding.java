/*
 * Binds the activity_head_details layout, holding its ConstraintLayout root and fourteen required
 * descendants: three FrameLayouts, a LinearLayout, one plain View, five image views and four text
 * views. inflate builds the tree from the layout resource and delegates to bind, while bind can
 * also be called on a tree inflated elsewhere. bind resolves every field before constructing the
 * object, so an instance only exists when all fourteen views were found. Otherwise it throws with
 * the resource name of the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for activity_head_details.
 */
public final class ActivityHeadDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final TextView headCustomTv;

  @NonNull
  public final ImageView headIv;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ovalIv;

  @NonNull
  public final FrameLayout ovalLayout;

  @NonNull
  public final ImageView rectangleIv;

  @NonNull
  public final FrameLayout rectangleLayout;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final TextView shareTv;

  @NonNull
  public final FrameLayout switchLayout;

  /**
   * Typed as plain View, so bind accepts any view class under tab_indicator, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View tabIndicator;

  @NonNull
  public final TextView tvCollection;

  private ActivityHeadDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv, @NonNull LinearLayout collectLayout, @NonNull TextView headCustomTv, @NonNull ImageView headIv, @NonNull ImageView ivCollection, @NonNull ImageView ovalIv, @NonNull FrameLayout ovalLayout, @NonNull ImageView rectangleIv, @NonNull FrameLayout rectangleLayout, @NonNull TextView saveTv, @NonNull TextView shareTv, @NonNull FrameLayout switchLayout, @NonNull View tabIndicator, @NonNull TextView tvCollection) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.collectLayout = collectLayout;
    this.headCustomTv = headCustomTv;
    this.headIv = headIv;
    this.ivCollection = ivCollection;
    this.ovalIv = ovalIv;
    this.ovalLayout = ovalLayout;
    this.rectangleIv = rectangleIv;
    this.rectangleLayout = rectangleLayout;
    this.saveTv = saveTv;
    this.shareTv = shareTv;
    this.switchLayout = switchLayout;
    this.tabIndicator = tabIndicator;
    this.tvCollection = tvCollection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no LayoutParams for the root, so its layout width
    // and height attributes are not applied until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root itself rather
    // than parent. bind relies on that, since it casts this view to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_head_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a shared failure exit: every null check breaks out to the throw
    // below, and the only normal way out is the return at the end of the block.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.collectLayout;
      LinearLayout collectLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.headCustomTv;
      TextView headCustomTv = ViewBindings.findChildViewById(rootView, id);
      if (headCustomTv == null) {
        break missingId;
      }

      id = R.id.headIv;
      ImageView headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      // Field names are camel case while some ids use underscores (iv_collection, tab_indicator,
      // tv_collection), so searching the layout XML for the field name will not find these three.
      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.ovalIv;
      ImageView ovalIv = ViewBindings.findChildViewById(rootView, id);
      if (ovalIv == null) {
        break missingId;
      }

      id = R.id.ovalLayout;
      FrameLayout ovalLayout = ViewBindings.findChildViewById(rootView, id);
      if (ovalLayout == null) {
        break missingId;
      }

      id = R.id.rectangleIv;
      ImageView rectangleIv = ViewBindings.findChildViewById(rootView, id);
      if (rectangleIv == null) {
        break missingId;
      }

      id = R.id.rectangleLayout;
      FrameLayout rectangleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rectangleLayout == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.shareTv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      id = R.id.switchLayout;
      FrameLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      return new ActivityHeadDetailsBinding((ConstraintLayout) rootView, backIv, collectLayout, headCustomTv, headIv, ivCollection, ovalIv, ovalLayout, rectangleIv, rectangleLayout, saveTv, shareTv, switchLayout, tabIndicator, tvCollection);
    }
    // getResourceName yields the full package:type/entry name. A missing tab_indicator, for
    // example, would be reported as that entry under the id type, prefixed with the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
