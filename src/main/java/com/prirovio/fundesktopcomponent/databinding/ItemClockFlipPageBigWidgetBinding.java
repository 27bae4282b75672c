/*
 * Binds an inflated item_clock_flip_page_big_widget tree under a FrameLayout root. It exposes a
 * background image, two AdapterViewFlipper views named avfHour and avfMin, and textUp, textDown,
 * date and lunar text views. Both inflate overloads inflate the layout and pass its root to bind,
 * which finds the seven children in a fixed order and then either builds the instance or throws
 * for the first missing one. Fields are final and set once by the private constructor.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_clock_flip_page_big_widget.
 */
public final class ItemClockFlipPageBigWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final AdapterViewFlipper avfHour;

  @NonNull
  public final AdapterViewFlipper avfMin;

  @NonNull
  public final TextView textUp;

  @NonNull
  public final TextView textDown;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLunar;

  /**
   * Parameter order matches the lookup order in bind.
   */
  private ItemClockFlipPageBigWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull AdapterViewFlipper avfHour, @NonNull AdapterViewFlipper avfMin, @NonNull TextView textUp, @NonNull TextView textDown, @NonNull TextView tvDate, @NonNull TextView tvLunar) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.avfHour = avfHour;
    this.avfMin = avfMin;
    this.textUp = textUp;
    this.textDown = textDown;
    this.tvDate = tvDate;
    this.tvLunar = tvLunar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClockFlipPageBigWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClockFlipPageBigWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so inflate gets false; with attachToParent true, a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_clock_flip_page_big_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClockFlipPageBigWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves this block with id holding its ID, and lookups after it are skipped.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      // The two flippers are checked before the text views, so they are reported first when
      // several views are missing.
      id = R.id.avf_hour;
      AdapterViewFlipper avfHour = ViewBindings.findChildViewById(rootView, id);
      if (avfHour == null) {
        break missingId;
      }

      id = R.id.avf_min;
      AdapterViewFlipper avfMin = ViewBindings.findChildViewById(rootView, id);
      if (avfMin == null) {
        break missingId;
      }

      id = R.id.text_up;
      TextView textUp = ViewBindings.findChildViewById(rootView, id);
      if (textUp == null) {
        break missingId;
      }

      id = R.id.text_down;
      TextView textDown = ViewBindings.findChildViewById(rootView, id);
      if (textDown == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ItemClockFlipPageBigWidgetBinding((FrameLayout) rootView, ivBgImg, avfHour, avfMin, textUp, textDown, tvDate, tvLunar);
    }
    // Example: if text_down is absent, four views were found, id is R.id.text_down, and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
