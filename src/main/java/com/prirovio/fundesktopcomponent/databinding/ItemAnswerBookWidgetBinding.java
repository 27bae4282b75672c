/*
 * Gives typed access to the views of the item_answer_book_widget layout: an ImageView, a
 * RelativeLayout and a TextView under a FrameLayout root. inflate builds the view tree and bind
 * resolves the three ids in order. bind returns a binding only when all three are present and
 * throws with the missing id's name otherwise.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for item_answer_book_widget.
 */
public final class ItemAnswerBookWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBgDefault;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvAnswer;

  private ItemAnswerBookWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBgDefault, @NonNull RelativeLayout rlItem, @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.ivBgDefault = ivBgDefault;
    this.rlItem = rlItem;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerBookWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerBookWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot false keeps the returned view the
    // layout's own root.
    View root = inflater.inflate(R.layout.item_answer_book_widget, parent, false);
    // Requires a non-null parent when true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerBookWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg_default;
      ImageView ivBgDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivBgDefault == null) {
        break missingId;
      }

      id = R.id.rl_item;
      // The generic lookup is assigned to a RelativeLayout, so a view with rl_item but a different
      // class fails with ClassCastException, not the missing-id exception.
      RelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // Fields are final and set once here, so a binding always refers to the views it was built
      // with.
      return new ItemAnswerBookWidgetBinding((FrameLayout) rootView, ivBgDefault, rlItem, tvAnswer);
    }
    // For example, a missing tv_answer leaves id at R.id.tv_answer, and the message shows its
    // package:id/tv_answer name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
