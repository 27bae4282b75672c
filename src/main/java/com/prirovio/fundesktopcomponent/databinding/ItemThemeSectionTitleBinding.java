/*
 * Binds the item_theme_section_title layout, a LinearLayout root holding a number label and a
 * title label, so callers reach them as fields. inflate creates the layout detached, optionally
 * adds it to parent, and passes the root to bind. bind resolves the number label first, then the
 * title. A missing label ends in an exception naming its resource.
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

/**
 * 布局 {@code item_theme_section_title} 的 ViewBinding。
 *
 * <p>{@link #tvSectionNum} 显示序号，{@link #tvSectionTitle} 显示标题。
 */
public final class ItemThemeSectionTitleBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSectionNum;

    @NonNull
    public final TextView tvSectionTitle;

    private ItemThemeSectionTitleBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextView tvSectionNum,
                                         @NonNull TextView tvSectionTitle) {
        this.rootView = rootView;
        this.tvSectionNum = tvSectionNum;
        this.tvSectionTitle = tvSectionTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemeSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemeSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Attach is always false here so the returned view is the layout root, not parent.
        // Attaching is done by the addView call below.
        View root = inflater.inflate(com.prirovio.fundesktopcomponent.R.layout.item_theme_section_title, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemeSectionTitleBinding bind(@NonNull View rootView) {
        // id 记录最后查找的控件，缺失时用于报错
        int id;
        // Breaking out of this label skips the constructor and falls through to the error path,
        // which reads id.
        missingId:
        {
            id = com.prirovio.fundesktopcomponent.R.id.tv_section_num;
            TextView tvSectionNum = ViewBindings.findChildViewById(rootView, id);
            if (tvSectionNum == null) {
                break missingId;
            }

            // id is overwritten only after the number label is found. A failure at this point
            // therefore reports tv_section_title, while a failure above reports tv_section_num.
            id = com.prirovio.fundesktopcomponent.R.id.tv_section_title;
            TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSectionTitle == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemThemeSectionTitleBinding((LinearLayout) rootView, tvSectionNum, tvSectionTitle);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
