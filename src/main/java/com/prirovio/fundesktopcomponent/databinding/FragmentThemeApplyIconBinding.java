/*
 * Gives typed, non-null access to the views of the icon-applying fragment layout, whose root is a
 * ConstraintLayout. Inflation through either inflate overload ends in bind, which checks the
 * thirteen child ids in declaration order. bind either builds the holder through the private
 * constructor or throws with the resource name of the first id it did not find. The fields are
 * final and assigned once, so the object describes exactly one inflated tree.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

public final class FragmentThemeApplyIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any widget class that carries this id in the layout is accepted
   * without a narrower type check.
   */
  @NonNull
  public final View bottomFade;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView btnInstallIcons;

  @NonNull
  public final LinearLayout countBar;

  @NonNull
  public final RecyclerView rvIcon;

  @NonNull
  public final LinearLayout selectBar;

  @NonNull
  public final TextView tvAddedCount;

  @NonNull
  public final TextView tvBarPrefix;

  @NonNull
  public final TextView tvIconHelp;

  @NonNull
  public final TextView tvPendingLabel;

  @NonNull
  public final TextView tvSelectAction;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvTotalCount;

  /**
   * Private, with bind as the only caller; parameters line up one-to-one with the fields in order.
   */
  private FragmentThemeApplyIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomFade, @NonNull LinearLayout bottomLayout,
      @NonNull TextView btnInstallIcons, @NonNull LinearLayout countBar,
      @NonNull RecyclerView rvIcon, @NonNull LinearLayout selectBar, @NonNull TextView tvAddedCount,
      @NonNull TextView tvBarPrefix, @NonNull TextView tvIconHelp,
      @NonNull TextView tvPendingLabel, @NonNull TextView tvSelectAction,
      @NonNull TextView tvSelectedCount, @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.bottomFade = bottomFade;
    this.bottomLayout = bottomLayout;
    this.btnInstallIcons = btnInstallIcons;
    this.countBar = countBar;
    this.rvIcon = rvIcon;
    this.selectBar = selectBar;
    this.tvAddedCount = tvAddedCount;
    this.tvBarPrefix = tvBarPrefix;
    this.tvIconHelp = tvIconHelp;
    this.tvPendingLabel = tvPendingLabel;
    this.tvSelectAction = tvSelectAction;
    this.tvSelectedCount = tvSelectedCount;
    this.tvTotalCount = tvTotalCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeApplyIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from a container and nothing is attached; the caller
    // places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeApplyIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // casts; the optional addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_theme_apply_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree carrying these ids; it throws on the first absent one, and a view of the
   * wrong widget class surfaces as ClassCastException rather than null.
   */
  @NonNull
  public static FragmentThemeApplyIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any check lands after this block with id naming the view just looked up;
    // reaching the return skips the error path entirely.
    missingId: {
      id = R.id.bottom_fade;
      View bottomFade = ViewBindings.findChildViewById(rootView, id);
      if (bottomFade == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_install_icons;
      TextView btnInstallIcons = ViewBindings.findChildViewById(rootView, id);
      if (btnInstallIcons == null) {
        break missingId;
      }

      id = R.id.count_bar;
      LinearLayout countBar = ViewBindings.findChildViewById(rootView, id);
      if (countBar == null) {
        break missingId;
      }

      id = R.id.rv_icon;
      RecyclerView rvIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvIcon == null) {
        break missingId;
      }

      id = R.id.select_bar;
      LinearLayout selectBar = ViewBindings.findChildViewById(rootView, id);
      if (selectBar == null) {
        break missingId;
      }

      id = R.id.tv_added_count;
      TextView tvAddedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddedCount == null) {
        break missingId;
      }

      id = R.id.tv_bar_prefix;
      TextView tvBarPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvBarPrefix == null) {
        break missingId;
      }

      id = R.id.tv_icon_help;
      TextView tvIconHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvIconHelp == null) {
        break missingId;
      }

      id = R.id.tv_pending_label;
      TextView tvPendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingLabel == null) {
        break missingId;
      }

      id = R.id.tv_select_action;
      TextView tvSelectAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAction == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children are found, so a root of
      // another type fails here.
      return new FragmentThemeApplyIconBinding((ConstraintLayout) rootView, bottomFade, bottomLayout,
          btnInstallIcons, countBar, rvIcon, selectBar, tvAddedCount, tvBarPrefix, tvIconHelp,
          tvPendingLabel, tvSelectAction, tvSelectedCount, tvTotalCount);
    }
    // For example, if bottom_fade and bottom_layout exist but btn_install_icons does not, id holds
    // R.id.btn_install_icons and the message ends in :id/btn_install_icons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
