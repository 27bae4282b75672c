/*
 * Wraps the wallpaper detail screen's layout in one object that holds a typed, non-null reference
 * to each required view, so callers avoid repeated findViewById calls. Both inflate overloads
 * inflate the layout and hand its root to bind. bind looks up each child id in a fixed order and
 * either passes them all to the private constructor or throws, naming the first id it failed to
 * find. Every field is final and set once, so a binding stays tied to the single view tree it was
 * built from.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Implements ViewBinding, whose only requirement is getRoot; the rest of the public surface is the
 * static factories and the view fields.
 */
public final class ActivityWallpaperDetailBinding implements ViewBinding {
  /**
   * Kept private, unlike the child fields, and exposed through getRoot; it is the same view passed
   * to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field from here on is guaranteed non-null, because bind refuses to construct the
   * object if any lookup returns null.
   */
  @NonNull
  public final ConstraintLayout callPreviewLayout;

  @NonNull
  public final TextClock dateText;

  @NonNull
  public final FrameLayout featureTipGuideLayout;

  @NonNull
  public final ConstraintLayout gifTips;

  @NonNull
  public final FrameLayout gravityGuideLayout;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFeatureTipIcon;

  @NonNull
  public final ImageView ivGravityGuidePhone;

  @NonNull
  public final ImageView ivTouchGuideGif;

  @NonNull
  public final LinearLayout llLine01;

  @NonNull
  public final LinearLayout llLine02;

  @NonNull
  public final LinearLayout llLine03;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ConstraintLayout timeDate;

  @NonNull
  public final TextClock timeText;

  @NonNull
  public final FrameLayout touchGuideLayout;

  @NonNull
  public final TextView tvCalling;

  @NonNull
  public final TextView tvFeatureTipDesc;

  @NonNull
  public final TextView tvFeatureTipNote;

  @NonNull
  public final TextView tvFeatureTipTitle;

  @NonNull
  public final TextView tvGravityGuideTitle;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvTouchGuideTitle;

