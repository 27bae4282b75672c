/*
 * Inflates or wraps the item_head_hanging_list layout, whose root is a LinearLayout, and keeps
 * typed references to two ImageViews, a FrameLayout and a TextView. Both inflate overloads
 * delegate to bind. bind resolves four ids in order and throws at the first one missing, so a
 * returned instance always has every field set.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_head_hanging_list.
 */
public final class ItemHeadHangingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageVIew;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final FrameLayout layout2;

  @NonNull
  public final TextView nameTv;

  private ItemHeadHangingListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageVIew, @NonNull ImageView ivCheck, @NonNull FrameLayout layout2, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.imageVIew = imageVIew;
    this.ivCheck = ivCheck;
    this.layout2 = layout2;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No container is passed, so the root's layout_ attributes from XML are not applied, because
   * there is no parent to create layout parameters from.
   */
  @NonNull
  public static ItemHeadHangingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeadHangingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; addView below is the sole attachment, and parent only shapes the
    // layout parameters. attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_head_hanging_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeadHangingListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break exits with the missing view's id, and no
    // later id is checked.
    missingId: {
      // The id imageVIew is used exactly as written, including its capitalisation, so the layout
      // must declare the same name.
      id = R.id.imageVIew;
      ImageView imageVIew = ViewBindings.findChildViewById(rootView, id);
      if (imageVIew == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.layout2;
      // A view with this id that is not a FrameLayout throws ClassCastException on this typed
      // assignment.
      FrameLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Unlike a FrameLayout-rooted layout, this cast needs a LinearLayout root, else
      // ClassCastException.
      return new ItemHeadHangingListBinding((LinearLayout) rootView, imageVIew, ivCheck, layout2, nameTv);
    }
    // The missing id is reported as its package:type/name. For example, an absent nameTv ends the
    // message with that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
