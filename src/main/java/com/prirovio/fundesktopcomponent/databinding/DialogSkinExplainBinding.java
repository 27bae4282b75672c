/*
 * Binds the dialog_skin_explain layout: a LinearLayout root holding an ImageView, a media3
 * PlayerView and a nested LinearLayout. Both inflate overloads route into bind. bind resolves the
 * three children by ID and either returns a fully populated instance or throws, naming the first
 * view it could not find.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_skin_explain.xml}
 */
public final class DialogSkinExplainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;
    /**
     * A media3 PlayerView that is only located here. This class attaches no player to it.
     */
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final LinearLayout llSaveWidget;

    private DialogSkinExplainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull PlayerView playerView, @NonNull LinearLayout llSaveWidget) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.playerView = playerView;
        this.llSaveWidget = llSaveWidget;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSkinExplainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSkinExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly. Attachment happens below through addView, which needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_skin_explain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSkinExplainBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the ID being searched. ViewBindings.findChildViewById searches the descendants
        // of rootView, not rootView itself.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.ll_save_widget;
            LinearLayout llSaveWidget = ViewBindings.findChildViewById(rootView, id);
            if (llSaveWidget == null) {
                break missingId;
            }

            // The three lookups succeeded, so the binding is built with the root cast to
            // LinearLayout.
            return new DialogSkinExplainBinding((LinearLayout) rootView, ivClose, playerView, llSaveWidget);
        }
        // Example: if iv_close and player_view resolve but ll_save_widget does not, id is
        // R.id.ll_save_widget and the exception message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
