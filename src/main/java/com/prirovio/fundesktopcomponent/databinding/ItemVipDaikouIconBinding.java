/*
 * Holds a typed reference to the logoIv image of the item_vip_daikou_icon layout, whose root is a
 * LinearLayout. The inflate overloads build the tree and bind looks up logoIv, returning the
 * holder when found and throwing a NullPointerException with its resource name otherwise.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.item_vip_daikou_icon. */
public final class ItemVipDaikouIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoIv;

  private ItemVipDaikouIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoIv) {
    this.rootView = rootView;
    this.logoIv = logoIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipDaikouIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipDaikouIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the root is added to it just when attachToParent is true.
    View root = inflater.inflate(R.layout.item_vip_daikou_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipDaikouIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemVipDaikouIconBinding((LinearLayout) rootView, logoIv);
    }
    // Reached only when logoIv is absent, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
