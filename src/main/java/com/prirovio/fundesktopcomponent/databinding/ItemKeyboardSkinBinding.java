/*
 * Inflates or wraps the item_keyboard_skin layout and keeps typed references to its FrameLayout
 * root and two ImageViews, using fully qualified widget types instead of imports. Both inflate
 * overloads delegate to bind. bind resolves img_view and then iv_free, and either returns a fully
 * populated object or throws naming the first missing id.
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
 * Layout {@code item_keyboard_skin.xml}
 */
public final class ItemKeyboardSkinBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.ImageView imgView;
    @NonNull
    public final android.widget.ImageView ivFree;

    private ItemKeyboardSkinBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView imgView, @NonNull android.widget.ImageView ivFree) {
        this.rootView = rootView;
        this.imgView = imgView;
        this.ivFree = ivFree;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no container: there is no parent to build layout parameters, so the root's
     * layout_ attributes from XML are not applied.
     */
    @NonNull
    public static ItemKeyboardSkinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemKeyboardSkinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, so only the addView below attaches, while parent still
        // determines the layout parameters. attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_keyboard_skin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKeyboardSkinBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it on the first missing view and skips
        // the rest. For example, a missing img_view means iv_free is never looked up.
        missingId: {
            id = R.id.img_view;
            android.widget.ImageView imgView = ViewBindings.findChildViewById(rootView, id);
            if (imgView == null) {
                break missingId;
            }

            id = R.id.iv_free;
            android.widget.ImageView ivFree = ViewBindings.findChildViewById(rootView, id);
            if (ivFree == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root, otherwise ClassCastException.
            return new ItemKeyboardSkinBinding((android.widget.FrameLayout) rootView, imgView, ivFree);
        }
        // getResourceName turns the missing id into package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
