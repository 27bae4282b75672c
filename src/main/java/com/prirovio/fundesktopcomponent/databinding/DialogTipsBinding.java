/*
 * Binds dialog_tips, exposing a title, content, a plain View named line2 and two action TextViews
 * under a LinearLayout root. Creation flows from inflate into bind, and bind is the one place that
 * checks the layout, so every field of a returned object is non-null. The instance keeps no state
 * beyond these references.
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
 * Layout {@code dialog_tips.xml}
 */
public final class DialogTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;
    @NonNull
    public final TextView content;
    /**
     * Typed as a plain View, so a widget of any kind with the ID line2 satisfies the lookup.
     */
    @NonNull
    public final View line2;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;

    private DialogTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView content, @NonNull View line2, @NonNull TextView cancelTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.title = title;
        this.content = content;
        this.line2 = line2;
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never delegated to the inflater. It is done explicitly below, which
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTipsBinding bind(@NonNull View rootView) {
        int id;
        // Five lookups run in field order. The first one that returns null ends the block, leaving
        // id at that view's ID, and later views are not searched.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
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

            // Arguments must follow the constructor's parameter order: title, content, line2,
            // cancelTv, confirmTv. Several share the TextView type, so swapping two of them would
            // still compile.
            return new DialogTipsBinding((LinearLayout) rootView, title, content, line2, cancelTv, confirmTv);
        }
        // Builds the NullPointerException message. For example, it ends in id/line2 when line2 is
        // the only view absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
