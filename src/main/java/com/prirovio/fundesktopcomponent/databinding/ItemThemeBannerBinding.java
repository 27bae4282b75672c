/*
 * Binds the banner card layout, a FrameLayout root wrapping one cover image. inflate creates the
 * card and passes it to bind, which finds iv_cover and returns the binding, or throws naming
 * iv_cover when the layout lacks it.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_theme_banner.xml}，Banner 卡片。
 */
public final class ItemThemeBannerBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final ShapeableImageView ivCover;

    private ItemThemeBannerBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView ivCover) {
        this.rootView = rootView;
        this.ivCover = ivCover;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so it returns the card itself; attaching to parent,
        // when requested, follows separately.
        View root = inflater.inflate(R.layout.item_theme_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeBannerBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the labeled block has one exit to the error path, where id can
        // only be R.id.iv_cover.
        missingId: {
            id = R.id.iv_cover;
            ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            // Requires the layout's root to be a FrameLayout; another root type throws
            // ClassCastException here.
            return new ItemThemeBannerBinding((FrameLayout) rootView, ivCover);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
