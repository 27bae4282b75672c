/*
 * Binds the dialog_permission_no layout, exposing a content text and a cancel text under a
 * LinearLayout root. inflate creates the tree and passes it to bind, which looks up both children
 * in order and throws on the first one missing, naming its resource.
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
 * Layout {@code dialog_permission_no.xml}
 */
public final class DialogPermissionNoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView content;
    @NonNull
    public final TextView cancelTv;

    /**
     * Only called from bind after both lookups return a view.
     */
    private DialogPermissionNoBinding(@NonNull LinearLayout rootView, @NonNull TextView content, @NonNull TextView cancelTv) {
        this.rootView = rootView;
        this.content = content;
        this.cancelTv = cancelTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPermissionNoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPermissionNoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; any parent only supplies layout params, and attaching is done
        // below so the returned view is the root.
        View root = inflater.inflate(R.layout.dialog_permission_no, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPermissionNoBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error path reports the id that failed.
        int id;
        missingId: {
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.cancelTv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new DialogPermissionNoBinding((LinearLayout) rootView, content, cancelTv);
        }
        // Example: with content present but cancelTv absent, the second lookup breaks with id
        // equal to R.id.cancelTv, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
