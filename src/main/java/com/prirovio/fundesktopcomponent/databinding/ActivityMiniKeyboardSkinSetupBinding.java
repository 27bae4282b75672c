/*
 * Holds the views of the inflated activity_mini_keyboard_skin_setup layout: a LinearLayout root
 * plus two ImageViews, a SeekBar and a TextView. Both inflate overloads end in bind. bind checks
 * the four ids in order and, on the first one that is missing, throws instead of returning a
 * partly filled binding. The private constructor stores the views once, so every instance has all
 * four views non-null.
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
 * Layout {@code activity_mini_keyboard_skin_setup.xml}
 */
public final class ActivityMiniKeyboardSkinSetupBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    @NonNull
    public final android.widget.ImageView ivDragHint;
    @NonNull
    public final android.widget.SeekBar seekAlpha;
    @NonNull
    public final android.widget.TextView tvSet;

    private ActivityMiniKeyboardSkinSetupBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull android.widget.ImageView ivDragHint, @NonNull android.widget.SeekBar seekAlpha, @NonNull android.widget.TextView tvSet) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.ivDragHint = ivDragHint;
        this.seekAlpha = seekAlpha;
        this.tvSet = tvSet;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMiniKeyboardSkinSetupBinding inflate(@NonNull LayoutInflater inflater) {
        // This form leaves the root detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMiniKeyboardSkinSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but not attaching keeps the returned view as the inflated root while
        // still giving it layout params suited to that parent. A caller asking to attach must
        // supply a non-null parent, since addView is then called on it.
        View root = inflater.inflate(R.layout.activity_mini_keyboard_skin_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMiniKeyboardSkinSetupBinding bind(@NonNull View rootView) {
        // Each step overwrites this before its lookup, so after a break it holds the id of the
        // view that was not found.
        int id;
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.iv_drag_hint;
            android.widget.ImageView ivDragHint = ViewBindings.findChildViewById(rootView, id);
            if (ivDragHint == null) {
                break missingId;
            }

            id = R.id.seek_alpha;
            // findChildViewById is generic, so if a view with this id exists but is not a SeekBar,
            // the assignment throws ClassCastException rather than breaking out.
            android.widget.SeekBar seekAlpha = ViewBindings.findChildViewById(rootView, id);
            if (seekAlpha == null) {
                break missingId;
            }

            id = R.id.tv_set;
            android.widget.TextView tvSet = ViewBindings.findChildViewById(rootView, id);
            if (tvSet == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout for this cast to succeed.
            return new ActivityMiniKeyboardSkinSetupBinding((android.widget.LinearLayout) rootView, backIv, ivDragHint, seekAlpha, tvSet);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows a
        // readable name such as the seek_alpha entry, not a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
