/*
 * Binds item_worker_calendar_big_widget: a FrameLayout root carrying an imageBg background, a
 * tvStateInfo text and five image/text pairs numbered 01 to 05. The inflate overloads create the
 * tree and pass it to bind. bind resolves all twelve children in declaration order and builds the
 * binding only when every one of them is present.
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
 * Binding for item_worker_calendar_big_widget.
 */
public final class ItemWorkerCalendarBigWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final TextView tvStateInfo;

  /**
   * The five pairs share one pattern: imageNN and textNN come from R.id.image_NN and R.id.text_NN.
   * Adding a sixth pair means adding a field, a constructor parameter, an assignment and a lookup
   * in bind.
   */
  @NonNull
  public final ImageView image01;

  @NonNull
  public final TextView text01;

  @NonNull
  public final ImageView image02;

  @NonNull
  public final TextView text02;

  @NonNull
  public final ImageView image03;

  @NonNull
  public final TextView text03;

  @NonNull
  public final ImageView image04;

  @NonNull
  public final TextView text04;

  @NonNull
  public final ImageView image05;

  @NonNull
  public final TextView text05;

  /**
   * The constructor is private and is called only from bind, so every instance has all twelve
   * views resolved.
   */
  private ItemWorkerCalendarBigWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageBg, @NonNull TextView tvStateInfo, @NonNull ImageView image01, @NonNull TextView text01, @NonNull ImageView image02, @NonNull TextView text02, @NonNull ImageView image03, @NonNull TextView text03, @NonNull ImageView image04, @NonNull TextView text04, @NonNull ImageView image05, @NonNull TextView text05) {
    this.rootView = rootView;
    this.imageBg = imageBg;
    this.tvStateInfo = tvStateInfo;
    this.image01 = image01;
    this.text01 = text01;
    this.image02 = image02;
    this.text02 = text02;
    this.image03 = image03;
    this.text03 = text03;
    this.image04 = image04;
    this.text04 = text04;
    this.image05 = image05;
    this.text05 = text05;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkerCalendarBigWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkerCalendarBigWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the inflated root itself. When attachToParent
    // is true, parent must be non-null, since addView is then called on it directly.
    View root = inflater.inflate(R.layout.item_worker_calendar_big_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkerCalendarBigWidgetBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the lookup that failed.
    int id;
    missingId: {
      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.tv_state_info;
      TextView tvStateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStateInfo == null) {
        break missingId;
      }

      // Each number is checked image before text, so if both image_02 and text_02 are missing, the
      // error names image_02.
      id = R.id.image_01;
      ImageView image01 = ViewBindings.findChildViewById(rootView, id);
      if (image01 == null) {
        break missingId;
      }

      id = R.id.text_01;
      TextView text01 = ViewBindings.findChildViewById(rootView, id);
      if (text01 == null) {
        break missingId;
      }

      id = R.id.image_02;
      ImageView image02 = ViewBindings.findChildViewById(rootView, id);
      if (image02 == null) {
        break missingId;
      }

      id = R.id.text_02;
      TextView text02 = ViewBindings.findChildViewById(rootView, id);
      if (text02 == null) {
        break missingId;
      }

      id = R.id.image_03;
      ImageView image03 = ViewBindings.findChildViewById(rootView, id);
      if (image03 == null) {
        break missingId;
      }

      id = R.id.text_03;
      TextView text03 = ViewBindings.findChildViewById(rootView, id);
      if (text03 == null) {
        break missingId;
      }

      id = R.id.image_04;
      ImageView image04 = ViewBindings.findChildViewById(rootView, id);
      if (image04 == null) {
        break missingId;
      }

      id = R.id.text_04;
      TextView text04 = ViewBindings.findChildViewById(rootView, id);
      if (text04 == null) {
        break missingId;
      }

      id = R.id.image_05;
      ImageView image05 = ViewBindings.findChildViewById(rootView, id);
      if (image05 == null) {
        break missingId;
      }

      id = R.id.text_05;
      TextView text05 = ViewBindings.findChildViewById(rootView, id);
      if (text05 == null) {
        break missingId;
      }

      // Arguments follow the constructor order: root first, then imageBg, tvStateInfo and the five
      // image/text pairs. Swapping two views of the same type would still compile but would bind
      // the wrong view.
      return new ItemWorkerCalendarBigWidgetBinding((FrameLayout) rootView, imageBg, tvStateInfo, image01, text01, image02, text02, image03, text03, image04, text04, image05, text05);
    }
    // This is reached only through a break, and the message carries the resource name of the first
    // view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
