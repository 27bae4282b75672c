/*
 * Binds a wallpaper entry of the theme detail page, a ConstraintLayout root wrapping a single
 * cover image. inflate builds the entry, and bind looks up iv_cover. It returns a binding of root
 * and cover, or throws a NullPointerException naming iv_cover when that view is absent.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_theme_detail_wallpaper.xml}，详情页壁纸条目。
 */
public final class ItemThemeDetailWallpaperBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView ivCover;

    private ItemThemeDetailWallpaperBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView ivCover) {
        this.rootView = rootView;
        this.ivCover = ivCover;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeDetailWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeDetailWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Leaves attaching to the following if, so the inflater returns the entry's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.item_theme_detail_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeDetailWallpaperBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one required child, so whenever the error path below runs, id is
            // R.id.iv_cover.
            id = R.id.iv_cover;
            ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            return new ItemThemeDetailWallpaperBinding((ConstraintLayout) rootView, ivCover);
        }
        // getResourceName converts the numeric id to its package:type/name string for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
