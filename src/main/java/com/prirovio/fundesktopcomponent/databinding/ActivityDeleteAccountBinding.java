/*
 * Holds typed references to the views of the delete-account layout so callers do not have to look
 * them up again. Both inflate methods build the view tree and pass it to bind, which finds each
 * required child; the private constructor only stores what bind found. An instance exists only
 * when all five children were found, and otherwise bind throws before anything is constructed.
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

/** Binding for R.layout.activity_delete_account. */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; it is the same view passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final TextView getVerifyCodeTv;

  @NonNull
  public final TextView confirmTv;

  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView phoneTv, @NonNull EditText editCode, @NonNull TextView getVerifyCodeTv, @NonNull TextView confirmTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.phoneTv = phoneTv;
    this.editCode = editCode;
    this.getVerifyCodeTv = getVerifyCodeTv;
    this.confirmTv = confirmTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so the parent only supplies layout parameters,
   * then adds the root itself when asked; attaching therefore needs a non-null parent, because
   * parent.addView is called directly.
   */
  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id to id before searching, so a break leaves id naming the first
    // missing child; for example, if phoneTv is absent, editCode and the later children are never
    // looked up and the message names phoneTv.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.phoneTv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.editCode;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.getVerifyCodeTv;
      TextView getVerifyCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (getVerifyCodeTv == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, backIv, phoneTv, editCode, getVerifyCodeTv, confirmTv);
    }
    // getResourceName gives the full name in package:id/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
