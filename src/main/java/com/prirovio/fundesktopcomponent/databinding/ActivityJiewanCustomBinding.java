/*
 * Binds activity_jiewan_custom, a LinearLayout root with a back image, two text views and ten
 * image slots numbered 01 to 10, all of which must be present. Views come either from inflate,
 * which inflates the layout resource and calls bind, or from bind on an existing view. bind checks
 * the thirteen children one at a time in field order and builds the binding only after every one
 * is found, so no partially filled instance is returned. A missing child ends the search with a
 * NullPointerException carrying that id's resource name.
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
 * Layout {@code activity_jiewan_custom.xml}
 */
public final class ActivityJiewanCustomBinding implements ViewBinding {
    /**
     * bind casts the received view to this type, so the layout's top element must stay a
     * LinearLayout.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    @NonNull
    public final android.widget.TextView photoNumTv;
    @NonNull
    public final android.widget.TextView saveTv;
    /**
     * The ten target image fields are separate members rather than an array, so code that walks
     * them in order has to name each one. Their ids use underscores and two-digit suffixes, as in
     * iv_target_img_01.
     */
    @NonNull
    public final android.widget.ImageView ivTargetImg01;
    @NonNull
    public final android.widget.ImageView ivTargetImg02;
    @NonNull
    public final android.widget.ImageView ivTargetImg03;
    @NonNull
    public final android.widget.ImageView ivTargetImg04;
    @NonNull
    public final android.widget.ImageView ivTargetImg05;
    @NonNull
    public final android.widget.ImageView ivTargetImg06;
    @NonNull
    public final android.widget.ImageView ivTargetImg07;
    @NonNull
    public final android.widget.ImageView ivTargetImg08;
    @NonNull
    public final android.widget.ImageView ivTargetImg09;
    @NonNull
    public final android.widget.ImageView ivTargetImg10;

    /**
     * Private, so bind is the only way to create an instance, which is what guarantees that all
     * fourteen references are non-null.
     */
    private ActivityJiewanCustomBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull android.widget.TextView photoNumTv, @NonNull android.widget.TextView saveTv, @NonNull android.widget.ImageView ivTargetImg01, @NonNull android.widget.ImageView ivTargetImg02, @NonNull android.widget.ImageView ivTargetImg03, @NonNull android.widget.ImageView ivTargetImg04, @NonNull android.widget.ImageView ivTargetImg05, @NonNull android.widget.ImageView ivTargetImg06, @NonNull android.widget.ImageView ivTargetImg07, @NonNull android.widget.ImageView ivTargetImg08, @NonNull android.widget.ImageView ivTargetImg09, @NonNull android.widget.ImageView ivTargetImg10) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.photoNumTv = photoNumTv;
        this.saveTv = saveTv;
        this.ivTargetImg01 = ivTargetImg01;
        this.ivTargetImg02 = ivTargetImg02;
        this.ivTargetImg03 = ivTargetImg03;
        this.ivTargetImg04 = ivTargetImg04;
        this.ivTargetImg05 = ivTargetImg05;
        this.ivTargetImg06 = ivTargetImg06;
        this.ivTargetImg07 = ivTargetImg07;
        this.ivTargetImg08 = ivTargetImg08;
        this.ivTargetImg09 = ivTargetImg09;
        this.ivTargetImg10 = ivTargetImg10;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJiewanCustomBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent; the root then carries no LayoutParams from a
        // container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJiewanCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed regardless of attachToParent because inflating with true would return
        // parent instead of the layout root, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_jiewan_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJiewanCustomBinding bind(@NonNull View rootView) {
        int id;
        // Each id assignment comes before its search, so the failure path knows which id was
        // missing. For example, if iv_target_img_07 is absent, backIv, photoNumTv, saveTv and
        // slots 01 to 06 have been found, id holds R.id.iv_target_img_07, and slots 08 to 10 are
        // skipped.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.photoNumTv;
            android.widget.TextView photoNumTv = ViewBindings.findChildViewById(rootView, id);
            if (photoNumTv == null) {
                break missingId;
            }

            id = R.id.saveTv;
            android.widget.TextView saveTv = ViewBindings.findChildViewById(rootView, id);
            if (saveTv == null) {
                break missingId;
            }

            id = R.id.iv_target_img_01;
            android.widget.ImageView ivTargetImg01 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg01 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_02;
            android.widget.ImageView ivTargetImg02 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg02 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_03;
            android.widget.ImageView ivTargetImg03 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg03 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_04;
            android.widget.ImageView ivTargetImg04 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg04 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_05;
            android.widget.ImageView ivTargetImg05 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg05 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_06;
            android.widget.ImageView ivTargetImg06 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg06 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_07;
            android.widget.ImageView ivTargetImg07 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg07 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_08;
            android.widget.ImageView ivTargetImg08 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg08 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_09;
            android.widget.ImageView ivTargetImg09 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg09 == null) {
                break missingId;
            }

            id = R.id.iv_target_img_10;
            android.widget.ImageView ivTargetImg10 = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetImg10 == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. Since most are
            // ImageViews, swapping two of them would still compile but would bind the wrong slots.
            return new ActivityJiewanCustomBinding((android.widget.LinearLayout) rootView, backIv, photoNumTv, saveTv, ivTargetImg01, ivTargetImg02, ivTargetImg03, ivTargetImg04, ivTargetImg05, ivTargetImg06, ivTargetImg07, ivTargetImg08, ivTargetImg09, ivTargetImg10);
        }
        // Only reached by a break, so id is the id of the missing view. The thrown message is the
        // fixed prefix followed by that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
