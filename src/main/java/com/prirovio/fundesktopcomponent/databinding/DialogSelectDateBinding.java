/*
 * Binds the dialog_select_date layout: two tab TextViews inside a tab row, three NumberPickers for
 * year, month and day inside a picker container, a row with a check ImageView and an action
 * TextView, and a cancel/confirm pair inside an action row. All of these sit under a LinearLayout
 * root. Inflate builds the tree and delegates to bind, which resolves thirteen children by id in a
 * fixed order. Bind then either returns a binding whose fields are all non-null or throws naming
 * the first missing id.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for dialog_select_date.
 */
public final class DialogSelectDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.ll_tabs, not an id matching the field name, so renaming either side needs the
   * lookup in bind kept in step.
   */
  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView tvGregorian;

  @NonNull
  public final TextView tvLunar;

  /**
   * Filled from R.id.ll_content; the field name does not follow the id.
   */
  @NonNull
  public final LinearLayout llPicker;

  @NonNull
  public final NumberPicker pickerYear;

  @NonNull
  public final NumberPicker pickerMonth;

  @NonNull
  public final NumberPicker pickerDay;

  @NonNull
  public final LinearLayout llSelectNowDay;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvSelectAction;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Thirteen child arguments bound by position. Several share a type, the three NumberPickers
   * among them, so keep this order matched to the call in bind.
   */
  private DialogSelectDateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTab, @NonNull TextView tvGregorian, @NonNull TextView tvLunar, @NonNull LinearLayout llPicker, @NonNull NumberPicker pickerYear, @NonNull NumberPicker pickerMonth, @NonNull NumberPicker pickerDay, @NonNull LinearLayout llSelectNowDay, @NonNull ImageView ivCheck, @NonNull TextView tvSelectAction, @NonNull LinearLayout llAction, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.llTab = llTab;
    this.tvGregorian = tvGregorian;
    this.tvLunar = tvLunar;
    this.llPicker = llPicker;
    this.pickerYear = pickerYear;
    this.pickerMonth = pickerMonth;
    this.pickerDay = pickerDay;
    this.llSelectNowDay = llSelectNowDay;
    this.ivCheck = ivCheck;
    this.tvSelectAction = tvSelectAction;
    this.llAction = llAction;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root rather than the parent depends on attachToRoot being false here.
    // The parent still shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_select_date, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDateBinding bind(@NonNull View rootView) {
    int id;
    // The single id variable records the lookup in progress, so a break leaves it pointing at the
    // view that was missing.
    missingId: {
      // findChildViewById searches below the root only, so none of these ids may be on the root
      // LinearLayout.
      id = R.id.ll_tabs;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.tv_gregorian;
      TextView tvGregorian = ViewBindings.findChildViewById(rootView, id);
      if (tvGregorian == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llPicker = ViewBindings.findChildViewById(rootView, id);
      if (llPicker == null) {
        break missingId;
      }

      // The pickers are fetched year, then month, then day. If more than one is absent, the year
      // picker is the one reported.
      id = R.id.picker_year;
      NumberPicker pickerYear = ViewBindings.findChildViewById(rootView, id);
      if (pickerYear == null) {
        break missingId;
      }

      id = R.id.picker_month;
      NumberPicker pickerMonth = ViewBindings.findChildViewById(rootView, id);
      if (pickerMonth == null) {
        break missingId;
      }

      id = R.id.picker_day;
      NumberPicker pickerDay = ViewBindings.findChildViewById(rootView, id);
      if (pickerDay == null) {
        break missingId;
      }

      id = R.id.ll_select_now_day;
      LinearLayout llSelectNowDay = ViewBindings.findChildViewById(rootView, id);
      if (llSelectNowDay == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_select_action;
      TextView tvSelectAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAction == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Last required view. Only when this lookup also succeeds does control reach the return
      // below.
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new DialogSelectDateBinding((LinearLayout) rootView, llTab, tvGregorian, tvLunar, llPicker, pickerYear, pickerMonth, pickerDay, llSelectNowDay, ivCheck, tvSelectAction, llAction, tvCancel, tvConfirm);
    }
    // Example: if ll_action exists but tv_cancel does not, id equals R.id.tv_cancel here and the
    // message ends with that resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
