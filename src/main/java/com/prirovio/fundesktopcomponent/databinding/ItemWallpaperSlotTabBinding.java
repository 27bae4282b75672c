/*
 * Binds a layout whose root is a FrameLayout holding one TextView, found under tv_slot and exposed
 * as tvSlot. Both inflate overloads route through bind.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Instances come only from bind, so every field is non-null and fixed for the life of the binding.
 */
public final class ItemWallpaperSlotTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSlot;

  private ItemWallpaperSlotTabBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSlot) {
    this.rootView = rootView;
    this.tvSlot = tvSlot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperSlotTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not turned into layout
    // params. A caller that adds the root to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperSlotTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallpaper_slot_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperSlotTabBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the error path with id still holding the id
    // that was not found. For example, if tv_slot is absent, the message ends in that id's
    // resource name, in the form package:id/tv_slot.
    missingId: {
      id = R.id.tv_slot;
      TextView tvSlot = ViewBindings.findChildViewById(rootView, id);
      if (tvSlot == null) {
        break missingId;
      }
      return new ItemWallpaperSlotTabBinding((FrameLayout) rootView, tvSlot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
