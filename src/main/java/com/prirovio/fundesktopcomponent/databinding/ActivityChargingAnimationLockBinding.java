/*
 * Binds the view tree of R.layout.activity_charging_animation_lock: a FrameLayout root with seven
 * required descendants, one of them a media3 PlayerView. inflate creates the tree and passes its
 * root to bind. bind resolves each id in order and either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code activity_charging_animation_lock} 的 ViewBinding。
 */
public final class ActivityChargingAnimationLockBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so the layout's top element has to be one. getRoot
     * returns this same reference.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivBg;

    /**
     * This class only stores the PlayerView reference and attaches no player to it; that is left
     * to the code using the binding.
     */
    @NonNull
    public final PlayerView playerWallpaper;

    @NonNull
    public final ImageView ivProgressEffect;

    @NonNull
    public final TextView tvLockTime;

    @NonNull
    public final TextView tvLockDate;

    @NonNull
    public final TextView tvBatteryState;

    @NonNull
    public final TextView tvBatteryValue;

    private ActivityChargingAnimationLockBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg, @NonNull PlayerView playerWallpaper, @NonNull ImageView ivProgressEffect, @NonNull TextView tvLockTime, @NonNull TextView tvLockDate, @NonNull TextView tvBatteryState, @NonNull TextView tvBatteryValue) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.playerWallpaper = playerWallpaper;
        this.ivProgressEffect = ivProgressEffect;
        this.tvLockTime = tvLockTime;
        this.tvLockDate = tvLockDate;
        this.tvBatteryState = tvBatteryState;
        this.tvBatteryValue = tvBatteryValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's layout attributes are not
     * resolved against a container.
     */
    @NonNull
    public static ActivityChargingAnimationLockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChargingAnimationLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. When attachToParent is true the root is added by addView
        // below, which needs a non-null parent, and bind runs only after that.
        View root = inflater.inflate(R.layout.activity_charging_animation_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChargingAnimationLockBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before looking it up, so on a break id names the view that
        // failed. For example, if iv_bg and player_wallpaper exist but iv_progress_effect does
        // not, the exception names iv_progress_effect and the four text views are never searched.
        missingId: {
            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }
            id = R.id.player_wallpaper;
            PlayerView playerWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (playerWallpaper == null) {
                break missingId;
            }
            id = R.id.iv_progress_effect;
            ImageView ivProgressEffect = ViewBindings.findChildViewById(rootView, id);
            if (ivProgressEffect == null) {
                break missingId;
            }
            id = R.id.tv_lock_time;
            TextView tvLockTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLockTime == null) {
                break missingId;
            }
            id = R.id.tv_lock_date;
            TextView tvLockDate = ViewBindings.findChildViewById(rootView, id);
            if (tvLockDate == null) {
                break missingId;
            }
            id = R.id.tv_battery_state;
            TextView tvBatteryState = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryState == null) {
                break missingId;
            }
            id = R.id.tv_battery_value;
            TextView tvBatteryValue = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryValue == null) {
                break missingId;
            }
            return new ActivityChargingAnimationLockBinding((FrameLayout) rootView, ivBg, playerWallpaper, ivProgressEffect, tvLockTime, tvLockDate, tvBatteryState, tvBatteryValue);
        }
        // getResourceName gives the package-qualified name, ending in id/ plus the entry name, for
        // the message. The failure surfaces as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
