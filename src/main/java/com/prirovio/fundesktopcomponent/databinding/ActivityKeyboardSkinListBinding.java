/*
 * Binds activity_keyboard_skin_list: a LinearLayout root with a back image, a no-result
 * LinearLayout, a SwipeRefreshLayout, two RecyclerViews and two text views. inflate inflates the
 * layout and calls bind. bind also works on an already inflated tree and returns only when all
 * seven children resolve, otherwise throwing with the resource name of the first one it could not
 * find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for activity_keyboard_skin_list, shared by the keyboard-skin list and the avatar list.
 */
public final class ActivityKeyboardSkinListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout noResultLayout;

  /**
   * refreshLayout and the two RecyclerViews are held side by side. bind finds each by id anywhere
   * under the root, so nesting rv_content inside the refresh layout in the XML would not change
   * how it is bound.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Bound from the underscore id rv_content; rvTitle below likewise comes from rv_title.
   */
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvTitle;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tutorialTv;

  private ActivityKeyboardSkinListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull LinearLayout noResultLayout, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvContent, @NonNull RecyclerView rvTitle, @NonNull TextView titleTv, @NonNull TextView tutorialTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.noResultLayout = noResultLayout;
    this.refreshLayout = refreshLayout;
    this.rvContent = rvContent;
    this.rvTitle = rvTitle;
    this.titleTv = titleTv;
    this.tutorialTv = tutorialTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyboardSkinListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeyboardSkinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so bind receives the LinearLayout at the top of the layout,
    // which its cast requires. Attaching afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_keyboard_skin_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeyboardSkinListBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order. A break at refreshLayout, for example, leaves id equal to
    // R.id.refreshLayout, so the exception names it, and rv_content, rv_title, titleTv and
    // tutorialTv are not searched.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.noResultLayout;
      LinearLayout noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_title;
      RecyclerView rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tutorialTv;
      TextView tutorialTv = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTv == null) {
        break missingId;
      }

      return new ActivityKeyboardSkinListBinding((LinearLayout) rootView, backIv, noResultLayout, refreshLayout, rvContent, rvTitle, titleTv, tutorialTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
