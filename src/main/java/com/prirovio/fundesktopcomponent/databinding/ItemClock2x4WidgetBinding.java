/*
 * Binds an inflated item_clock_2x4_widget tree: a background image, a TextClock, and date and
 * lunar text views under a FrameLayout root. The inflate overloads feed the new tree to bind,
 * which resolves the four children in order and then builds the instance or throws, naming the
 * first absent ID.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_clock_2x4_widget.
 */
public final class ItemClock2x4WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final TextClock tcTime;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView tvLunar;

  /**
   * Private; only bind constructs this, with four checked views.
   */
  private ItemClock2x4WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextClock tcTime, @NonNull TextView dateText, @NonNull TextView tvLunar) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tcTime = tcTime;
    this.dateText = dateText;
    this.tvLunar = tvLunar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClock2x4WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClock2x4WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate itself never attaches; addView does when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_clock_2x4_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClock2x4WidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks here with id still set to the view just searched.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.tc_time;
      TextClock tcTime = ViewBindings.findChildViewById(rootView, id);
      if (tcTime == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemClock2x4WidgetBinding((FrameLayout) rootView, ivBgImg, tcTime, dateText, tvLunar);
    }
    // Example: with dateText missing, id is R.id.dateText and tv_lunar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
