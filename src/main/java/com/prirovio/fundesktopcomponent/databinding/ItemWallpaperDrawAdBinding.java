/*
 * Wraps the item_wallpaper_draw_ad layout, whose FrameLayout root also serves as adContainer, so
 * both fields refer to one view. inflate creates the layout detached, optionally adds it to
 * parent, then hands it to bind. bind only checks and casts the root, with no child lookups, so
 * there is no missing-id error path.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * 布局 {@code item_wallpaper_draw_ad} 的 ViewBinding。
 *
 * <p>根布局 FrameLayout 本身即 {@link #adContainer} 广告容器。
 */
public final class ItemWallpaperDrawAdBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    private ItemWallpaperDrawAdBinding(@NonNull FrameLayout rootView,
                                       @NonNull FrameLayout adContainer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWallpaperDrawAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWallpaperDrawAdBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Passing false means bind receives the inflated FrameLayout itself even when attaching;
        // addView then needs a non-null parent.
        View root = inflater.inflate(com.prirovio.fundesktopcomponent.R.layout.item_wallpaper_draw_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWallpaperDrawAdBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout makes this cast throw ClassCastException.
        FrameLayout root = (FrameLayout) rootView;
        // The same object fills both parameters, making getRoot() and adContainer identical.
        return new ItemWallpaperDrawAdBinding(root, root);
    }
}
