/*
 * Binds an icon entry of the theme detail page, a LinearLayout root with an icon image and a name
 * label. inflate creates the entry, and bind finds iv_icon, then tv_name. It returns the binding
 * when both exist and otherwise throws with the missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_theme_detail_icon.xml}，详情页图标条目。
 */
public final class ItemThemeDetailIconBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvName;

    private ItemThemeDetailIconBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeDetailIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeDetailIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the return value is the entry's LinearLayout root, which bind
        // casts; attaching, if requested, happens right after.
        View root = inflater.inflate(R.layout.item_theme_detail_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeDetailIconBinding bind(@NonNull View rootView) {
        int id;
        // The block exits normally only through the return. A break leaves id at the failed
        // lookup, for example R.id.tv_name when the icon is found but the label is not.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast to LinearLayout fails with ClassCastException if the layout's root is
            // another type.
            return new ItemThemeDetailIconBinding((LinearLayout) rootView, ivIcon, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
