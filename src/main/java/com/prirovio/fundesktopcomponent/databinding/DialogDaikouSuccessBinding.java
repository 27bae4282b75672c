/*
 * Binds the dialog_daikou_success layout, a LinearLayout root with a single confirmTv text view.
 * Both inflate overloads create the tree and call bind. bind returns the binding when confirmTv is
 * found and otherwise throws a NullPointerException naming that id.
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
 * Layout {@code dialog_daikou_success.xml}
 */
public final class DialogDaikouSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView confirmTv;

    private DialogDaikouSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDaikouSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-derived layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDaikouSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below, so passing attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.dialog_daikou_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDaikouSuccessBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.confirmTv;
            // The search covers only the descendants of rootView; a root that itself carries
            // confirmTv is not matched.
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new DialogDaikouSuccessBinding((LinearLayout) rootView, confirmTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
