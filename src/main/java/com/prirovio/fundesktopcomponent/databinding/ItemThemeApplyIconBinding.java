/*
 * Binds an icon entry of the theme apply screen: a LinearLayout root holding a check image, the
 * icon image, a FrameLayout status slot, an added label and a name label. inflate produces the
 * view tree and hands it to bind. bind resolves the five children by their snake_case ids and
 * wraps them, together with the root, in one binding with final fields. Callers read the public
 * fields directly; nothing is looked up again after bind returns.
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
 * Layout {@code item_theme_apply_icon.xml}，应用主题时的图标条目。
 */
public final class ItemThemeApplyIconBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final ImageView ivIcon;
    /**
     * Declared as FrameLayout, so the layout element with id status_slot must be a FrameLayout or
     * a subclass for bind's assignment to succeed.
     */
    @NonNull
    public final FrameLayout statusSlot;
    @NonNull
    public final TextView tvAdded;
    @NonNull
    public final TextView tvName;

    private ItemThemeApplyIconBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCheck,
            @NonNull ImageView ivIcon,
            @NonNull FrameLayout statusSlot,
            @NonNull TextView tvAdded,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.ivIcon = ivIcon;
        this.statusSlot = statusSlot;
        this.tvAdded = tvAdded;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeApplyIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeApplyIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled after inflation so the inflater returns the entry's own root;
        // passing true here would return the parent instead.
        View root = inflater.inflate(R.layout.item_theme_apply_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeApplyIconBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order iv_check, iv_icon, status_slot, tv_added, tv_name, and each one
        // sets id first. As a result, the exception below names the first id absent from the
        // layout.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.status_slot;
            FrameLayout statusSlot = ViewBindings.findChildViewById(rootView, id);
            if (statusSlot == null) {
                break missingId;
            }

            id = R.id.tv_added;
            TextView tvAdded = ViewBindings.findChildViewById(rootView, id);
            if (tvAdded == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the root cast requires the layout's top
            // element to be a LinearLayout.
            return new ItemThemeApplyIconBinding((LinearLayout) rootView, ivCheck, ivIcon, statusSlot, tvAdded,
                    tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
