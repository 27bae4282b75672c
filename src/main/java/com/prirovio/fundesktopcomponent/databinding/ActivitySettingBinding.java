/*
 * Holds the views of the inflated activity_setting layout: a LinearLayout root and fifteen
 * required child views. Most are TextViews, and three are kept as plain View. Both inflate
 * overloads delegate to bind, which resolves every id in a fixed order and builds the binding only
 * when all of them are present. Otherwise it throws a NullPointerException naming the first
 * missing id, and the ids after it are not checked. Fields are public and final and are set only
 * by the private constructor, so a binding never has a null view.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.activity_setting. */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout versionLayout;

  @NonNull
  public final TextView versionNameTv;

  /**
   * This field is declared as plain View, so any view class carrying this id passes the lookup.
   * The same holds for memberAgreementLine and line2.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView accountManageTv;

  @NonNull
  public final View memberAgreementLine;

  @NonNull
  public final TextView memberAgreementTv;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView xufeiManageTv;

  @NonNull
  public final TextView userXieyiTv;

  @NonNull
  public final TextView privacyXieyiTv;

  @NonNull
  public final TextView personalInfoTv;

  @NonNull
  public final TextView thirdShareListTv;

  @NonNull
  public final TextView beianTv;

  @NonNull
  public final TextView loginOutTv;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull LinearLayout versionLayout, @NonNull TextView versionNameTv, @NonNull View line, @NonNull TextView accountManageTv, @NonNull View memberAgreementLine, @NonNull TextView memberAgreementTv, @NonNull View line2, @NonNull TextView xufeiManageTv, @NonNull TextView userXieyiTv, @NonNull TextView privacyXieyiTv, @NonNull TextView personalInfoTv, @NonNull TextView thirdShareListTv, @NonNull TextView beianTv, @NonNull TextView loginOutTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.versionLayout = versionLayout;
    this.versionNameTv = versionNameTv;
    this.line = line;
    this.accountManageTv = accountManageTv;
    this.memberAgreementLine = memberAgreementLine;
    this.memberAgreementTv = memberAgreementTv;
    this.line2 = line2;
    this.xufeiManageTv = xufeiManageTv;
    this.userXieyiTv = userXieyiTv;
    this.privacyXieyiTv = privacyXieyiTv;
    this.personalInfoTv = personalInfoTv;
    this.thirdShareListTv = thirdShareListTv;
    this.beianTv = beianTv;
    this.loginOutTv = loginOutTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it neither gets layout params from a container nor
    // is attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attaching off makes the call return the new root rather than
    // parent, which bind needs. The root still gets layout params for that parent type. Attaching
    // then happens manually, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each step overwrites this with the id it is about to find, so a break leaves the missing
    // view's id here for the error message.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.versionLayout;
      // The generic lookup returns whatever view has this id. If it is not a LinearLayout, the
      // assignment throws ClassCastException instead of reaching the missing-id path.
      LinearLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.versionNameTv;
      TextView versionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (versionNameTv == null) {
        break missingId;
      }

      id = R.id.line;
      // Since the target type is View, this lookup can fail only when the id is absent, never
      // because of the view's class.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.accountManageTv;
      TextView accountManageTv = ViewBindings.findChildViewById(rootView, id);
      if (accountManageTv == null) {
        break missingId;
      }

      id = R.id.memberAgreementLine;
      View memberAgreementLine = ViewBindings.findChildViewById(rootView, id);
      if (memberAgreementLine == null) {
        break missingId;
      }

      id = R.id.memberAgreementTv;
      TextView memberAgreementTv = ViewBindings.findChildViewById(rootView, id);
      if (memberAgreementTv == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.xufeiManageTv;
      TextView xufeiManageTv = ViewBindings.findChildViewById(rootView, id);
      if (xufeiManageTv == null) {
        break missingId;
      }

      id = R.id.userXieyiTv;
      TextView userXieyiTv = ViewBindings.findChildViewById(rootView, id);
      if (userXieyiTv == null) {
        break missingId;
      }

      id = R.id.privacyXieyiTv;
      TextView privacyXieyiTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyXieyiTv == null) {
        break missingId;
      }

      id = R.id.personalInfoTv;
      TextView personalInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoTv == null) {
        break missingId;
      }

      id = R.id.thirdShareListTv;
      TextView thirdShareListTv = ViewBindings.findChildViewById(rootView, id);
      if (thirdShareListTv == null) {
        break missingId;
      }

      id = R.id.beianTv;
      TextView beianTv = ViewBindings.findChildViewById(rootView, id);
      if (beianTv == null) {
        break missingId;
      }

      // This is the last required id. Only once it is found does control fall through to construct
      // the binding.
      id = R.id.loginOutTv;
      TextView loginOutTv = ViewBindings.findChildViewById(rootView, id);
      if (loginOutTv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order exactly. Several share the TextView type, so
      // swapping two would compile but attach fields to the wrong views. The cast needs the root
      // to be a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, backIv, versionLayout, versionNameTv, line, accountManageTv, memberAgreementLine, memberAgreementTv, line2, xufeiManageTv, userXieyiTv, privacyXieyiTv, personalInfoTv, thirdShareListTv, beianTv, loginOutTv);
    }
    // For example, if beianTv is missing but every earlier id was found, id equals R.id.beianTv
    // here, and loginOutTv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
