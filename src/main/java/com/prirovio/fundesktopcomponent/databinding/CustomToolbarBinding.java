/*
 * Gives typed access to the custom_toolbar layout: a RelativeLayout root with a left group
 * (container, icon, text), a title text and a right group (container, icon, text). Creation always
 * runs from inflate to bind to the private constructor. bind checks all seven children, in the
 * order the fields are declared, before building anything. Every field is final and non-null once
 * a binding exists, and the instance holds no other state.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code custom_toolbar.xml}
 */
public final class CustomToolbarBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot, which narrows the ViewBinding return type
     * to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llLeft;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LinearLayout llRight;
    @NonNull
    public final ImageView ivRight;
    @NonNull
    public final TextView tvRight;

    private CustomToolbarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLeft, @NonNull ImageView ivLeft, @NonNull TextView tvLeft, @NonNull TextView tvTitle, @NonNull LinearLayout llRight, @NonNull ImageView ivRight, @NonNull TextView tvRight) {
        this.rootView = rootView;
        this.llLeft = llLeft;
        this.ivLeft = ivLeft;
        this.tvLeft = tvLeft;
        this.tvTitle = tvTitle;
        this.llRight = llRight;
        this.ivRight = ivRight;
        this.tvRight = tvRight;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the parent only supplies layout params. The explicit addView
        // below does the attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id first, so the block exit carries the first missing id. With
        // ll_left and iv_left found but tv_left absent, the search stops there and the message
        // names tv_left, without probing tvTitle or the right group.
        missingId: {
            id = R.id.ll_left;
            LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
            if (llLeft == null) {
                break missingId;
            }

            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.ll_right;
            LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
            if (llRight == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            return new CustomToolbarBinding((RelativeLayout) rootView, llLeft, ivLeft, tvLeft, tvTitle, llRight, ivRight, tvRight);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
