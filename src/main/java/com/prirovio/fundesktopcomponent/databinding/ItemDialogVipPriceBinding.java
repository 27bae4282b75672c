/*
 * Binds the item_dialog_vip_price layout: a LinearLayout root with four TextViews for a tag, a
 * name, a price and an original price. inflate builds the tree and passes it to bind, which finds
 * each TextView by ID in that order and fails on the first one that is missing. Callers then write
 * text into the public fields.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.item_dialog_vip_price. */
public final class ItemDialogVipPriceBinding implements ViewBinding {
  /**
   * This is the root view, typed as LinearLayout; bind casts the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tagTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView originalPriceTv;

  private ItemDialogVipPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView tagTv, @NonNull TextView nameTv, @NonNull TextView priceTv, @NonNull TextView originalPriceTv) {
    this.rootView = rootView;
    this.tagTv = tagTv;
    this.nameTv = nameTv;
    this.priceTv = priceTv;
    this.originalPriceTv = originalPriceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogVipPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogVipPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; the parent is given so the inflater can derive layout
    // params, and attaching happens below only with a non-null parent.
    View root = inflater.inflate(R.layout.item_dialog_vip_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogVipPriceBinding bind(@NonNull View rootView) {
    int id;
    // Storing each ID before its lookup means a break leaves id set to the first missing view,
    // checked as tagTv, nameTv, priceTv, then originalPriceTv.
    missingId: {
      id = R.id.tagTv;
      TextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.originalPriceTv;
      TextView originalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout would throw ClassCastException here even if every child
      // was found.
      return new ItemDialogVipPriceBinding((LinearLayout) rootView, tagTv, nameTv, priceTv, originalPriceTv);
    }
    // Resolves the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
