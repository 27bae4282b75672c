/*
 * Binds the image-and-text search result row: a ConstraintLayout root holding an icon, a name, a
 * description and a confirm text. inflate delegates to bind, which resolves the four children in
 * the order icon, confirm, desc, name. It builds the binding only when all four are found. A
 * missing child stops the lookup at that point and becomes a NullPointerException whose message
 * carries the resource name of the id that failed.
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
 * Layout {@code item_search_row.xml}，搜索结果图文行。
 */
public final class ItemSearchRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView ivIcon;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvName;

    private ItemSearchRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView ivIcon,
            @NonNull TextView tvConfirm,
            @NonNull TextView tvDesc,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvConfirm = tvConfirm;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, because attaching there would make inflate
        // return the parent; the if below adds the row instead.
        View root = inflater.inflate(R.layout.item_search_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchRowBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view just tried.
        // For example, if ivIcon and tvConfirm resolve but tvDesc does not, the error names tvDesc
        // and tvName is never looked up.
        missingId: {
            id = R.id.ivIcon;
            ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a ConstraintLayout; any other type
            // fails here with ClassCastException.
            return new ItemSearchRowBinding((ConstraintLayout) rootView, ivIcon, tvConfirm, tvDesc, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
