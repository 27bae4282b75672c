/*
 * Binds activity_live_wallpaper_setting: a LinearLayout root with a back image, two fields typed
 * as plain View for a service row and its divider, and five text views, every one required.
 * inflate builds the view tree and hands it to bind, while bind may also be given a tree inflated
 * elsewhere. bind fills all eight fields before constructing the binding and throws with the first
 * missing id's resource name if any lookup fails.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code activity_live_wallpaper_setting.xml}
 */
public final class ActivityLiveWallpaperSettingBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    /**
     * Typed as View rather than a layout class, so any element type with this id binds. Callers
     * get only View methods, such as setVisibility, without a cast; the divider below is typed the
     * same way.
     */
    @NonNull
    public final android.view.View xiaomiServiceLayout;
    @NonNull
    public final android.view.View xiaomiServiceDivider;
    @NonNull
    public final android.widget.TextView openStorageTv;
    @NonNull
    public final android.widget.TextView openXiaomiServiceTv;
    @NonNull
    public final android.widget.TextView openBatteryTv;
    @NonNull
    public final android.widget.TextView openAutoStartTv;
    @NonNull
    public final android.widget.TextView bottomTipTv;

    private ActivityLiveWallpaperSettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull android.view.View xiaomiServiceLayout, @NonNull android.view.View xiaomiServiceDivider, @NonNull android.widget.TextView openStorageTv, @NonNull android.widget.TextView openXiaomiServiceTv, @NonNull android.widget.TextView openBatteryTv, @NonNull android.widget.TextView openAutoStartTv, @NonNull android.widget.TextView bottomTipTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.xiaomiServiceLayout = xiaomiServiceLayout;
        this.xiaomiServiceDivider = xiaomiServiceDivider;
        this.openStorageTv = openStorageTv;
        this.openXiaomiServiceTv = openXiaomiServiceTv;
        this.openBatteryTv = openBatteryTv;
        this.openAutoStartTv = openAutoStartTv;
        this.bottomTipTv = bottomTipTv;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLiveWallpaperSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLiveWallpaperSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the view handed to bind is the layout's own LinearLayout root,
        // as bind's cast needs. parent, when given, only supplies layout params unless
        // attachToParent asks for addView.
        View root = inflater.inflate(R.layout.activity_live_wallpaper_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLiveWallpaperSettingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order and each sets id first. So a missing openStorageTv, for
        // instance, is reported by that id after backIv and the two View fields have resolved, and
        // the four text views after it go unchecked.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.xiaomiServiceLayout;
            android.view.View xiaomiServiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (xiaomiServiceLayout == null) {
                break missingId;
            }

            id = R.id.xiaomiServiceDivider;
            android.view.View xiaomiServiceDivider = ViewBindings.findChildViewById(rootView, id);
            if (xiaomiServiceDivider == null) {
                break missingId;
            }

            id = R.id.openStorageTv;
            android.widget.TextView openStorageTv = ViewBindings.findChildViewById(rootView, id);
            if (openStorageTv == null) {
                break missingId;
            }

            id = R.id.openXiaomiServiceTv;
            android.widget.TextView openXiaomiServiceTv = ViewBindings.findChildViewById(rootView, id);
            if (openXiaomiServiceTv == null) {
                break missingId;
            }

            id = R.id.openBatteryTv;
            android.widget.TextView openBatteryTv = ViewBindings.findChildViewById(rootView, id);
            if (openBatteryTv == null) {
                break missingId;
            }

            id = R.id.openAutoStartTv;
            android.widget.TextView openAutoStartTv = ViewBindings.findChildViewById(rootView, id);
            if (openAutoStartTv == null) {
                break missingId;
            }

            id = R.id.bottomTipTv;
            android.widget.TextView bottomTipTv = ViewBindings.findChildViewById(rootView, id);
            if (bottomTipTv == null) {
                break missingId;
            }

            return new ActivityLiveWallpaperSettingBinding((android.widget.LinearLayout) rootView, backIv, xiaomiServiceLayout, xiaomiServiceDivider, openStorageTv, openXiaomiServiceTv, openBatteryTv, openAutoStartTv, bottomTipTv);
        }
        // Resources.getResourceName turns the int id back into its package:type/entry form for the
        // message. This line is reached only through a break, never after the return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
