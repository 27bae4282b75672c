/*
 * Binds dialog_time_picker: two TextViews and a NumberPicker inside a LinearLayout root. inflate
 * creates the tree and hands it to bind. bind finds each child and builds the binding only if all
 * three exist. Otherwise it throws with the missing view's resource name.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_time_picker.xml}
 */
public final class DialogTimePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvFinish;
    /**
     * Only the reference is held. The NumberPicker's range, values and listeners are left to the
     * caller.
     */
    @NonNull
    public final NumberPicker numberPicker;

    private DialogTimePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvFinish, @NonNull NumberPicker numberPicker) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvFinish = tvFinish;
        this.numberPicker = numberPicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so layout params can be resolved, while attachment is left to the
        // explicit addView. That call needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTimePickerBinding bind(@NonNull View rootView) {
        int id;
        // Example: in a layout where tv_cancel exists but tv_finish does not, the block breaks at
        // the second check with id = R.id.tv_finish, and number_picker is never searched.
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.number_picker;
            NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
            if (numberPicker == null) {
                break missingId;
            }

            // Unchecked cast. A root other than LinearLayout raises ClassCastException instead of
            // the missing-view error.
            return new DialogTimePickerBinding((LinearLayout) rootView, tvCancel, tvFinish, numberPicker);
        }
        // Converts the ID captured at the break into a readable name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
