/*
 * Binds dialog_widget_stability, a LinearLayout root with four ImageViews: ivClose, ivPowerSaving,
 * ivNotice and ivSelfStarting. Callers either use inflate to create and optionally attach the
 * tree, or call bind on a tree inflated elsewhere. Both paths end in bind, which builds the
 * binding only when every child is found.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_widget_stability.xml}
 */
public final class DialogWidgetStabilityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivPowerSaving;
    @NonNull
    public final ImageView ivNotice;
    @NonNull
    public final ImageView ivSelfStarting;

    /**
     * Private, so instances come only from bind, which passes no null argument.
     */
    private DialogWidgetStabilityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivPowerSaving, @NonNull ImageView ivNotice, @NonNull ImageView ivSelfStarting) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivPowerSaving = ivPowerSaving;
        this.ivNotice = ivNotice;
        this.ivSelfStarting = ivSelfStarting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWidgetStabilityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWidgetStabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_widget_stability, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWidgetStabilityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in field order. If both iv_close and iv_notice are absent, the exception
            // names only iv_close, because the break happens at the first miss.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_power_saving;
            ImageView ivPowerSaving = ViewBindings.findChildViewById(rootView, id);
            if (ivPowerSaving == null) {
                break missingId;
            }

            id = R.id.iv_notice;
            ImageView ivNotice = ViewBindings.findChildViewById(rootView, id);
            if (ivNotice == null) {
                break missingId;
            }

            id = R.id.iv_self_starting;
            ImageView ivSelfStarting = ViewBindings.findChildViewById(rootView, id);
            if (ivSelfStarting == null) {
                break missingId;
            }

            // The cast requires the inflated root element to be a LinearLayout; otherwise
            // ClassCastException is thrown after all four lookups succeed.
            return new DialogWidgetStabilityBinding((LinearLayout) rootView, ivClose, ivPowerSaving, ivNotice, ivSelfStarting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as a NullPointerException whose message is the text above joined with
        // the resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
