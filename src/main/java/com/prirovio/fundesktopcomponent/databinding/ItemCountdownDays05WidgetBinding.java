/*
 * Binds the item_countdown_days_05_widget layout: a FrameLayout root with one ImageView and three
 * TextViews for the event name, day count and event date, with no separate day-label field. The
 * inflate overloads produce the tree and delegate to bind. bind resolves each child by ID and
 * either returns a complete binding or throws for the first one it cannot find.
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
 * Binding for item_countdown_days_05_widget.
 */
public final class ItemCountdownDays05WidgetBinding implements ViewBinding {
  /**
   * This is the root of the tree, returned by getRoot; bind guarantees it is a FrameLayout.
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
  public final TextView tvEventDate;

  private ItemCountdownDays05WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextView tvEventName, @NonNull TextView tvDayCount, @NonNull TextView tvEventDate) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tvEventName = tvEventName;
    this.tvDayCount = tvDayCount;
    this.tvEventDate = tvEventDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountdownDays05WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountdownDays05WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call even when attachToParent is true, and the explicit
    // addView then does the attaching, so a null parent is only allowed when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.item_countdown_days_05_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountdownDays05WidgetBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break from this block leaves it holding the ID of
    // the first missing view.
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

      id = R.id.tv_event_date;
      TextView tvEventDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDate == null) {
        break missingId;
      }

      // Only four children are required by this layout's binding; a root of any type other than
      // FrameLayout throws at this cast.
      return new ItemCountdownDays05WidgetBinding((FrameLayout) rootView, ivBgImg, tvEventName, tvDayCount, tvEventDate);
    }
    // Looks up the resource name of the missing ID so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
