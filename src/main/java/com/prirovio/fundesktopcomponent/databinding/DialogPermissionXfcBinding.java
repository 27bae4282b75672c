/*
 * Holds typed references to the views of the dialog_permission_xfc layout: a LinearLayout root,
 * three TextViews, an ImageView and a SlideButton. Instances come only from inflate or bind.
 * Inflate builds the view tree and passes its root to bind. Bind looks up each required child by
 * id and throws before construction if any is absent, so every public field is non-null and final
 * once an instance exists.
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
import com.prirovio.fundesktopcomponent.widget.SlideButton;

/**
 * Layout {@code dialog_permission_xfc.xml}
 */
public final class DialogPermissionXfcBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;
    @NonNull
    public final SlideButton slideButton1;
    @NonNull
    public final ImageView handIv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;

    /**
     * Private, so the only way in is bind, which has already checked every argument against null.
     */
    private DialogPermissionXfcBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull SlideButton slideButton1, @NonNull ImageView handIv, @NonNull TextView cancelTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.title = title;
        this.slideButton1 = slideButton1;
        this.handIv = handIv;
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPermissionXfcBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPermissionXfcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false while still giving the parent lets the inflater build
        // layout params from the parent, and the call then returns the layout's root instead of
        // the parent. That matters because bind needs the root.
        View root = inflater.inflate(R.layout.dialog_permission_xfc, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the parent must be non-null, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPermissionXfcBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was not found, so the error below names the first missing view in lookup order.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.slideButton1;
            SlideButton slideButton1 = ViewBindings.findChildViewById(rootView, id);
            if (slideButton1 == null) {
                break missingId;
            }

            id = R.id.handIv;
            ImageView handIv = ViewBindings.findChildViewById(rootView, id);
            if (handIv == null) {
                break missingId;
            }

            id = R.id.cancelTv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // The cast requires the layout root itself to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new DialogPermissionXfcBinding((LinearLayout) rootView, title, slideButton1, handIv, cancelTv, confirmTv);
        }
        // Example: if handIv is absent, id holds R.id.handIv when the block is left, and the
        // message ends with that resource's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
