/*
 * Wraps the view tree of the activity_verify_code layout with a typed final field for each of its
 * ten required views: two EditTexts, three ImageViews, one LinearLayout and four TextViews. The
 * inflate overloads inflate R.layout.activity_verify_code and pass the root to bind. bind checks
 * the ids in a fixed order and throws NullPointerException naming the first one not found, so
 * every instance has all fields set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

public final class ActivityVerifyCodeBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to ConstraintLayout, so another root
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtVerifyCode;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView tvGetVerifyCode;

  @NonNull
  public final TextView tvUserLoginMessage;

  @NonNull
  public final TextView tvVerifyCodeLogin;

  @NonNull
  public final TextView welcomeTv;

  /**
   * Only bind calls this, and only after all ten lookups returned non-null.
   */
  private ActivityVerifyCodeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtPhone,
      @NonNull EditText edtVerifyCode, @NonNull ImageView ivAgree, @NonNull ImageView ivBack,
      @NonNull LinearLayout llContent, @NonNull ImageView logoIv, @NonNull TextView tvGetVerifyCode,
      @NonNull TextView tvUserLoginMessage, @NonNull TextView tvVerifyCodeLogin,
      @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.edtPhone = edtPhone;
    this.edtVerifyCode = edtVerifyCode;
    this.ivAgree = ivAgree;
    this.ivBack = ivBack;
    this.llContent = llContent;
    this.logoIv = logoIv;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvUserLoginMessage = tvUserLoginMessage;
    this.tvVerifyCodeLogin = tvVerifyCodeLogin;
    this.welcomeTv = welcomeTv;
  }

  /**
   * Returns the view that bind received rather than looking anything up.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the root element's layout_ attributes
   * produce no layout params.
   */
  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout params and adds the root by hand when asked. The
   * returned binding therefore wraps the layout's root rather than parent. A true attachToParent
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id before its lookup, so a break leaves id on the missing view. For
   * example, if edt_verify_code is absent, edt_phone passes, id becomes R.id.edt_verify_code, and
   * the checks from iv_agree onward never run.
   */
  @NonNull
  public static ActivityVerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edt_phone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edt_verify_code;
      EditText edtVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (edtVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_user_login_message;
      TextView tvUserLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLoginMessage == null) {
        break missingId;
      }

      id = R.id.tv_verify_code_login;
      TextView tvVerifyCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyCodeLogin == null) {
        break missingId;
      }

      id = R.id.welcomeTv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // Arguments follow the constructor order. The two EditTexts share a type, as do the four
      // TextViews, so a swap here would compile and bind the wrong views.
      return new ActivityVerifyCodeBinding((ConstraintLayout) rootView, edtPhone, edtVerifyCode,
          ivAgree, ivBack, llContent, logoIv, tvGetVerifyCode, tvUserLoginMessage, tvVerifyCodeLogin,
          welcomeTv);
    }
    // Turns the integer id into a readable name for the message, e.g.
    // com.prirovio.fundesktopcomponent:id/edt_phone.
    String missingId = rootView.getResources().getResourceName(id);
    // The same NullPointerException type is thrown for every missing id, and only the message
    // distinguishes them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
