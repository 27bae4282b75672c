/*
 * Holds a LinearLayout root and its confirmTv TextView: the inflate overloads build the
 * dialog_vip_pay_success tree and pass it to bind, which finds the child once and keeps both in
 * final fields.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_vip_pay_success.xml}
 */
public final class DialogVipPaySuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView confirmTv;

    private DialogVipPaySuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVipPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, nothing is attached and no parent supplies layout params for the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVipPaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. When attachToParent is true, the addView
        // below does it, so a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.dialog_vip_pay_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipPaySuccessBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DialogVipPaySuccessBinding((LinearLayout) rootView, confirmTv);
        }
        // id still holds the lookup that failed, so the message names that view by its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
