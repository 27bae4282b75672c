/*
 * Binds a FrameLayout-rooted layout with a header group of seven views and three repeated slots
 * numbered 01 to 03. The header is ivBgImg, tvCity, ivWeatherImg, tvWeather, tvTemperature,
 * tvTemperatureRange and tvAirQuality. Each slot is a week TextView, a weather ImageView and a
 * temperature-range TextView. Both inflate overloads create the tree and pass it to bind, which
 * resolves all sixteen ids, header first and then slots 01 to 03. bind stops with
 * NullPointerException at the first absent id, so an instance exists only when every field is
 * non-null.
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
 * Binding for item_weather_big_05_widget.
 */
public final class ItemWeatherBig05WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final ImageView ivWeatherImg;

  @NonNull
  public final TextView tvWeather;

  /**
   * tvTemperature and tvTemperatureRange come from different ids (tv_temperature and
   * tv_temperature_range). Neither one is shared with the numbered slot fields, whose ids carry a
   * _01 to _03 suffix.
   */
  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTemperatureRange;

  @NonNull
  public final TextView tvAirQuality;

  /**
   * The slot fields map by suffix: tvWeekNN, ivWeatherImgNN and tvTemperatureRangeNN come from
   * tv_week_NN, iv_weather_img_NN and tv_temperature_range_NN with the same NN. Code that fills
   * slots by index must keep these aligned.
   */
  @NonNull
  public final TextView tvWeek01;

  @NonNull
  public final ImageView ivWeatherImg01;

  @NonNull
  public final TextView tvTemperatureRange01;

  @NonNull
  public final TextView tvWeek02;

  @NonNull
  public final ImageView ivWeatherImg02;

  @NonNull
  public final TextView tvTemperatureRange02;

  @NonNull
  public final TextView tvWeek03;

  @NonNull
  public final ImageView ivWeatherImg03;

  @NonNull
  public final TextView tvTemperatureRange03;

  /**
   * Only stores references. Eleven of the sixteen child parameters are TextViews, so reordering
   * the arguments in bind would compile yet bind the wrong views to fields.
   */
  private ItemWeatherBig05WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextView tvCity, @NonNull ImageView ivWeatherImg, @NonNull TextView tvWeather, @NonNull TextView tvTemperature, @NonNull TextView tvTemperatureRange, @NonNull TextView tvAirQuality, @NonNull TextView tvWeek01, @NonNull ImageView ivWeatherImg01, @NonNull TextView tvTemperatureRange01, @NonNull TextView tvWeek02, @NonNull ImageView ivWeatherImg02, @NonNull TextView tvTemperatureRange02, @NonNull TextView tvWeek03, @NonNull ImageView ivWeatherImg03, @NonNull TextView tvTemperatureRange03) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tvCity = tvCity;
    this.ivWeatherImg = ivWeatherImg;
    this.tvWeather = tvWeather;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureRange = tvTemperatureRange;
    this.tvAirQuality = tvAirQuality;
    this.tvWeek01 = tvWeek01;
    this.ivWeatherImg01 = ivWeatherImg01;
    this.tvTemperatureRange01 = tvTemperatureRange01;
    this.tvWeek02 = tvWeek02;
    this.ivWeatherImg02 = ivWeatherImg02;
    this.tvTemperatureRange02 = tvTemperatureRange02;
    this.tvWeek03 = tvWeek03;
    this.ivWeatherImg03 = ivWeatherImg03;
    this.tvTemperatureRange03 = tvTemperatureRange03;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeatherBig05WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without layout params built from its layout_ attributes.
    // The caller must set them before adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeatherBig05WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree; parent only shapes layout params. Attaching is the
    // manual addView below, so true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_weather_big_05_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeatherBig05WidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves the failing id there for the
    // message. For example, if tv_air_quality is absent, the six header lookups before it succeed
    // and the message names tv_air_quality.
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

      id = R.id.tv_air_quality;
      TextView tvAirQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvAirQuality == null) {
        break missingId;
      }

      // The slot lookups begin here, in the order week, image, range for 01, then 02, then 03. A
      // missing iv_weather_img_02 stops bind after tv_week_02, and no slot 03 id is checked.
      id = R.id.tv_week_01;
      TextView tvWeek01 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek01 == null) {
        break missingId;
      }

      id = R.id.iv_weather_img_01;
      ImageView ivWeatherImg01 = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherImg01 == null) {
        break missingId;
      }

      id = R.id.tv_temperature_range_01;
      TextView tvTemperatureRange01 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureRange01 == null) {
        break missingId;
      }

      id = R.id.tv_week_02;
      TextView tvWeek02 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek02 == null) {
        break missingId;
      }

      id = R.id.iv_weather_img_02;
      ImageView ivWeatherImg02 = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherImg02 == null) {
        break missingId;
      }

      id = R.id.tv_temperature_range_02;
      TextView tvTemperatureRange02 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureRange02 == null) {
        break missingId;
      }

      id = R.id.tv_week_03;
      TextView tvWeek03 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek03 == null) {
        break missingId;
      }

      id = R.id.iv_weather_img_03;
      ImageView ivWeatherImg03 = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherImg03 == null) {
        break missingId;
      }

      id = R.id.tv_temperature_range_03;
      TextView tvTemperatureRange03 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureRange03 == null) {
        break missingId;
      }

      // The root is cast last, so a non-FrameLayout root throws ClassCastException only after all
      // sixteen children are found.
      return new ItemWeatherBig05WidgetBinding((FrameLayout) rootView, ivBgImg, tvCity, ivWeatherImg, tvWeather, tvTemperature, tvTemperatureRange, tvAirQuality, tvWeek01, ivWeatherImg01, tvTemperatureRange01, tvWeek02, ivWeatherImg02, tvTemperatureRange02, tvWeek03, ivWeatherImg03, tvTemperatureRange03);
    }
    // Reached only through a break. The message carries the resource name of the single id that
    // failed, not a list of every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
