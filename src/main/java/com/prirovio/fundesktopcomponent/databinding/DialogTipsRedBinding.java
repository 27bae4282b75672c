/*
 * Binds dialog_tips_red, whose LinearLayout root contains an ImageView, a nested LinearLayout and
 * three TextViews, all found by ID. The inflate overloads produce the view tree and pass it to
 * bind. bind checks the five children in a fixed order and either constructs the binding or
 * throws, naming the first one it could not find.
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
 * Layout {@code dialog_tips_red.xml}
 */
public final class DialogTipsRedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeIv;
    /**
     * findChildViewById searches the whole subtree, so vipXeiYi and xufeiXieyiTv are found whether
     * or not the XML nests them inside this layout.
     */
    @NonNull
    public final LinearLayout layoutXuFeiXieYi;
    @NonNull
    public final TextView vipXeiYi;
    @NonNull
    public final TextView xufeiXieyiTv;
    @NonNull
    public final TextView confirmTv;

    private DialogTipsRedBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv, @NonNull LinearLayout layoutXuFeiXieYi, @NonNull TextView vipXeiYi, @NonNull TextView xufeiXieyiTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.layoutXuFeiXieYi = layoutXuFeiXieYi;
        this.vipXeiYi = vipXeiYi;
        this.xufeiXieyiTv = xufeiXieyiTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipsRedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipsRedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. With attachToParent true, parent must be non-null, because
        // the addView call depends on it.
        View root = inflater.inflate(R.layout.dialog_tips_red, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTipsRedBinding bind(@NonNull View rootView) {
        int id;
        // Order of checks: closeIv, layoutXuFeiXieYi, vipXeiYi, xufeiXieyiTv, confirmTv. id always
        // holds the ID of the lookup just attempted.
        missingId: {
            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.layoutXuFeiXieYi;
            // findChildViewById is generic, so the result is cast to LinearLayout on assignment. A
            // view of another class with this ID raises ClassCastException rather than breaking
            // out.
            LinearLayout layoutXuFeiXieYi = ViewBindings.findChildViewById(rootView, id);
            if (layoutXuFeiXieYi == null) {
                break missingId;
            }

            id = R.id.vipXeiYi;
            TextView vipXeiYi = ViewBindings.findChildViewById(rootView, id);
            if (vipXeiYi == null) {
                break missingId;
            }

            id = R.id.xufeiXieyiTv;
            TextView xufeiXieyiTv = ViewBindings.findChildViewById(rootView, id);
            if (xufeiXieyiTv == null) {
                break missingId;
            }

            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            // Reached only after all five checks passed. The root is cast to LinearLayout to match
            // the field type.
            return new DialogTipsRedBinding((LinearLayout) rootView, closeIv, layoutXuFeiXieYi, vipXeiYi, xufeiXieyiTv, confirmTv);
        }
        // Example: if xufeiXieyiTv is the first absent view, id equals R.id.xufeiXieyiTv and its
        // resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
