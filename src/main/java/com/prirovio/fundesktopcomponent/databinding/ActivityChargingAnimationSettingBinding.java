/*
 * Binds R.layout.activity_charging_animation_setting, whose root is a LinearLayout, to ten
 * required descendants: three SlideButton views from the project's widget package and seven other
 * views. inflate builds the tree and delegates to bind. bind checks each id in declaration order
 * and constructs the binding only when all are found; otherwise it throws with the name of the
 * first missing id. The binding keeps only final references and adds no behaviour to the views.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.widget.SlideButton;
import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code activity_charging_animation_setting} 的 ViewBinding。
 */
public final class ActivityChargingAnimationSettingBinding implements ViewBinding {
    /**
     * The type matches the cast in bind. A layout whose root is any other class fails there with
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backIv;

    /**
     * SlideButton is fetched through the same generic findChildViewById. The view with this id
     * must be that class or a subclass, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SlideButton animationSwitch;

    @NonNull
    public final TextView soundTitleTv;

    @NonNull
    public final SlideButton soundSwitch;

    @NonNull
    public final TextView muteTitleTv;

    @NonNull
    public final SlideButton muteSwitch;

    @NonNull
    public final TextView openOverlayTv;

    @NonNull
    public final TextView openBatteryTv;

    @NonNull
    public final TextView openLockScreenTv;

    @NonNull
    public final TextView openLockRecentTv;

    /**
     * Private, so instances are created only by bind after every lookup has returned non-null.
     */
    private ActivityChargingAnimationSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull SlideButton animationSwitch, @NonNull TextView soundTitleTv, @NonNull SlideButton soundSwitch, @NonNull TextView muteTitleTv, @NonNull SlideButton muteSwitch, @NonNull TextView openOverlayTv, @NonNull TextView openBatteryTv, @NonNull TextView openLockScreenTv, @NonNull TextView openLockRecentTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.animationSwitch = animationSwitch;
        this.soundTitleTv = soundTitleTv;
        this.soundSwitch = soundSwitch;
        this.muteTitleTv = muteTitleTv;
        this.muteSwitch = muteSwitch;
        this.openOverlayTv = openOverlayTv;
        this.openBatteryTv = openBatteryTv;
        this.openLockScreenTv = openLockScreenTv;
        this.openLockRecentTv = openLockRecentTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No-parent overload: the layout is inflated detached, with no container to supply layout
     * parameters.
     */
    @NonNull
    public static ActivityChargingAnimationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChargingAnimationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, is used only to build the root's layout parameters. Attaching, when
        // requested, is done by the explicit addView below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_charging_animation_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChargingAnimationSettingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first absent view. With backIv and animationSwitch present but
        // soundTitleTv missing, id is left at R.id.soundTitleTv and the remaining seven ids are
        // not searched.
        missingId: {
            id = R.id.backIv;
            ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }
            id = R.id.animationSwitch;
            SlideButton animationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (animationSwitch == null) {
                break missingId;
            }
            id = R.id.soundTitleTv;
            TextView soundTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (soundTitleTv == null) {
                break missingId;
            }
            id = R.id.soundSwitch;
            SlideButton soundSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soundSwitch == null) {
                break missingId;
            }
            id = R.id.muteTitleTv;
            TextView muteTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (muteTitleTv == null) {
                break missingId;
            }
            id = R.id.muteSwitch;
            SlideButton muteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (muteSwitch == null) {
                break missingId;
            }
            id = R.id.openOverlayTv;
            TextView openOverlayTv = ViewBindings.findChildViewById(rootView, id);
            if (openOverlayTv == null) {
                break missingId;
            }
            id = R.id.openBatteryTv;
            TextView openBatteryTv = ViewBindings.findChildViewById(rootView, id);
            if (openBatteryTv == null) {
                break missingId;
            }
            id = R.id.openLockScreenTv;
            TextView openLockScreenTv = ViewBindings.findChildViewById(rootView, id);
            if (openLockScreenTv == null) {
                break missingId;
            }
            id = R.id.openLockRecentTv;
            TextView openLockRecentTv = ViewBindings.findChildViewById(rootView, id);
            if (openLockRecentTv == null) {
                break missingId;
            }
            // Reached only if every lookup succeeded. The cast requires the root passed in to be a
            // LinearLayout.
            return new ActivityChargingAnimationSettingBinding((LinearLayout) rootView, backIv, animationSwitch, soundTitleTv, soundSwitch, muteTitleTv, muteSwitch, openOverlayTv, openBatteryTv, openLockScreenTv, openLockRecentTv);
        }
        // Reports the resource name of the id left over from the failed step, thrown as a
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
