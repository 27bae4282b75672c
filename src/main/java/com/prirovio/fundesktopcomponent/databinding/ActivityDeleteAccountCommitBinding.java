/*
 * Binds the three required children of the delete-account-commit layout, backIv, editReason and
 * confirmTv, to typed fields. inflate builds the tree and hands it to bind, which returns a
 * binding only when every child is found and otherwise throws a NullPointerException naming the
 * first missing id.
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

/** Binding for R.layout.activity_delete_account_commit. */
public final class ActivityDeleteAccountCommitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final EditText editReason;

  @NonNull
  public final TextView confirmTv;

  private ActivityDeleteAccountCommitBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull EditText editReason, @NonNull TextView confirmTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.editReason = editReason;
    this.confirmTv = confirmTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountCommitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout parameters, and attaching is done afterwards
   * by parent.addView; attachToParent set to true with a null parent fails at that call.
   */
  @NonNull
  public static ActivityDeleteAccountCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_delete_account_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountCommitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order backIv, editReason, confirmTv, and id is set before each one; if
    // editReason is missing, the exception names editReason and confirmTv is not searched.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.editReason;
      EditText editReason = ViewBindings.findChildViewById(rootView, id);
      if (editReason == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ActivityDeleteAccountCommitBinding((LinearLayout) rootView, backIv, editReason, confirmTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
