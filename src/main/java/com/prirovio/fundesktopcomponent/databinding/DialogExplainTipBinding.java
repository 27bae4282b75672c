/*
 * Binds the dialog_explain_tip layout: a title, a close image, a media3 PlayerView with a loading
 * ProgressBar, and a confirm text. Callers inflate through either overload or bind an existing
 * view. bind checks all five ids before the constructor runs, so every public field is non-null
 * for the life of the binding.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_explain_tip.xml}
 */
public final class DialogExplainTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView ivClose;
    /**
     * Only the view is held here. No player is created or attached, so callers set one themselves.
     */
    @NonNull
    public final PlayerView playerView;
    /**
     * Separate from playerView, so showing or hiding it is up to callers.
     */
    @NonNull
    public final ProgressBar videoLoading;
    @NonNull
    public final TextView btnConfirm;

    private DialogExplainTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivClose, @NonNull PlayerView playerView, @NonNull ProgressBar videoLoading, @NonNull TextView btnConfirm) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ivClose = ivClose;
        this.playerView = playerView;
        this.videoLoading = videoLoading;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExplainTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExplainTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent, if any, only supplies layout params. addView below
        // then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_explain_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExplainTipBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so the error names the first absent view. For example, with
        // tvTitle and iv_close found but player_view missing, the message names player_view and
        // the later lookups never run.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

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

            id = R.id.video_loading;
            ProgressBar videoLoading = ViewBindings.findChildViewById(rootView, id);
            if (videoLoading == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogExplainTipBinding((LinearLayout) rootView, tvTitle, ivClose, playerView, videoLoading, btnConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
