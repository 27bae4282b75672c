/*
 * Binds the twenty required children of the activity_function_setting layout to public final
 * fields: an ImageView, six TextViews whose ids start with open, five container views, tipTv and
 * seven permissionNumTv TextViews. The inflate overloads create the tree and pass it to bind,
 * which looks up each child below the root in the same order the fields are declared. Only when
 * all twenty are found does bind call the private constructor. The first missing child ends the
 * search and raises a NullPointerException naming it. The root must be a LinearLayout, which
 * getRoot returns.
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
 * Layout {@code activity_function_setting.xml}
 */
public final class ActivityFunctionSettingBinding implements ViewBinding {
    /**
     * Root of the tree: the same object passed to bind, cast to LinearLayout, and returned by
     * getRoot.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    @NonNull
    public final android.widget.TextView openSkinTv;
    @NonNull
    public final android.widget.TextView openKeyboardTv;
    @NonNull
    public final android.widget.TextView openWallpaperTv;
    @NonNull
    public final android.widget.TextView openComponentTv;
    @NonNull
    public final android.widget.TextView openJiewanTv;
    @NonNull
    public final android.widget.TextView openChargingTv;
    /**
     * The five fields ending in Layout are typed as plain View, so bind accepts any view class for
     * these ids, unlike the TextView fields, which throw ClassCastException if their id belongs to
     * another widget type.
     */
    @NonNull
    public final android.view.View keyboardLayout;
    @NonNull
    public final android.view.View wallpaperLayout;
    @NonNull
    public final android.view.View componentLayout;
    @NonNull
    public final android.view.View jiewanLayout;
    @NonNull
    public final android.view.View chargingLayout;
    @NonNull
    public final android.widget.TextView tipTv;
    /**
     * Each of the seven permissionNumTv fields is looked up by its own id, independently of the
     * others; a missing permissionNumTv4 makes bind fail even if the other six exist.
     */
    @NonNull
    public final android.widget.TextView permissionNumTv;
    @NonNull
    public final android.widget.TextView permissionNumTv1;
    @NonNull
    public final android.widget.TextView permissionNumTv2;
    @NonNull
    public final android.widget.TextView permissionNumTv3;
    @NonNull
    public final android.widget.TextView permissionNumTv4;
    @NonNull
    public final android.widget.TextView permissionNumTv5;
    @NonNull
    public final android.widget.TextView permissionNumTv6;

