/*
 * Binds an inflated item_charging_animation tree, exposing its two image views, imgView and
 * ivFree, under a FrameLayout root. Inflation and binding run along one path: inflate builds the
 * tree, then bind checks both children and either returns the instance or throws.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code item_charging_animation} 的 ViewBinding。
 */
public final class ItemChargingAnimationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgView;

    @NonNull
    public final ImageView ivFree;

    /**
     * Reached only from bind, once both image views are found.
     */
    private ItemChargingAnimationBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgView, @NonNull ImageView ivFree) {
        this.rootView = rootView;
        this.imgView = imgView;
        this.ivFree = ivFree;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChargingAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChargingAnimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate never attaches on its own; when attachToParent is true the root is added to
        // parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_charging_animation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChargingAnimationBinding bind(@NonNull View rootView) {
        int id;
        // img_view is checked before iv_free, so when both are absent the error names img_view.
        missingId: {
            id = R.id.img_view;
            ImageView imgView = ViewBindings.findChildViewById(rootView, id);
            if (imgView == null) {
                break missingId;
            }
            id = R.id.iv_free;
            ImageView ivFree = ViewBindings.findChildViewById(rootView, id);
            if (ivFree == null) {
                break missingId;
            }
            // Needs a FrameLayout root; any other type fails the cast.
            return new ItemChargingAnimationBinding((FrameLayout) rootView, imgView, ivFree);
        }
        // Turns the failed int ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
