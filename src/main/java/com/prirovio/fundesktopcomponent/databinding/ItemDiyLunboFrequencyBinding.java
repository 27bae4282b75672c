/*
 * Binds the item_diy_lunbo_frequency layout: a LinearLayout root with a title TextView and a check
 * ImageView. inflate produces the tree and passes it to bind, which finds both children by ID and
 * throws if either is missing.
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

public final class ItemDiyLunboFrequencyBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot, and it must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivCheck;

  private ItemDiyLunboFrequencyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivCheck) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivCheck = ivCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiyLunboFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiyLunboFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; the manual addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_diy_lunbo_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiyLunboFrequencyBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search leaves it holding the first ID whose lookup returned null.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemDiyLunboFrequencyBinding((LinearLayout) rootView, tvTitle, ivCheck);
    }
    // Translates the missing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
