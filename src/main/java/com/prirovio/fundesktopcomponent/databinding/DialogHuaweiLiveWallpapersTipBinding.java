/*
 * Binds the dialog_huawei_live_wallpapers_tip layout: a close image, a media3 PlayerView with a
 * loading ProgressBar, a no-more-tips row with a check image, and a confirm text. inflate creates
 * the view tree and passes it to bind. bind must find all six children before it builds the
 * binding, so callers never see a half-filled instance. Its first three lookups use the same ids
 * as DialogExplainTipBinding (iv_close, player_view and video_loading), and each is resolved only
 * within the root it is given.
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
 * Layout {@code dialog_huawei_live_wallpapers_tip.xml}
 */
public final class DialogHuaweiLiveWallpapersTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final ProgressBar videoLoading;
    /**
     * Row container. ivChecked is looked up from the root, not from inside this row, so it binds
     * wherever it sits in the layout.
     */
    @NonNull
    public final LinearLayout llNoMoreTips;
    @NonNull
    public final ImageView ivChecked;
    @NonNull
    public final TextView confirmTv;

    private DialogHuaweiLiveWallpapersTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull PlayerView playerView, @NonNull ProgressBar videoLoading, @NonNull LinearLayout llNoMoreTips, @NonNull ImageView ivChecked, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.playerView = playerView;
        this.videoLoading = videoLoading;
        this.llNoMoreTips = llNoMoreTips;
        this.ivChecked = ivChecked;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHuaweiLiveWallpapersTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHuaweiLiveWallpapersTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent, if any, still supplies layout params. addView below
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_huawei_live_wallpapers_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHuaweiLiveWallpapersTipBinding bind(@NonNull View rootView) {
        int id;
        // id holds the id of the lookup that just ran, so breaking out names that view. For
        // example, with the close, player and loading views found but ll_no_more_tips missing, the
        // message names ll_no_more_tips.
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

            id = R.id.video_loading;
            ProgressBar videoLoading = ViewBindings.findChildViewById(rootView, id);
            if (videoLoading == null) {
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

            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogHuaweiLiveWallpapersTipBinding((LinearLayout) rootView, ivClose, playerView, videoLoading, llNoMoreTips, ivChecked, confirmTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
