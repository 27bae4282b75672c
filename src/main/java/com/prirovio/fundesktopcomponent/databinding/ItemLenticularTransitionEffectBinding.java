/*
 * Holds typed references to the name text, hint text and selected-state image of the
 * item_lenticular_transition_effect layout. Both inflate overloads build the view tree and pass it
 * to bind, which looks up each required child by id and builds the holder only when all three
 * exist; otherwise it throws.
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
 * Layout {@code item_lenticular_transition_effect.xml}
 */
public final class ItemLenticularTransitionEffectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final ImageView ivSelected;

    private ItemLenticularTransitionEffectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvHint, @NonNull ImageView ivSelected) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvHint = tvHint;
        this.ivSelected = ivSelected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLenticularTransitionEffectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLenticularTransitionEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root that parent's layout params
        // without adding it; the attachToParent branch below adds it explicitly before bind runs.
        View root = inflater.inflate(R.layout.item_lenticular_transition_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLenticularTransitionEffectBinding bind(@NonNull View rootView) {
        // After a break, id still holds the first lookup that failed, so the message names that
        // view; for example, with tv_hint missing it reports tv_hint and iv_selected is never
        // searched.
        int id;
        missingId: {
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ItemLenticularTransitionEffectBinding((LinearLayout) rootView, tvName, tvHint, ivSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
