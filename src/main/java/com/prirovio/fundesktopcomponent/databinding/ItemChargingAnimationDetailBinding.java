/*
 * Binds an inflated item_charging_animation_detail tree, holding an image view, a media3
 * PlayerView and an AVLoadingIndicatorView under a FrameLayout root. Either inflate overload
 * inflates the layout and passes the root to bind. bind looks up the three children in order and
 * throws on the first absent one; getRoot returns the root unchanged.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;
import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code item_charging_animation_detail} 的 ViewBinding。
 */
public final class ItemChargingAnimationDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgView;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final AVLoadingIndicatorView aviLoading;

    /**
     * Private; bind is the sole caller and passes only non-null views.
     */
    private ItemChargingAnimationDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgView, @NonNull PlayerView playerView, @NonNull AVLoadingIndicatorView aviLoading) {
        this.rootView = rootView;
        this.imgView = imgView;
        this.playerView = playerView;
        this.aviLoading = aviLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChargingAnimationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChargingAnimationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps inflate from attaching; the explicit addView below attaches
        // only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_charging_animation_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChargingAnimationDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that failed, which the code after the block
        // reports.
        missingId: {
            id = R.id.img_view;
            ImageView imgView = ViewBindings.findChildViewById(rootView, id);
            if (imgView == null) {
                break missingId;
            }
            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }
            id = R.id.aviLoading;
            AVLoadingIndicatorView aviLoading = ViewBindings.findChildViewById(rootView, id);
            if (aviLoading == null) {
                break missingId;
            }
            // The cast to FrameLayout throws ClassCastException if the layout's root is another
            // type.
            return new ItemChargingAnimationDetailBinding((FrameLayout) rootView, imgView, playerView, aviLoading);
        }
        // Example: if player_view is missing but img_view was found, id equals R.id.player_view
        // and the message names player_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
