/*
 * Holds the views of the inflated activity_tuiding layout: a LinearLayout root, one ImageView and
 * two TextViews. Callers obtain it through either inflate overload or through bind on an existing
 * root. bind finds the three ids in order and throws, naming the first absent one, rather than
 * returning a partial binding.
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

/** Binding for R.layout.activity_tuiding. */
public final class ActivityTuidingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView tvSignedResult;

  @NonNull
  public final TextView xufeiButton;

  private ActivityTuidingBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView tvSignedResult, @NonNull TextView xufeiButton) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.tvSignedResult = tvSignedResult;
    this.xufeiButton = xufeiButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTuidingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTuidingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off so the returned view is the layout root itself. Passing parent still lets
    // that root receive matching layout params, and parent must not be null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_tuiding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTuidingBinding bind(@NonNull View rootView) {
    // This tracks the id of the current lookup, so after a break it identifies the absent view.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.tv_signed_result;
      TextView tvSignedResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSignedResult == null) {
        break missingId;
      }

      id = R.id.xufeiButton;
      TextView xufeiButton = ViewBindings.findChildViewById(rootView, id);
      if (xufeiButton == null) {
        break missingId;
      }

      // Reached only with all three views found. The root must be a LinearLayout for the cast.
      return new ActivityTuidingBinding((LinearLayout) rootView, backIv, tvSignedResult, xufeiButton);
    }
    // If tv_signed_result is missing, the message names that resource and xufeiButton is not
    // searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
