/*
 * Binds the dialog_diy_lunbo_frequency layout: seven frequency options, each exposed as its own
 * ItemDiyLunboFrequencyBinding, plus a custom panel with a minutes EditText and a confirm
 * TextView. bind finds each option's root view by id and passes it to
 * ItemDiyLunboFrequencyBinding.bind, so all seven rows share one row-binding type. This class only
 * holds the row bindings and hands them out. Callers reach row widgets through the nested bindings
 * and the whole dialog through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

public final class DialogDiyLunboFrequencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the view under option_unlock. The six fields below follow the same pattern,
   * each for its own id.
   */
  @NonNull
  public final ItemDiyLunboFrequencyBinding optionUnlock;

  @NonNull
  public final ItemDiyLunboFrequencyBinding optionMin5;

  @NonNull
  public final ItemDiyLunboFrequencyBinding optionMin15;

  @NonNull
  public final ItemDiyLunboFrequencyBinding optionHour1;

  @NonNull
  public final ItemDiyLunboFrequencyBinding optionHour3;

  @NonNull
  public final ItemDiyLunboFrequencyBinding optionDay1;

  @NonNull
  public final ItemDiyLunboFrequencyBinding optionCustom;

  /**
   * Container for the custom minutes input. It is a separate view from the optionCustom row and is
   * found by its own id.
   */
  @NonNull
  public final LinearLayout customPanel;

  /**
   * Raw text field: nothing here limits or parses what is typed, so callers read and check the
   * minutes themselves.
   */
  @NonNull
  public final EditText etCustomMinutes;

  @NonNull
  public final TextView tvConfirmCustom;

  private DialogDiyLunboFrequencyBinding(@NonNull LinearLayout rootView, @NonNull ItemDiyLunboFrequencyBinding optionUnlock, @NonNull ItemDiyLunboFrequencyBinding optionMin5, @NonNull ItemDiyLunboFrequencyBinding optionMin15, @NonNull ItemDiyLunboFrequencyBinding optionHour1, @NonNull ItemDiyLunboFrequencyBinding optionHour3, @NonNull ItemDiyLunboFrequencyBinding optionDay1, @NonNull ItemDiyLunboFrequencyBinding optionCustom, @NonNull LinearLayout customPanel, @NonNull EditText etCustomMinutes, @NonNull TextView tvConfirmCustom) {
    this.rootView = rootView;
    this.optionUnlock = optionUnlock;
    this.optionMin5 = optionMin5;
    this.optionMin15 = optionMin15;
    this.optionHour1 = optionHour1;
    this.optionHour3 = optionHour3;
    this.optionDay1 = optionDay1;
    this.optionCustom = optionCustom;
    this.customPanel = customPanel;
    this.etCustomMinutes = etCustomMinutes;
    this.tvConfirmCustom = tvConfirmCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiyLunboFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiyLunboFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent, if any, only supplies layout params. addView below
    // attaches the root and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_diy_lunbo_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiyLunboFrequencyBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. So if option_hour_1 is missing, the exception names
    // option_hour_1 even though three nested bindings were already built; those bindings are
    // simply dropped.
    missingId: {
      id = R.id.option_unlock;
      View optionUnlock = ViewBindings.findChildViewById(rootView, id);
      if (optionUnlock == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a real view. An
      // exception thrown from it skips the missing-id message below, which is reached only through
      // a break.
      ItemDiyLunboFrequencyBinding binding_optionUnlock = ItemDiyLunboFrequencyBinding.bind(optionUnlock);
      id = R.id.option_min_5;
      View optionMin5 = ViewBindings.findChildViewById(rootView, id);
      if (optionMin5 == null) {
        break missingId;
      }
      ItemDiyLunboFrequencyBinding binding_optionMin5 = ItemDiyLunboFrequencyBinding.bind(optionMin5);
      id = R.id.option_min_15;
      View optionMin15 = ViewBindings.findChildViewById(rootView, id);
      if (optionMin15 == null) {
        break missingId;
      }
      ItemDiyLunboFrequencyBinding binding_optionMin15 = ItemDiyLunboFrequencyBinding.bind(optionMin15);
      id = R.id.option_hour_1;
      View optionHour1 = ViewBindings.findChildViewById(rootView, id);
      if (optionHour1 == null) {
        break missingId;
      }
      ItemDiyLunboFrequencyBinding binding_optionHour1 = ItemDiyLunboFrequencyBinding.bind(optionHour1);
      id = R.id.option_hour_3;
      View optionHour3 = ViewBindings.findChildViewById(rootView, id);
      if (optionHour3 == null) {
        break missingId;
      }
      ItemDiyLunboFrequencyBinding binding_optionHour3 = ItemDiyLunboFrequencyBinding.bind(optionHour3);
      id = R.id.option_day_1;
      View optionDay1 = ViewBindings.findChildViewById(rootView, id);
      if (optionDay1 == null) {
        break missingId;
      }
      ItemDiyLunboFrequencyBinding binding_optionDay1 = ItemDiyLunboFrequencyBinding.bind(optionDay1);
      id = R.id.option_custom;
      View optionCustom = ViewBindings.findChildViewById(rootView, id);
      if (optionCustom == null) {
        break missingId;
      }
      ItemDiyLunboFrequencyBinding binding_optionCustom = ItemDiyLunboFrequencyBinding.bind(optionCustom);
      // From here the lookups are plain views again, found by id anywhere under the root rather
      // than inside the option rows.
      id = R.id.custom_panel;
      LinearLayout customPanel = ViewBindings.findChildViewById(rootView, id);
      if (customPanel == null) {
        break missingId;
      }
      id = R.id.et_custom_minutes;
      EditText etCustomMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etCustomMinutes == null) {
        break missingId;
      }
      id = R.id.tv_confirm_custom;
      TextView tvConfirmCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCustom == null) {
        break missingId;
      }
      // Passes the nested bindings, not the raw option views. The root must be a LinearLayout, or
      // the cast throws ClassCastException.
      return new DialogDiyLunboFrequencyBinding((LinearLayout) rootView, binding_optionUnlock, binding_optionMin5, binding_optionMin15, binding_optionHour1, binding_optionHour3, binding_optionDay1, binding_optionCustom, customPanel, etCustomMinutes, tvConfirmCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
