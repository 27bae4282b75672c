/*
 * Binds item_worker_calendar_small_widget, a FrameLayout root with an imageBg background image and
 * two text views, tvDate and tvWeek. Both inflate overloads lead to bind. bind resolves imageBg,
 * tvDate and tvWeek in that order and throws on the first one that is absent.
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
 * Binding for item_worker_calendar_small_widget.
 */
public final class ItemWorkerCalendarSmallWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * image_bg is also an id in the big calendar layout; each binding searches only beneath its own
   * root, so the two never clash.
   */
  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvWeek;

  private ItemWorkerCalendarSmallWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageBg, @NonNull TextView tvDate, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.imageBg = imageBg;
    this.tvDate = tvDate;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkerCalendarSmallWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a detached root, equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkerCalendarSmallWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_worker_calendar_small_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkerCalendarSmallWidgetBinding bind(@NonNull View rootView) {
    // If tvDate is missing, id still holds R.id.tv_date when the break runs. The exception then
    // reads "Missing required view with ID: " followed by that id's resource name.
    int id;
    missingId: {
      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      return new ItemWorkerCalendarSmallWidgetBinding((FrameLayout) rootView, imageBg, tvDate, tvWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
