/*
 * Gives typed access to the custom_item_copy layout: a LinearLayout root with the EditText
 * edt_copy and the TextView tv_text_count. Both inflate overloads hand the root to bind. bind
 * looks up the two children in a fixed order and builds the binding only when both exist.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_copy.
 */
public final class CustomItemCopyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtCopy;

  @NonNull
  public final TextView tvTextCount;

  private CustomItemCopyBinding(@NonNull LinearLayout rootView, @NonNull EditText edtCopy, @NonNull TextView tvTextCount) {
    this.rootView = rootView;
    this.edtCopy = edtCopy;
    this.tvTextCount = tvTextCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_item_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemCopyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // edt_copy is checked before tv_text_count. When both are absent, the message therefore
      // names edt_copy, because the break leaves id at the first failed lookup.
      id = R.id.edt_copy;
      EditText edtCopy = ViewBindings.findChildViewById(rootView, id);
      if (edtCopy == null) {
        break missingId;
      }

      id = R.id.tv_text_count;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root cast fails with ClassCastException if
      // the layout's top view is not a LinearLayout.
      return new CustomItemCopyBinding((LinearLayout) rootView, edtCopy, tvTextCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