    private ActivityFunctionSettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull android.widget.TextView openSkinTv, @NonNull android.widget.TextView openKeyboardTv, @NonNull android.widget.TextView openWallpaperTv, @NonNull android.widget.TextView openComponentTv, @NonNull android.widget.TextView openJiewanTv, @NonNull android.widget.TextView openChargingTv, @NonNull android.view.View keyboardLayout, @NonNull android.view.View wallpaperLayout, @NonNull android.view.View componentLayout, @NonNull android.view.View jiewanLayout, @NonNull android.view.View chargingLayout, @NonNull android.widget.TextView tipTv, @NonNull android.widget.TextView permissionNumTv, @NonNull android.widget.TextView permissionNumTv1, @NonNull android.widget.TextView permissionNumTv2, @NonNull android.widget.TextView permissionNumTv3, @NonNull android.widget.TextView permissionNumTv4, @NonNull android.widget.TextView permissionNumTv5, @NonNull android.widget.TextView permissionNumTv6) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.openSkinTv = openSkinTv;
        this.openKeyboardTv = openKeyboardTv;
        this.openWallpaperTv = openWallpaperTv;
        this.openComponentTv = openComponentTv;
        this.openJiewanTv = openJiewanTv;
        this.openChargingTv = openChargingTv;
        this.keyboardLayout = keyboardLayout;
        this.wallpaperLayout = wallpaperLayout;
        this.componentLayout = componentLayout;
        this.jiewanLayout = jiewanLayout;
        this.chargingLayout = chargingLayout;
        this.tipTv = tipTv;
        this.permissionNumTv = permissionNumTv;
        this.permissionNumTv1 = permissionNumTv1;
        this.permissionNumTv2 = permissionNumTv2;
        this.permissionNumTv3 = permissionNumTv3;
        this.permissionNumTv4 = permissionNumTv4;
        this.permissionNumTv5 = permissionNumTv5;
        this.permissionNumTv6 = permissionNumTv6;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument inflate with no parent and no attachment, so the inflated root
     * gets no layout parameters derived from a parent.
     */
    @NonNull
    public static ActivityFunctionSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes attachToParent false and then adds the root with parent.addView when
     * requested; passing true with a null parent therefore throws a NullPointerException at that
     * call, before bind runs.
     */
    @NonNull
    public static ActivityFunctionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_function_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFunctionSettingBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block holds all twenty lookups; each assigns id first, so when a check
        // breaks out, the code after the block knows which child was missing.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.openSkinTv;
            android.widget.TextView openSkinTv = ViewBindings.findChildViewById(rootView, id);
            if (openSkinTv == null) {
                break missingId;
            }

            id = R.id.openKeyboardTv;
            android.widget.TextView openKeyboardTv = ViewBindings.findChildViewById(rootView, id);
            if (openKeyboardTv == null) {
                break missingId;
            }

            id = R.id.openWallpaperTv;
            android.widget.TextView openWallpaperTv = ViewBindings.findChildViewById(rootView, id);
            if (openWallpaperTv == null) {
                break missingId;
            }

            id = R.id.openComponentTv;
            android.widget.TextView openComponentTv = ViewBindings.findChildViewById(rootView, id);
            if (openComponentTv == null) {
                break missingId;
            }

            id = R.id.openJiewanTv;
            android.widget.TextView openJiewanTv = ViewBindings.findChildViewById(rootView, id);
            if (openJiewanTv == null) {
                break missingId;
            }

            id = R.id.openChargingTv;
            android.widget.TextView openChargingTv = ViewBindings.findChildViewById(rootView, id);
            if (openChargingTv == null) {
                break missingId;
            }

            id = R.id.keyboardLayout;
            android.view.View keyboardLayout = ViewBindings.findChildViewById(rootView, id);
            if (keyboardLayout == null) {
                break missingId;
            }

            id = R.id.wallpaperLayout;
            android.view.View wallpaperLayout = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperLayout == null) {
                break missingId;
            }

            id = R.id.componentLayout;
            android.view.View componentLayout = ViewBindings.findChildViewById(rootView, id);
            if (componentLayout == null) {
                break missingId;
            }

            id = R.id.jiewanLayout;
            android.view.View jiewanLayout = ViewBindings.findChildViewById(rootView, id);
            if (jiewanLayout == null) {
                break missingId;
            }

            id = R.id.chargingLayout;
            android.view.View chargingLayout = ViewBindings.findChildViewById(rootView, id);
            if (chargingLayout == null) {
                break missingId;
            }

            id = R.id.tipTv;
            android.widget.TextView tipTv = ViewBindings.findChildViewById(rootView, id);
            if (tipTv == null) {
                break missingId;
            }

            id = R.id.permissionNumTv;
            android.widget.TextView permissionNumTv = ViewBindings.findChildViewById(rootView, id);
            if (permissionNumTv == null) {
                break missingId;
            }

            id = R.id.permissionNumTv1;
            android.widget.TextView permissionNumTv1 = ViewBindings.findChildViewById(rootView, id);
            if (permissionNumTv1 == null) {
                break missingId;
            }

            id = R.id.permissionNumTv2;
            android.widget.TextView permissionNumTv2 = ViewBindings.findChildViewById(rootView, id);
            if (permissionNumTv2 == null) {
                break missingId;
            }

            // Example: if permissionNumTv3 is the first missing view, the searches for
            // permissionNumTv through permissionNumTv2 succeed. The break then leaves id equal to
            // R.id.permissionNumTv3, so permissionNumTv4 to permissionNumTv6 are never searched
            // and the message names permissionNumTv3.
            id = R.id.permissionNumTv3;
            android.widget.TextView permissionNumTv3 = ViewBindings.findChildViewById(rootView, id);
            if (permissionNumTv3 == null) {
                break missingId;
            }

            id = R.id.permissionNumTv4;
            android.widget.TextView permissionNumTv4 = ViewBindings.findChildViewById(rootView, id);
            if (permissionNumTv4 == null) {
                break missingId;
            }

            id = R.id.permissionNumTv5;
            android.widget.TextView permissionNumTv5 = ViewBindings.findChildViewById(rootView, id);
            if (permissionNumTv5 == null) {
                break missingId;
            }

            id = R.id.permissionNumTv6;
            android.widget.TextView permissionNumTv6 = ViewBindings.findChildViewById(rootView, id);
            if (permissionNumTv6 == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityFunctionSettingBinding((android.widget.LinearLayout) rootView, backIv, openSkinTv, openKeyboardTv, openWallpaperTv, openComponentTv, openJiewanTv, openChargingTv, keyboardLayout, wallpaperLayout, componentLayout, jiewanLayout, chargingLayout, tipTv, permissionNumTv, permissionNumTv1, permissionNumTv2, permissionNumTv3, permissionNumTv4, permissionNumTv5, permissionNumTv6);
        }
        // Reached only through a break; getResourceName turns the stored id into its
        // package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
