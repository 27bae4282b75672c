/*
 * Wraps the view tree inflated from R.layout.activity_charging_animation_detail and exposes its
 * FrameLayout root plus 18 required descendant views as final fields. Callers either use inflate,
 * which inflates the layout and passes the new root to bind, or call bind directly on a root they
 * already hold. bind looks up every id in a fixed order and builds the binding only when all of
 * them are found. Otherwise it throws, naming the first id that was absent. The binding holds
 * nothing but these references, so it stays valid for as long as the view tree is in use.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code activity_charging_animation_detail} 的 ViewBinding。
 */
public final class ActivityChargingAnimationDetailBinding implements ViewBinding {
    /**
     * Kept private and handed out through getRoot. bind casts the given view to FrameLayout, so
     * the layout's top element has to be one.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Every public field is final and set once by the constructor. None can be null, because bind
     * refuses to construct the binding if any lookup fails.
     */
    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTutorial;

    @NonNull
    public final FrameLayout flProgressEffect;

    @NonNull
    public final ImageView ivProgressEffect;

    @NonNull
    public final TextView tvBatteryLevel;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final LinearLayout llOptions;

    @NonNull
    public final TextView tvSetPromptSound;

    @NonNull
    public final TextView tvPromptSoundName;

    @NonNull
    public final TextView tvAddProgressEffect;

    @NonNull
    public final TextView tvProgressEffectName;

    @NonNull
    public final LinearLayout llChargingWallpaper;

    @NonNull
    public final ImageView ivChargingWallpaperCheck;

    @NonNull
    public final LinearLayout llMuteCloseSound;

    @NonNull
    public final ImageView ivMuteCloseSoundCheck;

    @NonNull
    public final TextView tvChargingSetting;

    @NonNull
    public final TextView tvSetNow;

    /**
     * Private, so instances come only from bind, which has already checked each argument against
     * the tree. The parameters follow the same order as the lookups in bind.
     */
    private ActivityChargingAnimationDetailBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerview, @NonNull ImageView ivBack, @NonNull TextView tvTutorial, @NonNull FrameLayout flProgressEffect, @NonNull ImageView ivProgressEffect, @NonNull TextView tvBatteryLevel, @NonNull LinearLayout buttonLayout, @NonNull LinearLayout llOptions, @NonNull TextView tvSetPromptSound, @NonNull TextView tvPromptSoundName, @NonNull TextView tvAddProgressEffect, @NonNull TextView tvProgressEffectName, @NonNull LinearLayout llChargingWallpaper, @NonNull ImageView ivChargingWallpaperCheck, @NonNull LinearLayout llMuteCloseSound, @NonNull ImageView ivMuteCloseSoundCheck, @NonNull TextView tvChargingSetting, @NonNull TextView tvSetNow) {
        this.rootView = rootView;
        this.recyclerview = recyclerview;
        this.ivBack = ivBack;
        this.tvTutorial = tvTutorial;
        this.flProgressEffect = flProgressEffect;
        this.ivProgressEffect = ivProgressEffect;
        this.tvBatteryLevel = tvBatteryLevel;
        this.buttonLayout = buttonLayout;
        this.llOptions = llOptions;
        this.tvSetPromptSound = tvSetPromptSound;
        this.tvPromptSoundName = tvPromptSoundName;
        this.tvAddProgressEffect = tvAddProgressEffect;
        this.tvProgressEffectName = tvProgressEffectName;
        this.llChargingWallpaper = llChargingWallpaper;
        this.ivChargingWallpaperCheck = ivChargingWallpaperCheck;
        this.llMuteCloseSound = llMuteCloseSound;
        this.ivMuteCloseSoundCheck = ivMuteCloseSoundCheck;
        this.tvChargingSetting = tvChargingSetting;
        this.tvSetNow = tvSetNow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root is inflated without a container, so its layout attributes are
     * not resolved against any parent and nothing is attached.
     */
    @NonNull
    public static ActivityChargingAnimationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChargingAnimationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. parent is still passed so the root's layout
        // parameters are generated from it, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_charging_animation_detail, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing id throws only after the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityChargingAnimationDetailBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup. When a lookup fails and control breaks out of the
        // labelled block, id still holds the id that was not found.
        int id;
        // The labelled block is the only failure path: any break skips the constructor and falls
        // through to the exception below.
        missingId: {
            id = R.id.recyclerview;
            // Lookups run in field order, and the first missing view stops the scan. Later ids are
            // not checked, so only one missing id is ever reported.
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.tv_tutorial;
            TextView tvTutorial = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorial == null) {
                break missingId;
            }
            id = R.id.fl_progress_effect;
            FrameLayout flProgressEffect = ViewBindings.findChildViewById(rootView, id);
            if (flProgressEffect == null) {
                break missingId;
            }
            id = R.id.iv_progress_effect;
            ImageView ivProgressEffect = ViewBindings.findChildViewById(rootView, id);
            if (ivProgressEffect == null) {
                break missingId;
            }
            id = R.id.tv_battery_level;
            TextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryLevel == null) {
                break missingId;
            }
            id = R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }
            id = R.id.ll_options;
            LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
            if (llOptions == null) {
                break missingId;
            }
            id = R.id.tv_set_prompt_sound;
            TextView tvSetPromptSound = ViewBindings.findChildViewById(rootView, id);
            if (tvSetPromptSound == null) {
                break missingId;
            }
            id = R.id.tv_prompt_sound_name;
            TextView tvPromptSoundName = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptSoundName == null) {
                break missingId;
            }
            id = R.id.tv_add_progress_effect;
            TextView tvAddProgressEffect = ViewBindings.findChildViewById(rootView, id);
            if (tvAddProgressEffect == null) {
                break missingId;
            }
            id = R.id.tv_progress_effect_name;
            TextView tvProgressEffectName = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressEffectName == null) {
                break missingId;
            }
            id = R.id.ll_charging_wallpaper;
            LinearLayout llChargingWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (llChargingWallpaper == null) {
                break missingId;
            }
            id = R.id.iv_charging_wallpaper_check;
            ImageView ivChargingWallpaperCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivChargingWallpaperCheck == null) {
                break missingId;
            }
            id = R.id.ll_mute_close_sound;
            LinearLayout llMuteCloseSound = ViewBindings.findChildViewById(rootView, id);
            if (llMuteCloseSound == null) {
                break missingId;
            }
            id = R.id.iv_mute_close_sound_check;
            ImageView ivMuteCloseSoundCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivMuteCloseSoundCheck == null) {
                break missingId;
            }
            id = R.id.tv_charging_setting;
            TextView tvChargingSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvChargingSetting == null) {
                break missingId;
            }
            id = R.id.tv_set_now;
            TextView tvSetNow = ViewBindings.findChildViewById(rootView, id);
            if (tvSetNow == null) {
                break missingId;
            }
            // Reached only when all 18 lookups succeeded. The cast throws ClassCastException if
            // rootView is not a FrameLayout.
            return new ActivityChargingAnimationDetailBinding((FrameLayout) rootView, recyclerview, ivBack, tvTutorial, flProgressEffect, ivProgressEffect, tvBatteryLevel, buttonLayout, llOptions, tvSetPromptSound, tvPromptSoundName, tvAddProgressEffect, tvProgressEffectName, llChargingWallpaper, ivChargingWallpaperCheck, llMuteCloseSound, ivMuteCloseSoundCheck, tvChargingSetting, tvSetNow);
        }
        // Converts the failed numeric id into its package-qualified resource name. For example, if
        // recyclerview exists but ivBack does not, id holds R.id.ivBack and the message ends with
        // id/ivBack.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
