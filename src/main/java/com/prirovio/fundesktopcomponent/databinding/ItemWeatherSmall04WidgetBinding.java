/*
 * Binds a FrameLayout-rooted layout with nine children: four ImageViews (ivBgImg, ivDefaultImg,
 * ivRain, ivWeatherImg) and five TextViews for city, weather, temperature, temperature range and
 * date. Both inflate overloads create the tree and pass it to bind. bind looks every id up in a
 * fixed order and throws NullPointerException naming the first one absent, so a returned binding
 * has all nine fields set and non-null.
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
 * Binding for item_weather_small_04_widget.
 */
public final class ItemWeatherSmall04WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  /**
   * ivDefaultImg and ivRain are required like every other child. A layout variant without
   * iv_default_img or iv_rain makes bind throw, even if the caller never uses them.
   */
  @NonNull
  public final ImageView ivDefaultImg;

  @NonNull
  public final ImageView ivRain;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final ImageView ivWeatherImg;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTemperatureRange;

  @NonNull
  public final TextView tvDate;

  /**
   * Four ImageView parameters sit in the list, three of them in a row at the front. The argument
   * order in bind must match exactly, or images are bound to the wrong fields without any compile
   * error.
   */
  private ItemWeatherSmall04WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull ImageView ivDefaultImg, @NonNull ImageView ivRain, @NonNull TextView tvCity, @NonNull ImageView ivWeatherImg, @NonNull TextView tvWeather, @NonNull TextView tvTemperature, @NonNull TextView tvTemperatureRange, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.ivDefaultImg = ivDefaultImg;
    this.ivRain = ivRain;
    this.tvCity = tvCity;
    this.ivWeatherImg = ivWeatherImg;
    this.tvWeather = tvWeather;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureRange = tvTemperatureRange;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeatherSmall04WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are dropped, so the caller sets layout params
    // before adding the view anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeatherSmall04WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the tree, so parent only builds layout params. The manual
    // addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_weather_small_04_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeatherSmall04WidgetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one. For example, if iv_rain is
    // missing, iv_bg_img and iv_default_img resolve, the break leaves id at iv_rain, and the city,
    // weather and date views are never searched.
    missingId: {
      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.iv_default_img;
      ImageView ivDefaultImg = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultImg == null) {
        break missingId;
      }

      id = R.id.iv_rain;
      ImageView ivRain = ViewBindings.findChildViewById(rootView, id);
      if (ivRain == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.iv_weather_img;
      ImageView ivWeatherImg = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherImg == null) {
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

      id = R.id.tv_temperature_range;
      TextView tvTemperatureRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureRange == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all nine children resolve, so a root of another class
      // throws ClassCastException only in that case.
      return new ItemWeatherSmall04WidgetBinding((FrameLayout) rootView, ivBgImg, ivDefaultImg, ivRain, tvCity, ivWeatherImg, tvWeather, tvTemperature, tvTemperatureRange, tvDate);
    }
    // Reached only by a break. The message holds the package:id/name form of the first id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
