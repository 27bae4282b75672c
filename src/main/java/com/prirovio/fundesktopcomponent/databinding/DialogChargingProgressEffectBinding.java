/*
 * Binds the dialog_charging_progress_effect layout: a LinearLayout root and one RecyclerView,
 * rv_effect. inflate creates the tree and delegates to bind. bind finds the list and returns the
 * binding, or throws a NullPointerException naming rv_effect when it is absent.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code dialog_charging_progress_effect} 的 ViewBinding。
 */
public final class DialogChargingProgressEffectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The binding assigns no adapter or layout manager; it only stores the reference.
     */
    @NonNull
    public final RecyclerView rvEffect;

    private DialogChargingProgressEffectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvEffect) {
        this.rootView = rootView;
        this.rvEffect = rvEffect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChargingProgressEffectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChargingProgressEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root. The optional addView attaches
        // it and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_charging_progress_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChargingProgressEffectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_effect;
            // Matches only among the descendants of rootView, not rootView itself.
            RecyclerView rvEffect = ViewBindings.findChildViewById(rootView, id);
            if (rvEffect == null) {
                break missingId;
            }
            // The root view must be a LinearLayout for the cast to succeed.
            return new DialogChargingProgressEffectBinding((LinearLayout) rootView, rvEffect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
