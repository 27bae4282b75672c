/*
 * Binds a wallpaper entry of the theme apply screen: a ConstraintLayout root with a set text, a
 * cover image and a name. Both inflate overloads lead to bind, which looks up btn_set, iv_cover
 * and tv_name in that order. It either returns a binding holding all three or throws, naming the
 * first missing id.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_theme_apply_wallpaper.xml}，应用主题时的壁纸条目。
 */
public final class ItemThemeApplyWallpaperBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Declared as TextView, so the layout element with id btn_set must be a TextView or a
     * subclass.
     */
    @NonNull
    public final TextView btnSet;
    @NonNull
    public final ShapeableImageView ivCover;
    @NonNull
    public final TextView tvName;

    private ItemThemeApplyWallpaperBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnSet,
            @NonNull ShapeableImageView ivCover,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.btnSet = btnSet;
        this.ivCover = ivCover;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeApplyWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeApplyWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view as the entry root; the addView that
        // follows does the attaching when asked.
        View root = inflater.inflate(R.layout.item_theme_apply_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeApplyWallpaperBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any null lookup jump straight to the error path with id still
        // holding the failed id. For example, a missing iv_cover leaves id at R.id.iv_cover and
        // tv_name untested.
        missingId: {
            id = R.id.btn_set;
            TextView btnSet = ViewBindings.findChildViewById(rootView, id);
            if (btnSet == null) {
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

            return new ItemThemeApplyWallpaperBinding((ConstraintLayout) rootView, btnSet, ivCover, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
