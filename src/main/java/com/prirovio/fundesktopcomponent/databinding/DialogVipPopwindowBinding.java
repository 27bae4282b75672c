/*
 * Binds the dialog_vip_popwindow tree, a FrameLayout root holding three ImageViews and one
 * TextView. inflate creates the tree without attaching it, adds it to the parent only on request,
 * then calls bind. bind resolves backgroundIv, popWindowIv, endTimeTv and closeIv in that order.
 * It either returns a binding with all four or throws on the first one missing.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_vip_popwindow.xml}
 */
public final class DialogVipPopwindowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each view field is final and non-null once construction succeeds, since bind calls the
     * constructor only after all four lookups return a view.
     */
    @NonNull
    public final ImageView backgroundIv;
    @NonNull
    public final ImageView popWindowIv;
    @NonNull
    public final TextView endTimeTv;
    @NonNull
    public final ImageView closeIv;

    private DialogVipPopwindowBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundIv, @NonNull ImageView popWindowIv, @NonNull TextView endTimeTv, @NonNull ImageView closeIv) {
        this.rootView = rootView;
        this.backgroundIv = backgroundIv;
        this.popWindowIv = popWindowIv;
        this.endTimeTv = endTimeTv;
        this.closeIv = closeIv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVipPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVipPopwindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params here. Attaching happens separately below, so
        // bind always receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_vip_popwindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipPopwindowBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so leaving the block by break keeps the id of
        // the first missing view. Views later in the order are not checked.
        missingId: {
            id = R.id.backgroundIv;
            ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
            if (backgroundIv == null) {
                break missingId;
            }

            id = R.id.popWindowIv;
            ImageView popWindowIv = ViewBindings.findChildViewById(rootView, id);
            if (popWindowIv == null) {
                break missingId;
            }

            id = R.id.endTimeTv;
            TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTv == null) {
                break missingId;
            }

            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            return new DialogVipPopwindowBinding((FrameLayout) rootView, backgroundIv, popWindowIv, endTimeTv, closeIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException whose message joins the fixed prefix with the
        // missing view's resource name, not a null return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
