/*
 * Binds the item_theme_detail_widget layout's LinearLayout root, cover image and name label as
 * fields. Both inflate overloads end in bind. bind looks up each required child by id and builds
 * the instance through the private constructor. If a child is absent, it throws instead of
 * returning a partial binding.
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

/**
 * 布局 {@code item_theme_detail_widget} 的 ViewBinding。
 *
 * <p>{@link #ivCover} 为封面图，{@link #tvName} 为名称文字。
 */
public final class ItemThemeDetailWidgetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeableImageView ivCover;

    @NonNull
    public final TextView tvName;

    private ItemThemeDetailWidgetBinding(@NonNull LinearLayout rootView,
                                         @NonNull ShapeableImageView ivCover,
                                         @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeDetailWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeDetailWidgetBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating with attach false makes parent supply only layout parameters, so bind always
        // gets the layout's own root. With attach true, inflate would return the parent instead.
        // The explicit addView below does the attaching.
        View root = inflater.inflate(com.prirovio.fundesktopcomponent.R.layout.item_theme_detail_widget, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeDetailWidgetBinding bind(@NonNull View rootView) {
        // id 记录最后查找的控件，缺失时用于报错
        int id;
        // Each failed lookup breaks out to the shared error path after the block, with id still
        // holding the view that was looked up last.
        missingId:
        {
            id = com.prirovio.fundesktopcomponent.R.id.iv_cover;
            ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = com.prirovio.fundesktopcomponent.R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root throws
            // ClassCastException here.
            return new ItemThemeDetailWidgetBinding((LinearLayout) rootView, ivCover, tvName);
        }
        // If iv_cover is found but tv_name is not, id holds the tv_name id, so the message names
        // that resource.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
