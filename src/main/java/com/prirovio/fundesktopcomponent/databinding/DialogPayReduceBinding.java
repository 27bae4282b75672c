/*
 * Binds the dialog_pay_reduce layout, exposing ten children under a LinearLayout root: two
 * LinearLayouts, three ImageViews and five TextViews. inflate creates the tree and hands it to
 * bind. bind checks each id in a fixed order and throws on the first one absent, naming its
 * resource. Only when all ten are found does bind build the instance, so every field it stores is
 * non-null.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_pay_reduce.xml}
 */
public final class DialogPayReduceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout topLayout;
    /**
     * Stored under the plain id layout, separate from topLayout and from the root.
     */
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView reducePriceTv;
    /**
     * Minutes, seconds and milliseconds are three separate text views; this class sets no text, so
     * whatever fills them must update each one itself.
     */
    @NonNull
    public final TextView minuteTv;
    @NonNull
    public final TextView secondTv;
    @NonNull
    public final TextView millisecondTv;
    @NonNull
    public final ImageView qipaoIv;
    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final TextView confirmTv;

    /**
     * Five of these parameters are TextViews; passing them in a different order compiles but binds
     * the wrong fields, so this list must match the call in bind.
     */
    private DialogPayReduceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topLayout, @NonNull LinearLayout layout, @NonNull ImageView image, @NonNull TextView reducePriceTv, @NonNull TextView minuteTv, @NonNull TextView secondTv, @NonNull TextView millisecondTv, @NonNull ImageView qipaoIv, @NonNull ImageView closeIv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.layout = layout;
        this.image = image;
        this.reducePriceTv = reducePriceTv;
        this.minuteTv = minuteTv;
        this.secondTv = secondTv;
        this.millisecondTv = millisecondTv;
        this.qipaoIv = qipaoIv;
        this.closeIv = closeIv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPayReduceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPayReduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; attachment is done in the next step so
        // the root is returned.
        View root = inflater.inflate(R.layout.dialog_pay_reduce, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPayReduceBinding bind(@NonNull View rootView) {
        // Holds the id being searched; the error path reads it to say which view is missing.
        int id;
        missingId: {
            // Ten lookups follow in a fixed order; the first absent one ends the block and later
            // ones are never tried.
            id = R.id.topLayout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.reducePriceTv;
            TextView reducePriceTv = ViewBindings.findChildViewById(rootView, id);
            if (reducePriceTv == null) {
                break missingId;
            }

            id = R.id.minuteTv;
            TextView minuteTv = ViewBindings.findChildViewById(rootView, id);
            if (minuteTv == null) {
                break missingId;
            }

            id = R.id.secondTv;
            TextView secondTv = ViewBindings.findChildViewById(rootView, id);
            if (secondTv == null) {
                break missingId;
            }

            // If millisecondTv is absent, id is R.id.millisecondTv at the break, so the error
            // names it even when qipaoIv, closeIv or confirmTv are also absent.
            id = R.id.millisecondTv;
            TextView millisecondTv = ViewBindings.findChildViewById(rootView, id);
            if (millisecondTv == null) {
                break missingId;
            }

            id = R.id.qipaoIv;
            ImageView qipaoIv = ViewBindings.findChildViewById(rootView, id);
            if (qipaoIv == null) {
                break missingId;
            }

            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the cast needs the root to be a
            // LinearLayout.
            return new DialogPayReduceBinding((LinearLayout) rootView, topLayout, layout, image, reducePriceTv, minuteTv, secondTv, millisecondTv, qipaoIv, closeIv, confirmTv);
        }
        // Converts the failing id to its resource name, so the message points at the exact entry
        // in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
