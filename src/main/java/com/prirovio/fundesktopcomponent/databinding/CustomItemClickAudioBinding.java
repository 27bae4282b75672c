/*
 * Gives typed access to the custom_item_click_audio layout: a LinearLayout root and the Switch
 * switch_click_audio. The inflate overloads create the view hierarchy and pass its root to bind.
 * bind finds the Switch by ID and returns the binding, or throws when it is absent.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Binding for custom_item_click_audio.
 */
public final class CustomItemClickAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch switchClickAudio;

  private CustomItemClickAudioBinding(@NonNull LinearLayout rootView, @NonNull Switch switchClickAudio) {
    this.rootView = rootView;
    this.switchClickAudio = switchClickAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemClickAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemClickAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false applies the parent's layout parameters but
    // leaves attaching to the explicit addView below. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_item_click_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemClickAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switch_click_audio;
      Switch switchClickAudio = ViewBindings.findChildViewById(rootView, id);
      if (switchClickAudio == null) {
        break missingId;
      }

      // bind requires the root to be a LinearLayout. Any other root type throws ClassCastException
      // here rather than the missing-ID exception.
      return new CustomItemClickAudioBinding((LinearLayout) rootView, switchClickAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
