/*
 * Inflates or wraps the custom_item_timbre layout and exposes its LinearLayout root and the
 * RecyclerView with id rv_timbre as typed, final fields. Both inflate overloads funnel into bind.
 * bind looks up the child view once and throws if it is absent, so a returned binding always holds
 * a non-null rvTimbre.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_timbre.
 */
public final class CustomItemTimbreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTimbre;

  private CustomItemTimbreBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTimbre) {
    this.rootView = rootView;
    this.rvTimbre = rvTimbre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemTimbreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemTimbreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching is done
    // separately below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.custom_item_timbre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemTimbreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_timbre;
      RecyclerView rvTimbre = ViewBindings.findChildViewById(rootView, id);
      if (rvTimbre == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a LinearLayout.
      return new CustomItemTimbreBinding((LinearLayout) rootView, rvTimbre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
