/*
 * Binds R.layout.activity_chat_skin_list: a LinearLayout root and six required descendants,
 * including two RecyclerViews and a SwipeRefreshLayout. inflate creates the tree and calls bind.
 * bind resolves the ids in order and throws, naming the first one that is absent, so a returned
 * binding always has every field set.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code activity_chat_skin_list.xml}
 */
public final class ActivityChatSkinListBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    @NonNull
    public final android.widget.TextView tutorialTv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewTab;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContent;
    /**
     * refreshLayout and rvContent are looked up independently from the root. Whether one contains
     * the other is decided by the layout, not by this class.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    /**
     * Typed as plain View, so any view class in the layout satisfies this lookup. Callers get only
     * View methods unless they cast.
     */
    @NonNull
    public final android.view.View noResultLayout;

    private ActivityChatSkinListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull android.widget.TextView tutorialTv, @NonNull androidx.recyclerview.widget.RecyclerView recyclerViewTab, @NonNull androidx.recyclerview.widget.RecyclerView rvContent, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, @NonNull android.view.View noResultLayout) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.tutorialTv = tutorialTv;
        this.recyclerViewTab = recyclerViewTab;
        this.rvContent = rvContent;
        this.refreshLayout = refreshLayout;
        this.noResultLayout = noResultLayout;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and attaches nothing.
     */
    @NonNull
    public static ActivityChatSkinListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatSkinListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag is always false; attaching happens below. When attachToParent
        // is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.activity_chat_skin_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatSkinListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it at the failing id. For example, if
        // rv_content is missing, id holds R.id.rv_content and refreshLayout and noResultLayout are
        // never searched.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.tutorialTv;
            android.widget.TextView tutorialTv = ViewBindings.findChildViewById(rootView, id);
            if (tutorialTv == null) {
                break missingId;
            }

            id = R.id.recyclerViewTab;
            androidx.recyclerview.widget.RecyclerView recyclerViewTab = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewTab == null) {
                break missingId;
            }

            id = R.id.rv_content;
            androidx.recyclerview.widget.RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.noResultLayout;
            android.view.View noResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (noResultLayout == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. The cast to LinearLayout throws
            // ClassCastException for any other root type.
            return new ActivityChatSkinListBinding((android.widget.LinearLayout) rootView, backIv, tutorialTv, recyclerViewTab, rvContent, refreshLayout, noResultLayout);
        }
        // Turns the numeric id left by the failed step into its package-qualified resource name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
