/*
 * Wraps the dialog_add_widget_explain layout: a LinearLayout root holding a close icon, a media3
 * PlayerView, a no-more-tips row with its check icon, a save-widget row and a know text. inflate
 * produces the view tree and hands it to bind. bind resolves the six children one after another
 * and returns a binding only when every one is present. The binding sets no listeners and no
 * player on these views; it only holds the references.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_add_widget_explain.xml}
 */
public final class DialogAddWidgetExplainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;
    /**
     * Typed as androidx.media3.ui.PlayerView, so the element with id player_view must be that
     * class or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final LinearLayout llNoMoreTips;
    @NonNull
    public final ImageView ivChecked;
    @NonNull
    public final LinearLayout llSaveWidget;
    @NonNull
    public final TextView tvKnow;

    private DialogAddWidgetExplainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull PlayerView playerView, @NonNull LinearLayout llNoMoreTips, @NonNull ImageView ivChecked, @NonNull LinearLayout llSaveWidget, @NonNull TextView tvKnow) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.playerView = playerView;
        this.llNoMoreTips = llNoMoreTips;
        this.ivChecked = ivChecked;
        this.llSaveWidget = llSaveWidget;
        this.tvKnow = tvKnow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddWidgetExplainBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddWidgetExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the layout root, not the parent, is returned.
        // Attaching is left to the addView call below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_add_widget_explain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddWidgetExplainBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and stop at the first absent view. For example, a layout
        // missing both iv_checked and tv_know reports only iv_checked.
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

            id = R.id.ll_no_more_tips;
            LinearLayout llNoMoreTips = ViewBindings.findChildViewById(rootView, id);
            if (llNoMoreTips == null) {
                break missingId;
            }

            id = R.id.iv_checked;
            ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
            if (ivChecked == null) {
                break missingId;
            }

            id = R.id.ll_save_widget;
            LinearLayout llSaveWidget = ViewBindings.findChildViewById(rootView, id);
            if (llSaveWidget == null) {
                break missingId;
            }

            id = R.id.tv_know;
            TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
            if (tvKnow == null) {
                break missingId;
            }

            // The cast requires the inflated or supplied root to be a LinearLayout.
            return new DialogAddWidgetExplainBinding((LinearLayout) rootView, ivClose, playerView, llNoMoreTips, ivChecked, llSaveWidget, tvKnow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
