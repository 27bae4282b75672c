/*
 * Binds a FrameLayout-rooted layout with eight children: two ImageViews (ivBgImg, ivWeatherImg)
 * and six TextViews covering city, temperature, description, range, week and air quality. inflate
 * builds the tree and calls bind; bind can also take a root inflated elsewhere. bind resolves the
 * ids in declaration order and throws NullPointerException naming the first absent id, so no
 * instance is ever built with a missing view.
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
 * Binding for item_weather_small_01_widget.
 */
public final class ItemWeatherSmall01WidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final ImageView ivWeatherImg;

  @NonNull
  public final TextView tvTemperature;

  /**
   * Comes from the id tvDesc, whose style differs from the snake-case ids beside it. Renaming the
   * field does not change the id bind looks for.
   */
  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTemperatureRange;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final TextView tvAirQuality;

  /**
   * Stores the views as given. Six parameters are TextViews, so argument order in bind must match
   * this signature; a swap compiles but misplaces views.
   */
  private ItemWeatherSmall01WidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgImg, @NonNull TextView tvCity, @NonNull ImageView ivWeatherImg, @NonNull TextView tvTemperature, @NonNull TextView tvDesc, @NonNull TextView tvTemperatureRange, @NonNull TextView tvWeek, @NonNull TextView tvAirQuality) {
    this.rootView = rootView;
    this.ivBgImg = ivBgImg;
    this.tvCity = tvCity;
    this.ivWeatherImg = ivWeatherImg;
    this.tvTemperature = tvTemperature;
    this.tvDesc = tvDesc;
    this.tvTemperatureRange = tvTemperatureRange;
    this.tvWeek = tvWeek;
    this.tvAirQuality = tvAirQuality;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeatherSmall01WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not applied. The caller must
    // provide layout params when adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeatherSmall01WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the tree is attached by the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_weather_small_01_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeatherSmall01WidgetBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if tv_week and tv_air_quality are both
    // absent, bind breaks at tv_week, the seventh lookup, and only tv_week is named.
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

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_temperature_range;
      TextView tvTemperatureRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureRange == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.tv_air_quality;
      TextView tvAirQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvAirQuality == null) {
        break missingId;
      }

      // Casting after all eight lookups means a missing child is reported before a wrong root
      // type.
      return new ItemWeatherSmall01WidgetBinding((FrameLayout) rootView, ivBgImg, tvCity, ivWeatherImg, tvTemperature, tvDesc, tvTemperatureRange, tvWeek, tvAirQuality);
    }
    // Runs only on a break, turning the failed id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
