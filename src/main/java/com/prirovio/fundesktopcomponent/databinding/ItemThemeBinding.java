/*
 * Binds the theme card layout: a ConstraintLayout root holding a cover image, a free marker image,
 * a title and a subtitle. Both inflate overloads route through bind, which looks up iv_cover,
 * iv_free, tv_subtitle and tv_title in that order. It builds the binding only when every one is
 * present. The first absent id ends the search and is reported by resource name in a
 * NullPointerException, so a returned binding never holds null views.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_theme.xml}，主题卡片。
 */
public final class ItemThemeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView ivCover;
    /**
     * A plain ImageView, unlike the ShapeableImageView cover, so the iv_free element can be any
     * ImageView or subclass.
     */
    @NonNull
    public final ImageView ivFree;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;

    private ItemThemeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView ivCover,
            @NonNull ImageView ivFree,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivFree = ivFree;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, since attaching during inflation would make the call
        // return the parent instead of the card; the if below attaches it.
        View root = inflater.inflate(R.layout.item_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeBinding bind(@NonNull View rootView) {
        int id;
        // id follows the lookup in progress. For example, if iv_free is missing, the break leaves
        // id at R.id.iv_free and the text fields are not searched.
        missingId: {
            id = R.id.iv_cover;
            ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_free;
            ImageView ivFree = ViewBindings.findChildViewById(rootView, id);
            if (ivFree == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemThemeBinding((ConstraintLayout) rootView, ivCover, ivFree, tvSubtitle, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
