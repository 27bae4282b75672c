/*
 * Binds the new-version dialog layout, exposing a content text and cancel and confirm texts under
 * a LinearLayout root. inflate creates the tree and calls bind. bind checks the three children in
 * order and throws on the first one missing, naming its resource.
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
 * Layout {@code dialog_new_version.xml}
 */
public final class DialogNewVersionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;

    private DialogNewVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv, @NonNull TextView cancelTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.contentTv = contentTv;
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The optional parent only shapes the root's layout params here; attaching is done below
        // so the returned view is the root.
        View root = inflater.inflate(R.layout.dialog_new_version, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewVersionBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor and lands on the exception path with id
        // set to the missing view's id.
        missingId: {
            id = R.id.contentTv;
            TextView contentTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.cancelTv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // All three text views were found at this point; the cast still needs the root to be a
            // LinearLayout.
            return new DialogNewVersionBinding((LinearLayout) rootView, contentTv, cancelTv, confirmTv);
        }
        // If contentTv is missing, no later lookup runs, and the message names contentTv's
        // resource even if the other two are missing as well.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
