/*
 * Wraps the dialog_daikou_back layout: a LinearLayout root with a close icon, a dayPriceTv text,
 * separate hour, minute and second texts, and a confirm text. inflate creates the views and
 * delegates to bind. bind resolves the six children in field order and returns a binding only when
 * all of them exist. The binding holds references only and sets no text on the views.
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
 * Layout {@code dialog_daikou_back.xml}
 */
public final class DialogDaikouBackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final TextView dayPriceTv;
    @NonNull
    public final TextView hourTv;
    @NonNull
    public final TextView minuteTv;
    @NonNull
    public final TextView secondTv;
    @NonNull
    public final TextView confirmTv;

    private DialogDaikouBackBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv, @NonNull TextView dayPriceTv, @NonNull TextView hourTv, @NonNull TextView minuteTv, @NonNull TextView secondTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.dayPriceTv = dayPriceTv;
        this.hourTv = hourTv;
        this.minuteTv = minuteTv;
        this.secondTv = secondTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDaikouBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDaikouBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the layout root is returned. The addView below
        // attaches it when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_daikou_back, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDaikouBackBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search and keeps the failing value on break. For example, with
        // closeIv, dayPriceTv and hourTv present but minuteTv missing, the message names minuteTv
        // and secondTv is never searched.
        missingId: {
            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.dayPriceTv;
            TextView dayPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (dayPriceTv == null) {
                break missingId;
            }

            id = R.id.hourTv;
            TextView hourTv = ViewBindings.findChildViewById(rootView, id);
            if (hourTv == null) {
                break missingId;
            }

            id = R.id.minuteTv;
            TextView minuteTv = ViewBindings.findChildViewById(rootView, id);
            if (minuteTv == null) {
                break missingId;
            }

            id = R.id.secondTv;
            TextView secondTv = ViewBindings.findChildViewById(rootView, id);
            if (secondTv == null) {
                break missingId;
            }

            // confirmTv is also an id name in the other dialog layouts here, but each lookup is
            // scoped to this rootView, so it finds only this layout's view.
            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout for the cast to succeed.
            return new DialogDaikouBackBinding((LinearLayout) rootView, closeIv, dayPriceTv, hourTv, minuteTv, secondTv, confirmTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
