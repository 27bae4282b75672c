/*
 * Wraps the activity_homepage layout, whose ConstraintLayout root holds a FrameLayout, a
 * LinearLayout and a RadioGroup with four RadioButtons, all required. inflate produces the tree
 * and passes it to bind. bind finds each view by id in declaration order and either returns a
 * fully populated binding or throws naming the first id that is absent.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.activity_homepage. */
public final class ActivityHomepageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.frame_layout, not from an id spelled like the field.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout floatLayout;

  /**
   * The group and its four buttons are held as separate fields. bind finds the buttons by their
   * own ids anywhere under the root, not through the group, so a button moved out of the group in
   * the layout would still bind.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton buttonWidgets;

  @NonNull
  public final RadioButton buttonWallpapers;

  @NonNull
  public final RadioButton buttonTheme;

  @NonNull
  public final RadioButton buttonMine;

  private ActivityHomepageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout, @NonNull LinearLayout floatLayout, @NonNull RadioGroup radioGroup, @NonNull RadioButton buttonWidgets, @NonNull RadioButton buttonWallpapers, @NonNull RadioButton buttonTheme, @NonNull RadioButton buttonMine) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.floatLayout = floatLayout;
    this.radioGroup = radioGroup;
    this.buttonWidgets = buttonWidgets;
    this.buttonWallpapers = buttonWallpapers;
    this.buttonTheme = buttonTheme;
    this.buttonMine = buttonMine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root, then adds it to parent
    // only on request. With attachToParent true, a null parent cannot be used.
    View root = inflater.inflate(R.layout.activity_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomepageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from frame_layout through buttonMine, and the block is left by break at the
    // first null. For example, if buttonTheme is absent, id still holds R.id.buttonTheme when the
    // throw runs, and buttonMine is never searched.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.floatLayout;
      LinearLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.buttonWidgets;
      RadioButton buttonWidgets = ViewBindings.findChildViewById(rootView, id);
      if (buttonWidgets == null) {
        break missingId;
      }

      id = R.id.buttonWallpapers;
      RadioButton buttonWallpapers = ViewBindings.findChildViewById(rootView, id);
      if (buttonWallpapers == null) {
        break missingId;
      }

      id = R.id.buttonTheme;
      RadioButton buttonTheme = ViewBindings.findChildViewById(rootView, id);
      if (buttonTheme == null) {
        break missingId;
      }

      id = R.id.buttonMine;
      RadioButton buttonMine = ViewBindings.findChildViewById(rootView, id);
      if (buttonMine == null) {
        break missingId;
      }

      return new ActivityHomepageBinding((ConstraintLayout) rootView, frameLayout, floatLayout, radioGroup, buttonWidgets, buttonWallpapers, buttonTheme, buttonMine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
