/*
 * Binds activity_keyboard_skin_setting, keeping its LinearLayout root and five required children:
 * a back image, a SlideButton, a SeekBar and two text views. inflate produces the tree from the
 * layout and passes it to bind. bind resolves the children one by one and returns a binding only
 * when all five are present, otherwise throwing a NullPointerException that names the first
 * missing id.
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
 * Layout {@code activity_keyboard_skin_setting.xml}
 */
public final class ActivityKeyboardSkinSettingBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    @NonNull
    public final com.prirovio.fundesktopcomponent.widget.SlideButton keyboardSwitch;
    /**
     * Only the SeekBar view is bound here; its range and progress come from the layout or from
     * callers. alphaValueTv is a separate view, and nothing in this class keeps the two in step.
     */
    @NonNull
    public final android.widget.SeekBar alphaSeekBar;
    @NonNull
    public final android.widget.TextView alphaValueTv;
    @NonNull
    public final android.widget.TextView openAccessibilityTv;

    /**
     * Private; bind is the sole caller and only passes views it has checked for null.
     */
    private ActivityKeyboardSkinSettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull com.prirovio.fundesktopcomponent.widget.SlideButton keyboardSwitch, @NonNull android.widget.SeekBar alphaSeekBar, @NonNull android.widget.TextView alphaValueTv, @NonNull android.widget.TextView openAccessibilityTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.keyboardSwitch = keyboardSwitch;
        this.alphaSeekBar = alphaSeekBar;
        this.alphaValueTv = alphaValueTv;
        this.openAccessibilityTv = openAccessibilityTv;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityKeyboardSkinSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): with no parent, no LayoutParams are
        // generated for the root and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKeyboardSkinSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_keyboard_skin_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityKeyboardSkinSettingBinding bind(@NonNull View rootView) {
        int id;
        // The searches go backIv, keyboardSwitch, alphaSeekBar, alphaValueTv, openAccessibilityTv,
        // and the first null jumps to the throw. For example, a layout without alphaSeekBar fails
        // with that id after backIv and keyboardSwitch have resolved.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.keyboardSwitch;
            com.prirovio.fundesktopcomponent.widget.SlideButton keyboardSwitch = ViewBindings.findChildViewById(rootView, id);
            if (keyboardSwitch == null) {
                break missingId;
            }

            id = R.id.alphaSeekBar;
            android.widget.SeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (alphaSeekBar == null) {
                break missingId;
            }

            id = R.id.alphaValueTv;
            android.widget.TextView alphaValueTv = ViewBindings.findChildViewById(rootView, id);
            if (alphaValueTv == null) {
                break missingId;
            }

            id = R.id.openAccessibilityTv;
            android.widget.TextView openAccessibilityTv = ViewBindings.findChildViewById(rootView, id);
            if (openAccessibilityTv == null) {
                break missingId;
            }

            return new ActivityKeyboardSkinSettingBinding((android.widget.LinearLayout) rootView, backIv, keyboardSwitch, alphaSeekBar, alphaValueTv, openAccessibilityTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
