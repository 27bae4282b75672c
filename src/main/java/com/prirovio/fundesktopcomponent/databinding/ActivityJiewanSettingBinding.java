/*
 * Binds activity_jiewan_setting, holding its LinearLayout root together with a back image, a
 * SlideButton named jiewanSwitch and two text views. inflate creates the tree and passes it to
 * bind. bind requires all four children and throws with the first missing id's resource name
 * instead of returning a partial binding.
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
 * Layout {@code activity_jiewan_setting.xml}
 */
public final class ActivityJiewanSettingBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    /**
     * Typed as the project's SlideButton, so the element with id jiewanSwitch in the layout must
     * be that class or a subclass. Otherwise the assignment from findChildViewById fails with a
     * ClassCastException.
     */
    @NonNull
    public final com.prirovio.fundesktopcomponent.widget.SlideButton jiewanSwitch;
    @NonNull
    public final android.widget.TextView openOverlayTv;
    @NonNull
    public final android.widget.TextView bottomTipTv;

    private ActivityJiewanSettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull com.prirovio.fundesktopcomponent.widget.SlideButton jiewanSwitch, @NonNull android.widget.TextView openOverlayTv, @NonNull android.widget.TextView bottomTipTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.jiewanSwitch = jiewanSwitch;
        this.openOverlayTv = openOverlayTv;
        this.bottomTipTv = bottomTipTv;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJiewanSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJiewanSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the result is this layout's root; the addView below runs only on
        // request and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_jiewan_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJiewanSettingBinding bind(@NonNull View rootView) {
        int id;
        // Checks run backIv, jiewanSwitch, openOverlayTv, bottomTipTv, and the first null breaks
        // to the throw. So if openOverlayTv is missing, bottomTipTv is never looked up and the
        // message names openOverlayTv.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.jiewanSwitch;
            com.prirovio.fundesktopcomponent.widget.SlideButton jiewanSwitch = ViewBindings.findChildViewById(rootView, id);
            if (jiewanSwitch == null) {
                break missingId;
            }

            id = R.id.openOverlayTv;
            android.widget.TextView openOverlayTv = ViewBindings.findChildViewById(rootView, id);
            if (openOverlayTv == null) {
                break missingId;
            }

            id = R.id.bottomTipTv;
            android.widget.TextView bottomTipTv = ViewBindings.findChildViewById(rootView, id);
            if (bottomTipTv == null) {
                break missingId;
            }

            return new ActivityJiewanSettingBinding((android.widget.LinearLayout) rootView, backIv, jiewanSwitch, openOverlayTv, bottomTipTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
