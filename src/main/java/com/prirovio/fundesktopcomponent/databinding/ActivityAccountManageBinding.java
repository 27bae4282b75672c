/*
 * View binding for the account management layout. inflate creates the layout, optionally adds it
 * to a parent, and hands it to bind. bind looks up the back icon, phone text and delete row by id
 * and wraps them with the root LinearLayout. A missing view makes bind throw a
 * NullPointerException naming the absent id.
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

/** Binding for R.layout.activity_account_manage. */
public final class ActivityAccountManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final LinearLayout deleteLayout;

  private ActivityAccountManageBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView phoneTv, @NonNull LinearLayout deleteLayout) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.phoneTv = phoneTv;
    this.deleteLayout = deleteLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so the binding's root stays the inflated layout;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_account_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id holding the missing view's id.
    // That id is then resolved to its resource name for the exception message.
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

      id = R.id.deleteLayout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout.
      return new ActivityAccountManageBinding((LinearLayout) rootView, backIv, phoneTv, deleteLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
