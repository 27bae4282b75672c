/*
 * Holds typed references to the keyword and rank text views of the hot search row layout, whose
 * root is a LinearLayout. Both inflate overloads end in bind, which looks up each required child
 * by id. It then either builds the binding or throws, naming the first missing id. The fields are
 * final and set once in the private constructor, so a binding always refers to the view tree it
 * was bound to.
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

import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_search_hot.xml}，热搜条目。
 */
public final class ItemSearchHotBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvKeyword;
    @NonNull
    public final TextView tvRank;

    private ItemSearchHotBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvKeyword,
            @NonNull TextView tvRank) {
        this.rootView = rootView;
        this.tvKeyword = tvKeyword;
        this.tvRank = tvRank;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false even when attaching, because LayoutInflater returns the parent
        // rather than the new view when it attaches. The parent still supplies layout params, and
        // the if below adds the view.
        View root = inflater.inflate(R.layout.item_search_hot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchHotBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the id last tried, so a break leaves it naming the first missing view. For
        // example, with tvKeyword present but tvRank absent, the message names tvRank.
        missingId: {
            id = R.id.tvKeyword;
            TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
            if (tvKeyword == null) {
                break missingId;
            }

            id = R.id.tvRank;
            TextView tvRank = ViewBindings.findChildViewById(rootView, id);
            if (tvRank == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ItemSearchHotBinding((LinearLayout) rootView, tvKeyword, tvRank);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
