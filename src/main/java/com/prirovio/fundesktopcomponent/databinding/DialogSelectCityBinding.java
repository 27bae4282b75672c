/*
 * Binds the dialog_select_city layout to typed fields: a current-location TextView, an EditText, a
 * RecyclerView, a LinearLayout, five TextViews named after cities, and a cancel TextView, all
 * under a LinearLayout root. Inflate creates the tree and defers to bind. Bind resolves the ten
 * children in a fixed order and either returns a fully populated binding or throws naming the
 * first id it could not find.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for dialog_select_city.
 */
public final class DialogSelectCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final EditText edtCity;

  @NonNull
  public final RecyclerView rvSearchCityList;

  @NonNull
  public final LinearLayout llHotCity;

  @NonNull
  public final TextView tvBeijing;

  @NonNull
  public final TextView tvShanghai;

  @NonNull
  public final TextView tvGuangzhou;

  @NonNull
  public final TextView tvShenzhen;

  @NonNull
  public final TextView tvHangzhou;

  @NonNull
  public final TextView tvCancel;

  /**
   * Arguments are matched by position. Since most of them are TextViews, swapping two of them
   * still compiles but binds the wrong views, so the order here must stay in step with the call in
   * bind.
   */
  private DialogSelectCityBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCurrentLocation, @NonNull EditText edtCity, @NonNull RecyclerView rvSearchCityList, @NonNull LinearLayout llHotCity, @NonNull TextView tvBeijing, @NonNull TextView tvShanghai, @NonNull TextView tvGuangzhou, @NonNull TextView tvShenzhen, @NonNull TextView tvHangzhou, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvCurrentLocation = tvCurrentLocation;
    this.edtCity = edtCity;
    this.rvSearchCityList = rvSearchCityList;
    this.llHotCity = llHotCity;
    this.tvBeijing = tvBeijing;
    this.tvShanghai = tvShanghai;
    this.tvGuangzhou = tvGuangzhou;
    this.tvShenzhen = tvShenzhen;
    this.tvHangzhou = tvHangzhou;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the view is done below so that bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.dialog_select_city, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCityBinding bind(@NonNull View rootView) {
    int id;
    // The id variable outlives this block so the code after it can report which lookup failed.
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, so each of these
      // ids must sit on a child view.
      id = R.id.tv_current_location;
      TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      id = R.id.edt_city;
      EditText edtCity = ViewBindings.findChildViewById(rootView, id);
      if (edtCity == null) {
        break missingId;
      }

      id = R.id.rv_search_city_list;
      RecyclerView rvSearchCityList = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchCityList == null) {
        break missingId;
      }

      id = R.id.ll_hot_city;
      LinearLayout llHotCity = ViewBindings.findChildViewById(rootView, id);
      // The hot-city container is looked up separately from the city TextViews, so both the
      // container and each city view must carry their own ids.
      if (llHotCity == null) {
        break missingId;
      }

      id = R.id.tv_beijing;
      TextView tvBeijing = ViewBindings.findChildViewById(rootView, id);
      if (tvBeijing == null) {
        break missingId;
      }

      id = R.id.tv_shanghai;
      TextView tvShanghai = ViewBindings.findChildViewById(rootView, id);
      if (tvShanghai == null) {
        break missingId;
      }

      id = R.id.tv_guangzhou;
      TextView tvGuangzhou = ViewBindings.findChildViewById(rootView, id);
      if (tvGuangzhou == null) {
        break missingId;
      }

      id = R.id.tv_shenzhen;
      TextView tvShenzhen = ViewBindings.findChildViewById(rootView, id);
      if (tvShenzhen == null) {
        break missingId;
      }

      id = R.id.tv_hangzhou;
      TextView tvHangzhou = ViewBindings.findChildViewById(rootView, id);
      if (tvHangzhou == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root must itself be a LinearLayout for
      // the cast.
      return new DialogSelectCityBinding((LinearLayout) rootView, tvCurrentLocation, edtCity, rvSearchCityList, llHotCity, tvBeijing, tvShanghai, tvGuangzhou, tvShenzhen, tvHangzhou, tvCancel);
    }
    // Example: if tv_guangzhou is absent but the earlier six views exist, id is R.id.tv_guangzhou
    // here, and getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
