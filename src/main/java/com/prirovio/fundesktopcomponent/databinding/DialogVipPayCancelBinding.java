/*
 * Binds dialog_vip_pay_cancel: a LinearLayout root with two ImageViews and three TextViews.
 * inflate produces the tree, and bind checks the five children in order. bind returns a fully
 * populated binding or throws a NullPointerException naming the first missing ID. The instance
 * holds only these final references.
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
 * Layout {@code dialog_vip_pay_cancel.xml}
 */
public final class DialogVipPayCancelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final TextView dayPriceTv;
    @NonNull
    public final TextView refuseTv;
    @NonNull
    public final TextView confirmTv;
    /**
     * Checked last. handIv is searched only when the other four views were already found.
     */
    @NonNull
    public final ImageView handIv;

    private DialogVipPayCancelBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv, @NonNull TextView dayPriceTv, @NonNull TextView refuseTv, @NonNull TextView confirmTv, @NonNull ImageView handIv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.dayPriceTv = dayPriceTv;
        this.refuseTv = refuseTv;
        this.confirmTv = confirmTv;
        this.handIv = handIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVipPayCancelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVipPayCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation passes parent but never attaches. The explicit addView runs when
        // attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_vip_pay_cancel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipPayCancelBinding bind(@NonNull View rootView) {
        int id;
        // Order: closeIv, dayPriceTv, refuseTv, confirmTv, handIv. Each null result breaks out
        // with id set to that view's ID.
        missingId: {
            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.dayPriceTv;
            TextView dayPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (dayPriceTv == null) {
                break missingId;
            }

            id = R.id.refuseTv;
            TextView refuseTv = ViewBindings.findChildViewById(rootView, id);
            if (refuseTv == null) {
                break missingId;
            }

            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            id = R.id.handIv;
            ImageView handIv = ViewBindings.findChildViewById(rootView, id);
            if (handIv == null) {
                break missingId;
            }

            // Only reached once all five lookups returned views. The root cast fails with
            // ClassCastException if the layout root is another type.
            return new DialogVipPayCancelBinding((LinearLayout) rootView, closeIv, dayPriceTv, refuseTv, confirmTv, handIv);
        }
        // Example: if refuseTv is the first missing view, id is R.id.refuseTv and the thrown
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
