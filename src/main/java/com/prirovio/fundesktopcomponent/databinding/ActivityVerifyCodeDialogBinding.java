/*
 * Holds the views of the inflated activity_verify_code_dialog layout: a LinearLayout root, a
 * nested LinearLayout, two EditTexts, two ImageViews and three TextViews. Both inflate overloads
 * funnel into bind. bind resolves all eight ids in order and, on the first one absent, throws a
 * NullPointerException naming it. Fields are final and set only through the private constructor,
 * so a returned binding always has all eight views present.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.activity_verify_code_dialog. */
public final class ActivityVerifyCodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a LinearLayout found below the root and is distinct from the root LinearLayout that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtVerifyCode;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvVerifyCodeLogin;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final TextView tvUserLoginMessage;

  private ActivityVerifyCodeDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent, @NonNull ImageView ivBack, @NonNull EditText edtPhone, @NonNull EditText edtVerifyCode, @NonNull TextView tvGetVerifyCode, @NonNull TextView tvVerifyCodeLogin, @NonNull ImageView ivAgree, @NonNull TextView tvUserLoginMessage) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.ivBack = ivBack;
    this.edtPhone = edtPhone;
    this.edtVerifyCode = edtVerifyCode;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvVerifyCodeLogin = tvVerifyCodeLogin;
    this.ivAgree = ivAgree;
    this.tvUserLoginMessage = tvUserLoginMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is disabled so this returns the new root rather than parent. Passing parent still
    // gives the root suitable layout params. Attaching afterwards requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_verify_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyCodeDialogBinding bind(@NonNull View rootView) {
    // Holds the id being searched for, so that after a break out of the labeled block it names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      // Both input fields must be EditText or a subclass. The generic lookup's implicit cast
      // throws ClassCastException for any other class under this id.
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edt_verify_code;
      EditText edtVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (edtVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_verify_code_login;
      TextView tvVerifyCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyCodeLogin == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.tv_user_login_message;
      TextView tvUserLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLoginMessage == null) {
        break missingId;
      }

      // Only a complete set of eight views reaches this point. The cast requires the root to be a
      // LinearLayout, otherwise a ClassCastException is thrown here.
      return new ActivityVerifyCodeDialogBinding((LinearLayout) rootView, llContent, ivBack, edtPhone, edtVerifyCode, tvGetVerifyCode, tvVerifyCodeLogin, ivAgree, tvUserLoginMessage);
    }
    // For example, if iv_agree is absent, id equals R.id.iv_agree and tv_user_login_message is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
