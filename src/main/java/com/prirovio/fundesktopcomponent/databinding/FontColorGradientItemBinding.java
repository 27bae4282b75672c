/*
 * Binds font_color_gradient_item, a FrameLayout root with a single child held as a plain View,
 * colorGradientView; inflate creates the tree and bind finds that child or throws.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for font_color_gradient_item.
 */
public final class FontColorGradientItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as View, not a subclass, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View colorGradientView;

  private FontColorGradientItemBinding(@NonNull FrameLayout rootView, @NonNull View colorGradientView) {
    this.rootView = rootView;
    this.colorGradientView = colorGradientView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontColorGradientItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached and no parent supplies
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontColorGradientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.font_color_gradient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontColorGradientItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_gradient_view;
      // A null here means no view with this id was found under rootView, and it is the only
      // failure bind checks for.
      View colorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (colorGradientView == null) {
        break missingId;
      }

      // A rootView that is not a FrameLayout throws ClassCastException here, after the lookup has
      // already succeeded.
      return new FontColorGradientItemBinding((FrameLayout) rootView, colorGradientView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
