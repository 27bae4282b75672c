/*
 * Gives typed access to the custom_item_event_name layout: a LinearLayout root with the EditText
 * edt_event_name and the TextView tv_text_count. The inflate overloads inflate the layout and hand
 * its root to bind. bind checks the two IDs in order and fails with a NullPointerException naming
 * the first missing one.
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
 * Binding for custom_item_event_name.
 */
public final class CustomItemEventNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtEventName;

  @NonNull
  public final TextView tvTextCount;

  private CustomItemEventNameBinding(@NonNull LinearLayout rootView, @NonNull EditText edtEventName, @NonNull TextView tvTextCount) {
    this.rootView = rootView;
    this.edtEventName = edtEventName;
    this.tvTextCount = tvTextCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemEventNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemEventNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, because attach is fixed to false here. The
    // explicit addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_item_event_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemEventNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because id is set before each lookup, the exception after the block always names the view
      // that was not found. edt_event_name is tried before tv_text_count.
      id = R.id.edt_event_name;
      EditText edtEventName = ViewBindings.findChildViewById(rootView, id);
      if (edtEventName == null) {
        break missingId;
      }

      id = R.id.tv_text_count;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      // Only reached when both lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new CustomItemEventNameBinding((LinearLayout) rootView, edtEventName, tvTextCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
