/*
 * Inflates or wraps the activity_head_custom layout and exposes its ConstraintLayout root and five
 * required child views as final fields. Callers either go through inflate, which builds the view
 * tree and then hands it to bind, or call bind directly on a tree inflated elsewhere. bind looks
 * each child up in a fixed order and fails fast with a NullPointerException naming the first id it
 * cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for activity_head_custom.
 */
public final class ActivityHeadCustomBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned unchanged by getRoot; bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView hangingIv;

  @NonNull
  public final ImageView headIv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saveTv;

  private ActivityHeadCustomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv, @NonNull ImageView hangingIv, @NonNull ImageView headIv, @NonNull RecyclerView recyclerView, @NonNull TextView saveTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.hangingIv = hangingIv;
    this.headIv = headIv;
    this.recyclerView = recyclerView;
    this.saveTv = saveTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The add happens below only when requested, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_head_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadCustomBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id pointing at the view
    // that was absent. If headIv were missing, backIv and hangingIv would already have been found,
    // the message would name headIv, and recyclerView and saveTv would never be looked up.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.hangingIv;
      ImageView hangingIv = ViewBindings.findChildViewById(rootView, id);
      if (hangingIv == null) {
        break missingId;
      }

      id = R.id.headIv;
      ImageView headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      return new ActivityHeadCustomBinding((ConstraintLayout) rootView, backIv, hangingIv, headIv, recyclerView, saveTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
