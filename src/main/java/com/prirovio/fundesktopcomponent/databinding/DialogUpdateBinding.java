/*
 * Binds dialog_update: a ProgressBar and a TextView under a LinearLayout root. inflate builds the
 * view tree, and bind checks both children. bind returns a populated binding or throws with the
 * missing ID's name.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_update.xml}
 */
public final class DialogUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only the reference is held. Progress values are set by callers through it.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progress;

    private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull TextView progress) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.progress = progress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only informs layout params here. Attachment follows through addView, which needs
        // parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Example: a layout lacking the TextView fails at the second check with id =
        // R.id.progress, after progressBar was already found.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress;
            TextView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // Both lookups passed. The root must really be a LinearLayout or the cast throws.
            return new DialogUpdateBinding((LinearLayout) rootView, progressBar, progress);
        }
        // The message carries the resource name, not the raw integer ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
