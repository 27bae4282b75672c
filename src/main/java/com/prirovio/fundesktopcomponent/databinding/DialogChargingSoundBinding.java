/*
 * Wraps the dialog_charging_sound layout: a LinearLayout root with a close icon, four tab text
 * views (combo, charge, disconnect, full), a SwipeRefreshLayout, a RecyclerView for content and a
 * loading indicator view. inflate builds the hierarchy and hands its root to bind. bind resolves
 * the eight children strictly in declaration order and constructs the binding only after all are
 * found. The result is a holder of final view references that wires no listeners and sets no
 * visibility or refresh state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;
import com.prirovio.fundesktopcomponent.R;

/**
 * 布局 {@code dialog_charging_sound} 的 ViewBinding。
 */
public final class DialogChargingSoundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvTabCombo;

    @NonNull
    public final TextView tvTabCharge;

    @NonNull
    public final TextView tvTabDisconnect;

    @NonNull
    public final TextView tvTabFull;

    /**
     * Looked up by the camelCase id refreshLayout, unlike the snake_case ids of the tabs. The
     * layout must keep this exact id for bind to succeed.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvContent;

    /**
     * Declared with the indicator library's own view type, so the element with id aviLoading must
     * be that class for the cast in the generic lookup to pass.
     */
    @NonNull
    public final AVLoadingIndicatorView aviLoading;

    private DialogChargingSoundBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvTabCombo, @NonNull TextView tvTabCharge, @NonNull TextView tvTabDisconnect, @NonNull TextView tvTabFull, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvContent, @NonNull AVLoadingIndicatorView aviLoading) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvTabCombo = tvTabCombo;
        this.tvTabCharge = tvTabCharge;
        this.tvTabDisconnect = tvTabDisconnect;
        this.tvTabFull = tvTabFull;
        this.refreshLayout = refreshLayout;
        this.rvContent = rvContent;
        this.aviLoading = aviLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChargingSoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChargingSoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching happens in the explicit addView, so
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.dialog_charging_sound, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChargingSoundBinding bind(@NonNull View rootView) {
        int id;
        // Each step overwrites id before searching, so the exit path reports the first missing
        // view. If the tabs all resolve but refreshLayout is absent, rv_content and aviLoading are
        // never searched and the message names refreshLayout.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.tv_tab_combo;
            TextView tvTabCombo = ViewBindings.findChildViewById(rootView, id);
            if (tvTabCombo == null) {
                break missingId;
            }
            id = R.id.tv_tab_charge;
            TextView tvTabCharge = ViewBindings.findChildViewById(rootView, id);
            if (tvTabCharge == null) {
                break missingId;
            }
            id = R.id.tv_tab_disconnect;
            TextView tvTabDisconnect = ViewBindings.findChildViewById(rootView, id);
            if (tvTabDisconnect == null) {
                break missingId;
            }
            id = R.id.tv_tab_full;
            TextView tvTabFull = ViewBindings.findChildViewById(rootView, id);
            if (tvTabFull == null) {
                break missingId;
            }
            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.rv_content;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }
            id = R.id.aviLoading;
            AVLoadingIndicatorView aviLoading = ViewBindings.findChildViewById(rootView, id);
            if (aviLoading == null) {
                break missingId;
            }
            // Reached only with all eight views non-null. The root must be a LinearLayout or the
            // cast throws.
            return new DialogChargingSoundBinding((LinearLayout) rootView, ivClose, tvTabCombo, tvTabCharge, tvTabDisconnect, tvTabFull, refreshLayout, rvContent, aviLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
