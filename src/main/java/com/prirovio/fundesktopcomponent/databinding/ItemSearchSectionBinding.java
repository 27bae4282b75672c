/*
 * Binds the search section header row, a ConstraintLayout root with a section title view and a
 * more view. Both inflate overloads end in bind, which finds tvMore first and tvSection second. It
 * constructs the binding only when both exist; otherwise it throws with the missing id's resource
 * name.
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

import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_search_section.xml}，搜索分组标题行。
 */
public final class ItemSearchSectionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvSection;

    private ItemSearchSectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvMore,
            @NonNull TextView tvSection) {
        this.rootView = rootView;
        this.tvMore = tvMore;
        this.tvSection = tvSection;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is done by hand so that the
        // returned root is the header view itself, which bind expects.
        View root = inflater.inflate(R.layout.item_search_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchSectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvMore;
            TextView tvMore = ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.tvSection;
            TextView tvSection = ViewBindings.findChildViewById(rootView, id);
            if (tvSection == null) {
                break missingId;
            }

            return new ItemSearchSectionBinding((ConstraintLayout) rootView, tvMore, tvSection);
        }
        // Reached only through a break, when id names the view that was not found. For a layout
        // lacking tvMore, the lookup stops before tvSection is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
