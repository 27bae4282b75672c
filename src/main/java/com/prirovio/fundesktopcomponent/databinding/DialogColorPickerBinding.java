/*
 * Binds the dialog_color_picker layout, a LinearLayout root holding a close icon and the project's
 * ColorPickerView, into typed final fields. inflate produces the tree and passes it to bind. bind
 * looks up iv_close and then color_picker, and builds the binding only if both exist.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;
import com.prirovio.fundesktopcomponent.widget.ColorPickerView;

/**
 * Layout {@code dialog_color_picker.xml}
 */
public final class DialogColorPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;
    /**
     * The element with id color_picker must be a ColorPickerView or a subclass; otherwise the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ColorPickerView colorPicker;

    private DialogColorPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ColorPickerView colorPicker) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.colorPicker = colorPicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the layout root is returned. Attaching, when asked for,
        // happens through addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogColorPickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // iv_close is resolved first, so a layout missing both children reports iv_close.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.color_picker;
            ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
            if (colorPicker == null) {
                break missingId;
            }

            return new DialogColorPickerBinding((LinearLayout) rootView, ivClose, colorPicker);
        }
        // Converts the failing numeric id into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
