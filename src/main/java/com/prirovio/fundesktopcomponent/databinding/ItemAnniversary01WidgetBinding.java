/*
 * Binds item_anniversary_01_widget, a FrameLayout root with ivBgImg and four TextViews:
 * tvEventName, tvDayCount, tvDay and tvEventDate. inflate builds the tree and passes it to bind.
 * bind checks the five children in that order and either returns a binding holding all of them or
 * throws for the first missing one.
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
 * Binding for item_anniversary_01_widget.
 */
public final class ItemAnniversary01WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvDayCount;

  @NonNull
  public final TextView tvDay;

  /**
   * The 03 and 04 bindings share the other four ids but have no tvEventDate. The lookup below
   * makes tv_event_date required for this layout only.
   */
  @NonNull
  public final TextView tvEventDate;

  private ItemAnniversary01WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextView tvEventName, @NonNull TextView tvDayCount, @NonNull TextView tvDay, @NonNull TextView tvEventDate) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tvEventName = tvEventName;
    this.tvDayCount = tvDayCount;
    this.tvDay = tvDay;
    this.tvEventDate = tvEventDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnniversary01WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnniversary01WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is always this layout's root, which bind
    // then casts to FrameLayout.
    View root = inflater.inflate(R.layout.item_anniversary_01_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnniversary01WidgetBinding bind(@NonNull View rootView) {
    int id;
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

      // Reached only after iv_bg_img and tv_event_name are found, so a miss here makes the message
      // name tv_day_count.
      id = R.id.tv_day_count;
      TextView tvDayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCount == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_event_date;
      TextView tvEventDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDate == null) {
        break missingId;
      }

      // All five views are non-null here; a root that is not a FrameLayout still throws
      // ClassCastException.
      return new ItemAnniversary01WidgetBinding((FrameLayout) rootView, ivBgImg, tvEventName, tvDayCount, tvDay, tvEventDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of id, ending in
    // id/tv_event_date when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
