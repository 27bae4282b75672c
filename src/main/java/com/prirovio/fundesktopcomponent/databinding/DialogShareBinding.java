/*
 * Holds typed references to the five TextViews of the dialog_share layout, all under a
 * LinearLayout root. Callers get an instance from one of the two inflate overloads, which both end
 * in bind, or call bind directly on a view already inflated. bind looks up every child by ID and
 * throws if any is absent, so a returned instance always has all five fields set. getRoot hands
 * back the root view. No other state is kept.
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
 * Layout {@code dialog_share.xml}
 */
public final class DialogShareBinding implements ViewBinding {
    /**
     * Root of the inflated tree. getRoot returns it typed as LinearLayout, which matches the cast
     * done in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView wx;
    @NonNull
    public final TextView qq;
    @NonNull
    public final TextView doyin;
    @NonNull
    public final TextView kuaishou;
    @NonNull
    public final TextView cancel;

    private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView wx, @NonNull TextView qq, @NonNull TextView doyin, @NonNull TextView kuaishou, @NonNull TextView cancel) {
        this.rootView = rootView;
        this.wx = wx;
        this.qq = qq;
        this.doyin = doyin;
        this.kuaishou = kuaishou;
        this.cancel = cancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so only the branch below decides attachment.
        // Passing parent still lets the root's layout params be built for that parent's type. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the first missing view.
        // Lookups run wx, qq, doyin, kuaishou, cancel, and that order decides which ID is reported
        // when several are absent.
        missingId: {
            id = R.id.wx;
            TextView wx = ViewBindings.findChildViewById(rootView, id);
            if (wx == null) {
                break missingId;
            }

            id = R.id.qq;
            TextView qq = ViewBindings.findChildViewById(rootView, id);
            if (qq == null) {
                break missingId;
            }

            id = R.id.doyin;
            TextView doyin = ViewBindings.findChildViewById(rootView, id);
            if (doyin == null) {
                break missingId;
            }

            id = R.id.kuaishou;
            TextView kuaishou = ViewBindings.findChildViewById(rootView, id);
            if (kuaishou == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view. A root that is not a LinearLayout
            // fails here with ClassCastException.
            return new DialogShareBinding((LinearLayout) rootView, wx, qq, doyin, kuaishou, cancel);
        }
        // Turns the numeric ID into its resource name, of the form package:id/qq when qq is the
        // first one missing, so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
