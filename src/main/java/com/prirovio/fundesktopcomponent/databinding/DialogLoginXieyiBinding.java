/*
 * Holds typed references to the five children of the dialog_login_xieyi layout, one ImageView and
 * four TextViews, below a LinearLayout root. A caller gets an instance either from inflate, which
 * creates the tree and passes it on, or from bind on a tree it already has. bind is the only place
 * an instance is built, and it builds one only after every child lookup has succeeded.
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
 * Layout {@code dialog_login_xieyi.xml}
 */
public final class DialogLoginXieyiBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view object that was handed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final TextView userXieyiTv;
    @NonNull
    public final TextView yinsiTv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;

    private DialogLoginXieyiBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv, @NonNull TextView userXieyiTv, @NonNull TextView yinsiTv, @NonNull TextView cancelTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.userXieyiTv = userXieyiTv;
        this.yinsiTv = yinsiTv;
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoginXieyiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoginXieyiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so this call returns the layout root; the parent only guides
        // layout params.
        View root = inflater.inflate(R.layout.dialog_login_xieyi, parent, false);
        if (attachToParent) {
            // Only reached with attachToParent true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoginXieyiBinding bind(@NonNull View rootView) {
        // Holds the last id tried; after a break it is the id that was not found.
        int id;
        missingId: {
            // The five lookups run top to bottom, and the first missing view ends binding without
            // checking the rest.
            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.userXieyiTv;
            TextView userXieyiTv = ViewBindings.findChildViewById(rootView, id);
            if (userXieyiTv == null) {
                break missingId;
            }

            id = R.id.yinsiTv;
            TextView yinsiTv = ViewBindings.findChildViewById(rootView, id);
            if (yinsiTv == null) {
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

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new DialogLoginXieyiBinding((LinearLayout) rootView, closeIv, userXieyiTv, yinsiTv, cancelTv, confirmTv);
        }
        // Example: with confirmTv missing, the first four lookups succeed, the fifth breaks with
        // id equal to R.id.confirmTv, and the message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
