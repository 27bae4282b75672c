/*
 * Binds dialog_upload_loading: an AVLoadingIndicatorView and a TextView inside a LinearLayout
 * root. inflate creates the tree and passes it to bind. bind finds both children, then returns a
 * populated binding or throws naming the first one absent.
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
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Layout {@code dialog_upload_loading.xml}
 */
public final class DialogUploadLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Indicator view from the com.wang.avi library. Only its reference is kept, and it is not
     * started or stopped here.
     */
    @NonNull
    public final AVLoadingIndicatorView avi;
    @NonNull
    public final TextView title;

    private DialogUploadLoadingBinding(@NonNull LinearLayout rootView, @NonNull AVLoadingIndicatorView avi, @NonNull TextView title) {
        this.rootView = rootView;
        this.avi = avi;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUploadLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUploadLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // No attachment during inflation. addView below runs only when attachToParent is true and
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_upload_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUploadLoadingBinding bind(@NonNull View rootView) {
        int id;
        // avi is checked before title. If both are missing, the message names avi.
        missingId: {
            id = R.id.avi;
            AVLoadingIndicatorView avi = ViewBindings.findChildViewById(rootView, id);
            if (avi == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Both views exist. The cast assumes the layout's root is a LinearLayout.
            return new DialogUploadLoadingBinding((LinearLayout) rootView, avi, title);
        }
        // Resolves the ID recorded at the break into its package:id/name form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
