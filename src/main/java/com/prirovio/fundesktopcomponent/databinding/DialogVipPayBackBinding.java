/*
 * Binds dialog_vip_pay_back, holding three ImageViews and two TextViews under a LinearLayout root.
 * Both inflate overloads feed the new tree into bind. bind walks the five IDs in a fixed order and
 * stops at the first missing one, so a returned binding always has every field set. getRoot
 * returns the same root view that bind received.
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
 * Layout {@code dialog_vip_pay_back.xml}
 */
public final class DialogVipPayBackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * closeIv, dayPriceTv and confirmTv share their IDs with other dialog bindings, but each
     * lookup is limited to this root's descendants.
     */
    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final ImageView ivOneDay;
    @NonNull
    public final TextView dayPriceTv;
    /**
     * Declared as ImageView. If a view with this ID has another type, the assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final ImageView guangquanIv;
    @NonNull
    public final TextView confirmTv;

    private DialogVipPayBackBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv, @NonNull ImageView ivOneDay, @NonNull TextView dayPriceTv, @NonNull ImageView guangquanIv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.ivOneDay = ivOneDay;
        this.dayPriceTv = dayPriceTv;
        this.guangquanIv = guangquanIv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVipPayBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVipPayBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached. Attaching is done by hand so that attachToParent alone
        // controls it, and parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_vip_pay_back, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipPayBackBinding bind(@NonNull View rootView) {
        int id;
        // Each assignment to id precedes its lookup, so a break carries the ID that failed to the
        // code after the block.
        missingId: {
            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            // Example: if closeIv is present but iv_one_day is absent, the block exits here and
            // the message ends with that resource's name.
            id = R.id.iv_one_day;
            ImageView ivOneDay = ViewBindings.findChildViewById(rootView, id);
            if (ivOneDay == null) {
                break missingId;
            }

            id = R.id.dayPriceTv;
            TextView dayPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (dayPriceTv == null) {
                break missingId;
            }

            id = R.id.guangquanIv;
            ImageView guangquanIv = ViewBindings.findChildViewById(rootView, id);
            if (guangquanIv == null) {
                break missingId;
            }

            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // Constructor arguments follow the field order: closeIv, ivOneDay, dayPriceTv,
            // guangquanIv, confirmTv.
            return new DialogVipPayBackBinding((LinearLayout) rootView, closeIv, ivOneDay, dayPriceTv, guangquanIv, confirmTv);
        }
        // Creates the readable name used in the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