  /**
   * Private so instances come only from bind, which has already checked every argument; parameters
   * follow the same order as the fields and as the lookups in bind.
   */
  private ActivityWallpaperDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout callPreviewLayout, @NonNull TextClock dateText,
      @NonNull FrameLayout featureTipGuideLayout, @NonNull ConstraintLayout gifTips,
      @NonNull FrameLayout gravityGuideLayout, @NonNull ImageView image1, @NonNull ImageView ivBack,
      @NonNull ImageView ivFeatureTipIcon, @NonNull ImageView ivGravityGuidePhone,
      @NonNull ImageView ivTouchGuideGif, @NonNull LinearLayout llLine01,
      @NonNull LinearLayout llLine02, @NonNull LinearLayout llLine03,
      @NonNull ConstraintLayout previewLayout, @NonNull RecyclerView recyclerview,
      @NonNull TextView text1, @NonNull ConstraintLayout timeDate, @NonNull TextClock timeText,
      @NonNull FrameLayout touchGuideLayout, @NonNull TextView tvCalling,
      @NonNull TextView tvFeatureTipDesc, @NonNull TextView tvFeatureTipNote,
      @NonNull TextView tvFeatureTipTitle, @NonNull TextView tvGravityGuideTitle,
      @NonNull TextView tvLunar, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvTouchGuideTitle) {
    this.rootView = rootView;
    this.callPreviewLayout = callPreviewLayout;
    this.dateText = dateText;
    this.featureTipGuideLayout = featureTipGuideLayout;
    this.gifTips = gifTips;
    this.gravityGuideLayout = gravityGuideLayout;
    this.image1 = image1;
    this.ivBack = ivBack;
    this.ivFeatureTipIcon = ivFeatureTipIcon;
    this.ivGravityGuidePhone = ivGravityGuidePhone;
    this.ivTouchGuideGif = ivTouchGuideGif;
    this.llLine01 = llLine01;
    this.llLine02 = llLine02;
    this.llLine03 = llLine03;
    this.previewLayout = previewLayout;
    this.recyclerview = recyclerview;
    this.text1 = text1;
    this.timeDate = timeDate;
    this.timeText = timeText;
    this.touchGuideLayout = touchGuideLayout;
    this.tvCalling = tvCalling;
    this.tvFeatureTipDesc = tvFeatureTipDesc;
    this.tvFeatureTipNote = tvFeatureTipNote;
    this.tvFeatureTipTitle = tvFeatureTipTitle;
    this.tvGravityGuideTitle = tvGravityGuideTitle;
    this.tvLunar = tvLunar;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvTouchGuideTitle = tvTouchGuideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root with no lookup, so repeated calls yield the same instance.
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout
    // attributes on the root element are not turned into layout params, and the returned view is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent, which bind needs because it casts that root; parent still supplies layout params.
    // Attaching is done below by addView instead, so attachToParent true with a null parent fails
    // there with NullPointerException.
    View root = inflater.inflate(R.layout.activity_wallpaper_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that carries this layout's ids, not only one made by inflate. It stops
   * at the first absent id. A found view or root of the wrong class fails with ClassCastException
   * on assignment or cast instead of returning null.
   */
  @NonNull
  public static ActivityWallpaperDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block straight to the error code after it, with
    // id still set to the id just tried. Success leaves the block by the return at its end, so the
    // error code runs only on failure.
    missingId: {
      id = R.id.callPreviewLayout;
      // findChildViewById returns null when no view below rootView carries the id, which is the
      // only case these checks catch.
      ConstraintLayout callPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (callPreviewLayout == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextClock dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // Field and variable names are the layout ids with snake_case turned into camelCase, so
      // feature_tip_guide_layout becomes featureTipGuideLayout.
      id = R.id.feature_tip_guide_layout;
      FrameLayout featureTipGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (featureTipGuideLayout == null) {
        break missingId;
      }

      id = R.id.gif_tips;
      ConstraintLayout gifTips = ViewBindings.findChildViewById(rootView, id);
      if (gifTips == null) {
        break missingId;
      }

      id = R.id.gravity_guide_layout;
      FrameLayout gravityGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (gravityGuideLayout == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_feature_tip_icon;
      ImageView ivFeatureTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureTipIcon == null) {
        break missingId;
      }

      id = R.id.iv_gravity_guide_phone;
      ImageView ivGravityGuidePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivGravityGuidePhone == null) {
        break missingId;
      }

      id = R.id.iv_touch_guide_gif;
      ImageView ivTouchGuideGif = ViewBindings.findChildViewById(rootView, id);
      if (ivTouchGuideGif == null) {
        break missingId;
      }

      id = R.id.ll_line01;
      LinearLayout llLine01 = ViewBindings.findChildViewById(rootView, id);
      if (llLine01 == null) {
        break missingId;
      }

      id = R.id.ll_line02;
      LinearLayout llLine02 = ViewBindings.findChildViewById(rootView, id);
      if (llLine02 == null) {
        break missingId;
      }

      id = R.id.ll_line03;
      LinearLayout llLine03 = ViewBindings.findChildViewById(rootView, id);
      if (llLine03 == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      ConstraintLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.time_date;
      ConstraintLayout timeDate = ViewBindings.findChildViewById(rootView, id);
      if (timeDate == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextClock timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.touch_guide_layout;
      FrameLayout touchGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (touchGuideLayout == null) {
        break missingId;
      }

      id = R.id.tv_calling;
      TextView tvCalling = ViewBindings.findChildViewById(rootView, id);
      if (tvCalling == null) {
        break missingId;
      }

      id = R.id.tv_feature_tip_desc;
      TextView tvFeatureTipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTipDesc == null) {
        break missingId;
      }

      id = R.id.tv_feature_tip_note;
      TextView tvFeatureTipNote = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTipNote == null) {
        break missingId;
      }

      id = R.id.tv_feature_tip_title;
      TextView tvFeatureTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_gravity_guide_title;
      TextView tvGravityGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGravityGuideTitle == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_touch_guide_title;
      TextView tvTouchGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchGuideTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout passes every child
      // lookup and then fails at this point.
      return new ActivityWallpaperDetailBinding((ConstraintLayout) rootView, callPreviewLayout,
          dateText, featureTipGuideLayout, gifTips, gravityGuideLayout, image1, ivBack,
          ivFeatureTipIcon, ivGravityGuidePhone, ivTouchGuideGif, llLine01, llLine02, llLine03,
          previewLayout, recyclerview, text1, timeDate, timeText, touchGuideLayout, tvCalling,
          tvFeatureTipDesc, tvFeatureTipNote, tvFeatureTipTitle, tvGravityGuideTitle, tvLunar,
          tvPhoneNumber, tvTouchGuideTitle);
    }
    // getResourceName turns the numeric id left by the break into a package:id/name string. For
    // example, if callPreviewLayout is found but dateText is not, id holds R.id.dateText and the
    // message ends in :id/dateText.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in field order, so when several views are missing only the earliest is reported;
    // NullPointerException is unchecked, so callers of bind and inflate need no catch clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
