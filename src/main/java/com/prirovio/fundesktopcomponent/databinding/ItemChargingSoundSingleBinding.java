/*
 * Binds an inflated item_charging_sound_single tree rooted in a LinearLayout, exposing a play
 * image, a title, an ivFree image and a set text view. Either inflate overload inflates the layout
 * and forwards it to bind. bind finds the four children in order and returns the instance or
 * throws on the first absent one.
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

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code item_charging_sound_single} 的 ViewBinding。
 */
public final class ItemChargingSoundSingleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivFree;

    @NonNull
    public final TextView tvSet;

    /**
     * Private; bind supplies four views it has already checked for null.
     */
    private ItemChargingSoundSingleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlay, @NonNull TextView tvTitle, @NonNull ImageView ivFree, @NonNull TextView tvSet) {
        this.rootView = rootView;
        this.ivPlay = ivPlay;
        this.tvTitle = tvTitle;
        this.ivFree = ivFree;
        this.tvSet = tvSet;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChargingSoundSingleBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChargingSoundSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag stops inflate from attaching; addView below attaches on request and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_charging_sound_single, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChargingSoundSingleBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out here with id still set, so the remaining lookups are skipped.
        missingId: {
            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.iv_free;
            ImageView ivFree = ViewBindings.findChildViewById(rootView, id);
            if (ivFree == null) {
                break missingId;
            }
            id = R.id.tv_set;
            TextView tvSet = ViewBindings.findChildViewById(rootView, id);
            if (tvSet == null) {
                break missingId;
            }
            // The cast expects a LinearLayout root; any other root type throws ClassCastException.
            return new ItemChargingSoundSingleBinding((LinearLayout) rootView, ivPlay, tvTitle, ivFree, tvSet);
        }
        // Example: if iv_free is missing, id is R.id.iv_free, the message ends with that resource
        // name, and tv_set is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
