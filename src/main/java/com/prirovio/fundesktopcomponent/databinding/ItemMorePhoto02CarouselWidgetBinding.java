/*
 * Holds typed references to the views of the item_more_photo_02_carousel_widget layout: a
 * background image, the list_image LinearLayout and ten target images numbered 01 to 10. Both
 * inflate overloads build the tree and pass it to bind, which looks up all twelve children in a
 * fixed order and constructs the holder only if every lookup succeeds. Any absent child stops the
 * search and raises a NullPointerException naming that id, so the layout must keep all twelve ids
 * for binding to work.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_more_photo_02_carousel_widget.
 */
public final class ItemMorePhoto02CarouselWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  /**
   * Exposed alongside the ten target images; bind looks each image up from the root rather than
   * from inside this layout, so they are found anywhere below the root.
   */
  @NonNull
  public final LinearLayout listImage;

  /**
   * The ten ivTargetImg fields are separate references rather than an array, so code that walks
   * them in order has to name each one.
   */
  @NonNull
  public final ImageView ivTargetImg01;

  @NonNull
  public final ImageView ivTargetImg02;

  @NonNull
  public final ImageView ivTargetImg03;

  @NonNull
  public final ImageView ivTargetImg04;

  @NonNull
  public final ImageView ivTargetImg05;

  @NonNull
  public final ImageView ivTargetImg06;

  @NonNull
  public final ImageView ivTargetImg07;

  @NonNull
  public final ImageView ivTargetImg08;

  @NonNull
  public final ImageView ivTargetImg09;

  @NonNull
  public final ImageView ivTargetImg10;

  /**
   * Private so that instances come only from bind, which has already found every argument; the
   * argument order matches the lookup order in bind.
   */
  private ItemMorePhoto02CarouselWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull LinearLayout listImage, @NonNull ImageView ivTargetImg01, @NonNull ImageView ivTargetImg02, @NonNull ImageView ivTargetImg03, @NonNull ImageView ivTargetImg04, @NonNull ImageView ivTargetImg05, @NonNull ImageView ivTargetImg06, @NonNull ImageView ivTargetImg07, @NonNull ImageView ivTargetImg08, @NonNull ImageView ivTargetImg09, @NonNull ImageView ivTargetImg10) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.listImage = listImage;
    this.ivTargetImg01 = ivTargetImg01;
    this.ivTargetImg02 = ivTargetImg02;
    this.ivTargetImg03 = ivTargetImg03;
    this.ivTargetImg04 = ivTargetImg04;
    this.ivTargetImg05 = ivTargetImg05;
    this.ivTargetImg06 = ivTargetImg06;
    this.ivTargetImg07 = ivTargetImg07;
    this.ivTargetImg08 = ivTargetImg08;
    this.ivTargetImg09 = ivTargetImg09;
    this.ivTargetImg10 = ivTargetImg10;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMorePhoto02CarouselWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMorePhoto02CarouselWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToParent decides separately whether the
    // root is added to it before binding.
    View root = inflater.inflate(R.layout.item_more_photo_02_carousel_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMorePhoto02CarouselWidgetBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, and a null result breaks out with id left at that value.
    // For example, if iv_target_img_05 is missing, the first four target images are found, the
    // search stops there, and the message names iv_target_img_05 while 06 to 10 are never checked.
    int id;
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.list_image;
      LinearLayout listImage = ViewBindings.findChildViewById(rootView, id);
      if (listImage == null) {
        break missingId;
      }

      id = R.id.iv_target_img_01;
      ImageView ivTargetImg01 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg01 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_02;
      ImageView ivTargetImg02 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg02 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_03;
      ImageView ivTargetImg03 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg03 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_04;
      ImageView ivTargetImg04 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg04 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_05;
      ImageView ivTargetImg05 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg05 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_06;
      ImageView ivTargetImg06 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg06 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_07;
      ImageView ivTargetImg07 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg07 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_08;
      ImageView ivTargetImg08 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg08 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_09;
      ImageView ivTargetImg09 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg09 == null) {
        break missingId;
      }

      id = R.id.iv_target_img_10;
      ImageView ivTargetImg10 = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImg10 == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type makes this cast throw ClassCastException
      // even after all twelve children were found.
      return new ItemMorePhoto02CarouselWidgetBinding((FrameLayout) rootView, ivBgImg, listImage, ivTargetImg01, ivTargetImg02, ivTargetImg03, ivTargetImg04, ivTargetImg05, ivTargetImg06, ivTargetImg07, ivTargetImg08, ivTargetImg09, ivTargetImg10);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
