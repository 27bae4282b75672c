/*
 * Wraps the view tree of the resource search screen and hands each of its thirty-one child views
 * to callers as a typed public field. Callers get an instance from inflate, which builds the tree
 * and may add it to a parent before deferring to bind, or from bind alone when the root is already
 * inflated. bind resolves every child by id before it calls the private constructor, so a holder
 * never has a null field. If any child is absent, bind throws instead and names the first missing
 * id in lookup order.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;
import com.prirovio.fundesktopcomponent.search.SearchHintFlipper;

public final class ActivityResourceSearchBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which can return it as a ConstraintLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ConstraintLayout barLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final SearchHintFlipper hintFlipper;

  @NonNull
  public final ConstraintLayout hotLayout;

  /**
   * The four indicators are typed as plain View, so only View methods such as visibility or
   * background are available without a cast.
   */
  @NonNull
  public final View indicatorAll;

  @NonNull
  public final View indicatorDesktop;

  @NonNull
  public final View indicatorDynamic;

  @NonNull
  public final View indicatorStatic;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ConstraintLayout recentLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final LinearLayout searchNormalLayout;

  @NonNull
  public final LinearLayout tabAll;

  @NonNull
  public final LinearLayout tabDesktop;

  @NonNull
  public final LinearLayout tabDynamic;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final LinearLayout tabStatic;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final ImageView tvClearRecent;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTabAll;

  @NonNull
  public final TextView tvTabDesktop;

  @NonNull
  public final TextView tvTabDynamic;

  @NonNull
  public final TextView tvTabStatic;

  /**
   * Private, so a holder can only come from bind, which has already null-checked every argument.
   * Argument order must match the call at the end of bind exactly: many arguments share a type, so
   * a swap would still compile but wire the wrong view to a field.
   */
  private ActivityResourceSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ConstraintLayout barLayout, @NonNull LinearLayout emptyLayout,
      @NonNull EditText etKeyword, @NonNull SearchHintFlipper hintFlipper,
      @NonNull ConstraintLayout hotLayout, @NonNull View indicatorAll,
      @NonNull View indicatorDesktop, @NonNull View indicatorDynamic, @NonNull View indicatorStatic,
      @NonNull ImageView ivClear, @NonNull ConstraintLayout recentLayout,
      @NonNull LinearLayout resultLayout, @NonNull RecyclerView rvHot,
      @NonNull RecyclerView rvRecent, @NonNull RecyclerView rvResult,
      @NonNull LinearLayout searchBar, @NonNull LinearLayout searchNormalLayout,
      @NonNull LinearLayout tabAll, @NonNull LinearLayout tabDesktop,
      @NonNull LinearLayout tabDynamic, @NonNull LinearLayout tabLayout,
      @NonNull LinearLayout tabStatic, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull ImageView tvClearRecent, @NonNull TextView tvSearch, @NonNull TextView tvTabAll,
      @NonNull TextView tvTabDesktop, @NonNull TextView tvTabDynamic,
      @NonNull TextView tvTabStatic) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.barLayout = barLayout;
    this.emptyLayout = emptyLayout;
    this.etKeyword = etKeyword;
    this.hintFlipper = hintFlipper;
    this.hotLayout = hotLayout;
    this.indicatorAll = indicatorAll;
    this.indicatorDesktop = indicatorDesktop;
    this.indicatorDynamic = indicatorDynamic;
    this.indicatorStatic = indicatorStatic;
    this.ivClear = ivClear;
    this.recentLayout = recentLayout;
    this.resultLayout = resultLayout;
    this.rvHot = rvHot;
    this.rvRecent = rvRecent;
    this.rvResult = rvResult;
    this.searchBar = searchBar;
    this.searchNormalLayout = searchNormalLayout;
    this.tabAll = tabAll;
    this.tabDesktop = tabDesktop;
    this.tabDynamic = tabDynamic;
    this.tabLayout = tabLayout;
    this.tabStatic = tabStatic;
    this.text1 = text1;
    this.text2 = text2;
    this.tvClearRecent = tvClearRecent;
    this.tvSearch = tvSearch;
    this.tvTabAll = tvTabAll;
    this.tvTabDesktop = tvTabDesktop;
    this.tvTabDynamic = tvTabDynamic;
    this.tvTabStatic = tvTabStatic;
  }

  /**
   * Returns the same root that bind received, so it can be used as an activity's content view or
   * added to another container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's layout params from the XML are not applied and the root is
   * not attached. This suits callers that set the root as content themselves.
   */
  @NonNull
  public static ActivityResourceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent always reaches LayoutInflater with false, so it only supplies layout params, and
   * attaching happens through the addView below. A true attachToParent therefore requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityResourceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_resource_search, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if bind throws for a missing child, the root has already been
      // added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout, including one inflated elsewhere. The root must be
   * a ConstraintLayout, because the constructor call below casts it.
   */
  @NonNull
  public static ActivityResourceSearchBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is assigned before each lookup so the code after the block can report the right view.
      // For example, if backIv and barLayout are found but emptyLayout is not, id holds
      // R.id.emptyLayout when the break runs.
      id = R.id.backIv;
      // The lookup result is assigned to a typed local, so a view of another class at this id
      // fails with a ClassCastException here rather than with the missing-view error. The same
      // holds for every lookup below.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.barLayout;
      ConstraintLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.etKeyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.hintFlipper;
      SearchHintFlipper hintFlipper = ViewBindings.findChildViewById(rootView, id);
      if (hintFlipper == null) {
        break missingId;
      }

      id = R.id.hotLayout;
      ConstraintLayout hotLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotLayout == null) {
        break missingId;
      }

      id = R.id.indicatorAll;
      View indicatorAll = ViewBindings.findChildViewById(rootView, id);
      if (indicatorAll == null) {
        break missingId;
      }

      id = R.id.indicatorDesktop;
      View indicatorDesktop = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDesktop == null) {
        break missingId;
      }

      id = R.id.indicatorDynamic;
      View indicatorDynamic = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDynamic == null) {
        break missingId;
      }

      id = R.id.indicatorStatic;
      View indicatorStatic = ViewBindings.findChildViewById(rootView, id);
      if (indicatorStatic == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.recentLayout;
      ConstraintLayout recentLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentLayout == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.rvHot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several children are absent, only the earliest in
      // this sequence is named in the exception.
      id = R.id.rvRecent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.rvResult;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchNormalLayout;
      LinearLayout searchNormalLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchNormalLayout == null) {
        break missingId;
      }

      id = R.id.tabAll;
      LinearLayout tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tabDesktop;
      LinearLayout tabDesktop = ViewBindings.findChildViewById(rootView, id);
      if (tabDesktop == null) {
        break missingId;
      }

      id = R.id.tabDynamic;
      LinearLayout tabDynamic = ViewBindings.findChildViewById(rootView, id);
      if (tabDynamic == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabStatic;
      LinearLayout tabStatic = ViewBindings.findChildViewById(rootView, id);
      if (tabStatic == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tvClearRecent;
      ImageView tvClearRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvClearRecent == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvTabAll;
      TextView tvTabAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAll == null) {
        break missingId;
      }

      id = R.id.tvTabDesktop;
      TextView tvTabDesktop = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDesktop == null) {
        break missingId;
      }

      id = R.id.tvTabDynamic;
      TextView tvTabDynamic = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDynamic == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every constructor argument is known to be
      // non-null.
      id = R.id.tvTabStatic;
      TextView tvTabStatic = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStatic == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded. The cast throws a ClassCastException
      // if the root is not a ConstraintLayout.
      return new ActivityResourceSearchBinding((ConstraintLayout) rootView, backIv, barLayout,
          emptyLayout, etKeyword, hintFlipper, hotLayout, indicatorAll, indicatorDesktop,
          indicatorDynamic, indicatorStatic, ivClear, recentLayout, resultLayout, rvHot, rvRecent,
          rvResult, searchBar, searchNormalLayout, tabAll, tabDesktop, tabDynamic, tabLayout,
          tabStatic, text1, text2, tvClearRecent, tvSearch, tvTabAll, tvTabDesktop, tvTabDynamic,
          tvTabStatic);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, ending
    // for instance in id/emptyLayout, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the NonNull return contract: callers get a complete holder or an
    // exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
