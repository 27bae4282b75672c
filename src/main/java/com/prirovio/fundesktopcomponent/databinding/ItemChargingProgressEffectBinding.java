/*
 * Binds an inflated item_charging_progress_effect tree whose root is a LinearLayout, exposing a
 * FrameLayout named layout2, three image views and a name text view. The inflate overloads create
 * the tree and delegate to bind. bind resolves the five children in declaration order and either
 * constructs the instance or throws, naming the first missing ID. Fields are final and set only
 * through the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code item_charging_progress_effect} 的 ViewBinding。
 */
public final class ItemChargingProgressEffectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout layout2;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivFree;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView tvName;

    /**
     * Every argument was checked non-null in bind before this runs.
     */
    private ItemChargingProgressEffectBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layout2, @NonNull ImageView ivCover, @NonNull ImageView ivFree, @NonNull ImageView ivCheck, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.layout2 = layout2;
        this.ivCover = ivCover;
        this.ivFree = ivFree;
        this.ivCheck = ivCheck;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChargingProgressEffectBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChargingProgressEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done here by addView rather than by inflate; attachToParent true with a
        // null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_charging_progress_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChargingProgressEffectBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null; with id already set to that ID, control jumps past the
        // return to the error path.
        missingId: {
            id = R.id.layout2;
            FrameLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.iv_free;
            ImageView ivFree = ViewBindings.findChildViewById(rootView, id);
            if (ivFree == null) {
                break missingId;
            }
            id = R.id.ivCheck;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            // getRoot returns this LinearLayout; a root of another type fails this cast with
            // ClassCastException.
            return new ItemChargingProgressEffectBinding((LinearLayout) rootView, layout2, ivCover, ivFree, ivCheck, tvName);
        }
        // Example: if ivCheck is absent, the three earlier views were found, id is R.id.ivCheck,
        // and tvName is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
