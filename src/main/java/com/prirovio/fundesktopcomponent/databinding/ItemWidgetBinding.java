/*
 * Holds the three child views of the item_widget layout, whose root is a ConstraintLayout, as
 * final fields. Both inflate overloads end in bind, which finds connerIv, coverIv and nameTv in
 * that order and builds the binding only when all three exist, otherwise throwing a
 * NullPointerException naming the first missing ID.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirovio.fundesktopcomponent.R;

public final class ItemWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView connerIv;

  /**
   * A Material ShapeableImageView; any corner or clip shape it draws is set on the view itself,
   * not by this binding.
   */
  @NonNull
  public final ShapeableImageView coverIv;

  @NonNull
  public final TextView nameTv;

  private ItemWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView connerIv,
      @NonNull ShapeableImageView coverIv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.connerIv = connerIv;
    this.coverIv = coverIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so inflate returns the layout root rather than the parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetBinding bind(@NonNull View rootView) {
    // Looks up each required child in order and stops at the first missing ID.
    int id;
    // Worked case: if connerIv and coverIv exist but nameTv does not, id holds R.id.nameTv when
    // the break runs, and the message ends in id/nameTv.
    missingId: {
      id = R.id.connerIv;
      ImageView connerIv = ViewBindings.findChildViewById(rootView, id);
      if (connerIv == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ShapeableImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of any other class throws
      // ClassCastException.
      return new ItemWidgetBinding((ConstraintLayout) rootView, connerIv, coverIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
