/*
 * Wraps the search keyword layout, whose root view is itself the keyword TextView, so getRoot and
 * tvKeyword return the same object. inflate creates the view and passes it to bind, which needs no
 * id lookup and only casts the root.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code item_search_keyword.xml}，搜索关键词条目，根视图即 TextView。
 */
public final class ItemSearchKeywordBinding implements ViewBinding {
    private final TextView rootView;

    @NonNull
    public final TextView tvKeyword;

    private ItemSearchKeywordBinding(@NonNull TextView rootView, @NonNull TextView tvKeyword) {
        this.rootView = rootView;
        this.tvKeyword = tvKeyword;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_search_keyword, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchKeywordBinding bind(@NonNull View rootView) {
        // The explicit null check takes the place of an id lookup, so a null root fails with a
        // NullPointerException naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the given root is not a TextView; both fields then
        // point at this one view.
        TextView tvKeyword = (TextView) rootView;
        return new ItemSearchKeywordBinding((TextView) rootView, tvKeyword);
    }
}
