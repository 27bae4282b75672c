/*
 * Gives typed access to the views of the item_anniversary_06_widget layout: a background ImageView
 * and four TextViews, with the event date split across separate month and day views. inflate
 * creates the view tree and hands its root to bind. bind resolves the five ids one after another
 * and builds the binding only when none is missing; a missing id ends in an exception that carries
 * the id's resource name.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_anniversary_06_widget.
 */
public final class ItemAnniversary06WidgetBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the bound view to FrameLayout to fill it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvDayCount;

  @NonNull
  public final TextView tvEventDateMonth;

  @NonNull
  public final TextView tvEventDateDay;

  /**
   * Reached only from bind, so every argument has already been checked for null.
   */
  private ItemAnniversary06WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextView tvEventName, @NonNull TextView tvDayCount, @NonNull TextView tvEventDateMonth, @NonNull TextView tvEventDateDay) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tvEventName = tvEventName;
    this.tvDayCount = tvDayCount;
    this.tvEventDateMonth = tvEventDateMonth;
    this.tvEventDateDay = tvEventDateDay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnniversary06WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnniversary06WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params
    // without adding it yet; the addView step below does the attaching.
    View root = inflater.inflate(R.layout.item_anniversary_06_widget, parent, false);
    // When this is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnniversary06WidgetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks here. For example, a layout without
    // tv_event_date_month stops at that id, and tv_event_date_day is never searched for.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.tv_event_name;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tv_day_count;
      TextView tvDayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCount == null) {
        break missingId;
      }

      id = R.id.tv_event_date_month;
      TextView tvEventDateMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDateMonth == null) {
        break missingId;
      }

      id = R.id.tv_event_date_day;
      TextView tvEventDateDay = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDateDay == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed to bind is not a FrameLayout.
      return new ItemAnniversary06WidgetBinding((FrameLayout) rootView, ivBgImg, tvEventName, tvDayCount, tvEventDateMonth, tvEventDateDay);
    }
    // id still holds the lookup that failed, so the message names exactly that view, such as
    // package:id/tv_event_date_month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
