/*
 * Wraps the transition-effect dialog layout and holds typed references to its seven required
 * children, four of which are themselves wrapped in item bindings. A caller either calls inflate,
 * which creates the view tree and hands it to bind, or calls bind directly on a tree it already
 * has. bind looks the children up in a fixed order and stops at the first one it cannot find. An
 * instance is therefore only built once every lookup has succeeded. All fields are final, so one
 * binding always describes the single view tree it was bound to.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_lenticular_transition_effect.xml}
 */
public final class DialogLenticularTransitionEffectBinding implements ViewBinding {
    /**
     * The layout's top-level view, reached only through getRoot; bind casts the view it is given
     * to LinearLayout, so the layout's root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSelectedEffect;
    /**
     * Each option field is a binding for an item layout rather than a plain view, giving typed
     * access to that option's inner views.
     */
    @NonNull
    public final ItemLenticularTransitionEffectBinding optionCrossfade;
    @NonNull
    public final ItemLenticularTransitionEffectBinding optionVerticalGlass;
    @NonNull
    public final ItemLenticularTransitionEffectBinding optionSlide;
    @NonNull
    public final ItemLenticularTransitionEffectBinding optionScale;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so from inside this
     * class no argument arrives as null.
     */
    private DialogLenticularTransitionEffectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSelectedEffect, @NonNull ItemLenticularTransitionEffectBinding optionCrossfade, @NonNull ItemLenticularTransitionEffectBinding optionVerticalGlass, @NonNull ItemLenticularTransitionEffectBinding optionSlide, @NonNull ItemLenticularTransitionEffectBinding optionScale, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.tvSelectedEffect = tvSelectedEffect;
        this.optionCrossfade = optionCrossfade;
        this.optionVerticalGlass = optionVerticalGlass;
        this.optionSlide = optionSlide;
        this.optionScale = optionScale;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLenticularTransitionEffectBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; without a parent the inflater
        // does not turn the root's layout_width and layout_height into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLenticularTransitionEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: the parent, if any, only supplies matching layout
        // params, and any attaching is done below so the returned view is the layout root rather
        // than the parent.
        View root = inflater.inflate(R.layout.dialog_lenticular_transition_effect, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, since it is dereferenced
            // here.
            parent.addView(root);
        }
        // Inflating and binding an existing tree go through the same lookups in bind.
        return bind(root);
    }

    @NonNull
    public static DialogLenticularTransitionEffectBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds exactly the id of the view that was
        // not found.
        int id;
        // Labelled block: a failed lookup breaks out to the error path below, and only a full pass
        // reaches the return inside it.
        missingId: {
            id = R.id.tv_selected_effect;
            TextView tvSelectedEffect = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedEffect == null) {
                break missingId;
            }

            id = R.id.option_crossfade;
            View optionCrossfadeView = ViewBindings.findChildViewById(rootView, id);
            if (optionCrossfadeView == null) {
                break missingId;
            }
            // The found container is handed to the item binding's own bind; any exception from
            // that nested bind passes straight out of this method.
            ItemLenticularTransitionEffectBinding optionCrossfade = ItemLenticularTransitionEffectBinding.bind(optionCrossfadeView);

            id = R.id.option_vertical_glass;
            View optionVerticalGlassView = ViewBindings.findChildViewById(rootView, id);
            if (optionVerticalGlassView == null) {
                break missingId;
            }
            ItemLenticularTransitionEffectBinding optionVerticalGlass = ItemLenticularTransitionEffectBinding.bind(optionVerticalGlassView);

            id = R.id.option_slide;
            View optionSlideView = ViewBindings.findChildViewById(rootView, id);
            if (optionSlideView == null) {
                break missingId;
            }
            ItemLenticularTransitionEffectBinding optionSlide = ItemLenticularTransitionEffectBinding.bind(optionSlideView);

            id = R.id.option_scale;
            View optionScaleView = ViewBindings.findChildViewById(rootView, id);
            if (optionScaleView == null) {
                break missingId;
            }
            ItemLenticularTransitionEffectBinding optionScale = ItemLenticularTransitionEffectBinding.bind(optionScaleView);

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // Looks up the id tvConfirm exactly as written, so the layout must declare that
            // spelling.
            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The cast runs only after all lookups pass; a root of any class other than
            // LinearLayout throws ClassCastException here.
            return new DialogLenticularTransitionEffectBinding((LinearLayout) rootView, tvSelectedEffect, optionCrossfade, optionVerticalGlass, optionSlide, optionScale, tvCancel, tvConfirm);
        }
        // Reached only by a break. If, say, the cancel text is absent, id still equals
        // R.id.tv_cancel, and the message ends with that id's resource name, in the form
        // package:id/tv_cancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
