/*
 * Binds a FrameLayout-rooted layout with a header group (ivBgImg, tvCity, tvDateWeek, tvWeather,
 * tvTemperature) and four repeated slots, numbered 01 to 04. Each slot is a time TextView, an
 * ImageView and a temperature TextView. inflate creates the tree and hands it to bind, and bind
 * can also wrap a tree inflated elsewhere. bind looks all seventeen ids up, header first and then
 * slots 01 through 04, and throws NullPointerException naming the first id it cannot find. Only a
 * fully resolved tree yields an instance, so callers never see a partly bound object.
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
 * Binding for item_weather_big_03_widget.
 */
public final class ItemWeatherBig03WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDateWeek;

  @NonNull
  public final TextView tvWeather;

  /**
   * Looked up under tv_temperature, while tvTemperature01 to tvTemperature04 come from
   * tv_temperature_01 to tv_temperature_04. The unsuffixed id is a separate lookup and a separate
   * field.
   */
  @NonNull
  public final TextView tvTemperature;

  /**
   * The slot fields follow one mapping: tvTimeNN, ivImageNN and tvTemperatureNN come from
   * tv_time_NN, iv_image_NN and tv_temperature_NN with the same NN. Code that fills slots by index
   * must keep these suffixes aligned.
   */
  @NonNull
  public final TextView tvTime01;

  @NonNull
  public final ImageView ivImage01;

  @NonNull
  public final TextView tvTemperature01;

  @NonNull
  public final TextView tvTime02;

  @NonNull
  public final ImageView ivImage02;

  @NonNull
  public final TextView tvTemperature02;

  @NonNull
  public final TextView tvTime03;

  @NonNull
  public final ImageView ivImage03;

  @NonNull
  public final TextView tvTemperature03;

  @NonNull
  public final TextView tvTime04;

  @NonNull
  public final ImageView ivImage04;

  @NonNull
  public final TextView tvTemperature04;

  /**
   * Only stores references. Most parameters share the TextView type, so the argument order in bind
   * must match this list exactly. A swap would still compile but would wire the wrong view into a
   * field.
   */
  private ItemWeatherBig03WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextView tvCity, @NonNull TextView tvDateWeek, @NonNull TextView tvWeather, @NonNull TextView tvTemperature, @NonNull TextView tvTime01, @NonNull ImageView ivImage01, @NonNull TextView tvTemperature01, @NonNull TextView tvTime02, @NonNull ImageView ivImage02, @NonNull TextView tvTemperature02, @NonNull TextView tvTime03, @NonNull ImageView ivImage03, @NonNull TextView tvTemperature03, @NonNull TextView tvTime04, @NonNull ImageView ivImage04, @NonNull TextView tvTemperature04) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tvCity = tvCity;
    this.tvDateWeek = tvDateWeek;
    this.tvWeather = tvWeather;
    this.tvTemperature = tvTemperature;
    this.tvTime01 = tvTime01;
    this.ivImage01 = ivImage01;
    this.tvTemperature01 = tvTemperature01;
    this.tvTime02 = tvTime02;
    this.ivImage02 = ivImage02;
    this.tvTemperature02 = tvTemperature02;
    this.tvTime03 = tvTime03;
    this.ivImage03 = ivImage03;
    this.tvTemperature03 = tvTemperature03;
    this.tvTime04 = tvTime04;
    this.ivImage04 = ivImage04;
    this.tvTemperature04 = tvTemperature04;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeatherBig03WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied. The caller must give the root
    // layout params before adding it anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeatherBig03WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; the manual addView below means attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_weather_big_03_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeatherBig03WidgetBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so the failure path below can name it
    // without tracking which step broke.
    int id;
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_date_week;
      TextView tvDateWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvDateWeek == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      // Slot lookups start here, and within each slot the order is time, image, temperature. For
      // example, if iv_image_03 is missing, slots 01 and 02 and tv_time_03 resolve, then the break
      // leaves id at iv_image_03 and nothing after it is looked up.
      id = R.id.tv_time_01;
      TextView tvTime01 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime01 == null) {
        break missingId;
      }

      id = R.id.iv_image_01;
      ImageView ivImage01 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage01 == null) {
        break missingId;
      }

      id = R.id.tv_temperature_01;
      TextView tvTemperature01 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature01 == null) {
        break missingId;
      }

      id = R.id.tv_time_02;
      TextView tvTime02 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime02 == null) {
        break missingId;
      }

      id = R.id.iv_image_02;
      ImageView ivImage02 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage02 == null) {
        break missingId;
      }

      id = R.id.tv_temperature_02;
      TextView tvTemperature02 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature02 == null) {
        break missingId;
      }

      id = R.id.tv_time_03;
      TextView tvTime03 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime03 == null) {
        break missingId;
      }

      id = R.id.iv_image_03;
      ImageView ivImage03 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage03 == null) {
        break missingId;
      }

      id = R.id.tv_temperature_03;
      TextView tvTemperature03 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature03 == null) {
        break missingId;
      }

      id = R.id.tv_time_04;
      TextView tvTime04 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime04 == null) {
        break missingId;
      }

      id = R.id.iv_image_04;
      ImageView ivImage04 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage04 == null) {
        break missingId;
      }

      id = R.id.tv_temperature_04;
      TextView tvTemperature04 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature04 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all seventeen lookups succeed, so a missing
      // child is always reported before a wrong root type.
      return new ItemWeatherBig03WidgetBinding((FrameLayout) rootView, ivBgImg, tvCity, tvDateWeek, tvWeather, tvTemperature, tvTime01, ivImage01, tvTemperature01, tvTime02, ivImage02, tvTemperature02, tvTime03, ivImage03, tvTemperature03, tvTime04, ivImage04, tvTemperature04);
    }
    // getResourceName turns the numeric id into package:id/name form for the message. It runs only
    // on the failure path, after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
