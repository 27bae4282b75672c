/*
 * Binds a widget entry of the theme apply screen: a LinearLayout root holding an install text, a
 * cover image, a name and a size label. inflate creates the view tree, and bind resolves
 * btn_install, iv_cover, tv_name and tv_size in that order. It returns a binding whose final
 * fields never change afterwards. If any of the four is missing, bind throws a
 * NullPointerException built from that id's resource name instead of returning a partial binding.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_theme_apply_widget.xml}，应用主题时的小组件条目。
 */
public final class ItemThemeApplyWidgetBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnInstall;
    @NonNull
    public final ShapeableImageView ivCover;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSize;

    private ItemThemeApplyWidgetBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnInstall,
            @NonNull ShapeableImageView ivCover,
            @NonNull TextView tvName,
            @NonNull TextView tvSize) {
        this.rootView = rootView;
        this.btnInstall = btnInstall;
        this.ivCover = ivCover;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeApplyWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeApplyWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching and returning the parent. The parent
        // still shapes the root's layout params, and attaching happens on the next lines.
        View root = inflater.inflate(R.layout.item_theme_apply_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeApplyWidgetBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that, after a break, it identifies the failed
        // view. With only tv_size missing, the message names tv_size after the other three lookups
        // succeeded.
        missingId: {
            id = R.id.btn_install;
            TextView btnInstall = ViewBindings.findChildViewById(rootView, id);
            if (btnInstall == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_size;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            return new ItemThemeApplyWidgetBinding((LinearLayout) rootView, btnInstall, ivCover, tvName, tvSize);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
