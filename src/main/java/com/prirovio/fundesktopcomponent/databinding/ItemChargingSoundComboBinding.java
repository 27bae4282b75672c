/*
 * Binds an inflated item_charging_sound_combo tree rooted in a LinearLayout. It exposes title,
 * description and set text views, an ivFree image, and three preview pairs for charge, disconnect
 * and full, each pair a LinearLayout and an image view. Inflation goes through either inflate
 * overload into bind, which checks all ten children in a fixed order and throws on the first
 * missing one. The private constructor receives only views already found, and the fields never
 * change afterwards.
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
 * 布局 {@code item_charging_sound_combo} 的 ViewBinding。
 */
public final class ItemChargingSoundComboBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivFree;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final LinearLayout llPreviewCharge;

    @NonNull
    public final ImageView ivPreviewCharge;

    @NonNull
    public final LinearLayout llPreviewDisconnect;

    @NonNull
    public final ImageView ivPreviewDisconnect;

    @NonNull
    public final LinearLayout llPreviewFull;

    @NonNull
    public final ImageView ivPreviewFull;

    @NonNull
    public final TextView tvSet;

    /**
     * Parameter order mirrors the lookup order in bind; each preview LinearLayout is followed by
     * the image view with the same suffix.
     */
    private ItemChargingSoundComboBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivFree, @NonNull TextView tvDesc, @NonNull LinearLayout llPreviewCharge, @NonNull ImageView ivPreviewCharge, @NonNull LinearLayout llPreviewDisconnect, @NonNull ImageView ivPreviewDisconnect, @NonNull LinearLayout llPreviewFull, @NonNull ImageView ivPreviewFull, @NonNull TextView tvSet) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ivFree = ivFree;
        this.tvDesc = tvDesc;
        this.llPreviewCharge = llPreviewCharge;
        this.ivPreviewCharge = ivPreviewCharge;
        this.llPreviewDisconnect = llPreviewDisconnect;
        this.ivPreviewDisconnect = ivPreviewDisconnect;
        this.llPreviewFull = llPreviewFull;
        this.ivPreviewFull = ivPreviewFull;
        this.tvSet = tvSet;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received.
        return rootView;
    }

    @NonNull
    public static ItemChargingSoundComboBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChargingSoundComboBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added afterwards only when attachToParent is true,
        // which requires a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_charging_sound_combo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChargingSoundComboBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the current lookup, so a break leaves it naming the view that
        // came back null.
        missingId: {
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
            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            // Each of the three preview rows is looked up as container then image, in the order
            // charge, disconnect, full.
            id = R.id.ll_preview_charge;
            LinearLayout llPreviewCharge = ViewBindings.findChildViewById(rootView, id);
            if (llPreviewCharge == null) {
                break missingId;
            }
            id = R.id.iv_preview_charge;
            ImageView ivPreviewCharge = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewCharge == null) {
                break missingId;
            }
            id = R.id.ll_preview_disconnect;
            LinearLayout llPreviewDisconnect = ViewBindings.findChildViewById(rootView, id);
            if (llPreviewDisconnect == null) {
                break missingId;
            }
            id = R.id.iv_preview_disconnect;
            ImageView ivPreviewDisconnect = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewDisconnect == null) {
                break missingId;
            }
            id = R.id.ll_preview_full;
            LinearLayout llPreviewFull = ViewBindings.findChildViewById(rootView, id);
            if (llPreviewFull == null) {
                break missingId;
            }
            id = R.id.iv_preview_full;
            ImageView ivPreviewFull = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewFull == null) {
                break missingId;
            }
            // tv_set is the last lookup, so a missing tv_set is reported only once all nine
            // earlier views were found.
            id = R.id.tv_set;
            TextView tvSet = ViewBindings.findChildViewById(rootView, id);
            if (tvSet == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root; any other root throws ClassCastException.
            return new ItemChargingSoundComboBinding((LinearLayout) rootView, tvTitle, ivFree, tvDesc, llPreviewCharge, ivPreviewCharge, llPreviewDisconnect, ivPreviewDisconnect, llPreviewFull, ivPreviewFull, tvSet);
        }
        // Example: with ll_preview_disconnect absent, five views were found, id is
        // R.id.ll_preview_disconnect, and the message ends with that resource name; the last four
        // lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
