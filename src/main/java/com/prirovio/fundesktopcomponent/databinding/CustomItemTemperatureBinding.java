/*
 * Gives typed access to the custom_item_temperature layout: a LinearLayout root with the TextView
 * tv_temperature and the SeekBar seek_bar. Both inflate overloads pass the inflated root into
 * bind. bind looks up the two children in order and constructs the binding, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_temperature.
 */
public final class CustomItemTemperatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final SeekBar seekBar;

  private CustomItemTemperatureBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTemperature, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.tvTemperature = tvTemperature;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_temperature, parent, false);
    // The inflater never attaches here, so this addView is the only attachment. It needs a
    // non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemTemperatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup, so the message reflects the first failure. If tv_temperature
      // exists but seek_bar does not, id holds seek_bar when the block is left.
      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Both children are present here. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new CustomItemTemperatureBinding((LinearLayout) rootView, tvTemperature, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
