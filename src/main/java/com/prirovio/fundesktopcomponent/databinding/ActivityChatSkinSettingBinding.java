/*
 * Binds R.layout.activity_chat_skin_setting to a LinearLayout root and eleven required
 * descendants: two SlideButton views, two SeekBars, six TextViews and an ImageView. Creation runs
 * through inflate, which inflates the layout and optionally adds it to a parent, then bind, which
 * looks up every id in a fixed order. bind calls the private constructor only when all ids are
 * found. The first absent id ends the lookup and is reported in a thrown NullPointerException.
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
 * Layout {@code activity_chat_skin_setting.xml}
 */
public final class ActivityChatSkinSettingBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. Its LinearLayout type matches the cast in bind.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    /**
     * The view with this id in the layout must be a SlideButton or a subclass, or the typed
     * assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final com.prirovio.fundesktopcomponent.widget.SlideButton wechatSwitch;
    @NonNull
    public final com.prirovio.fundesktopcomponent.widget.SlideButton qqSwitch;
    /**
     * The binding holds only the SeekBar reference. Its range, progress and listeners are not
     * touched by this class.
     */
    @NonNull
    public final android.widget.SeekBar wechatAlphaSeekBar;
    @NonNull
    public final android.widget.SeekBar qqAlphaSeekBar;
    /**
     * Nothing in this class links this TextView to a SeekBar; any such pairing is made by callers.
     */
    @NonNull
    public final android.widget.TextView wechatAlphaValueTv;
    @NonNull
    public final android.widget.TextView qqAlphaValueTv;
    @NonNull
    public final android.widget.TextView openUsageAccessTv;
    @NonNull
    public final android.widget.TextView openOverlayTv;
    @NonNull
    public final android.widget.TextView checkJiaochengTv;
    @NonNull
    public final android.widget.TextView bottomTipTv;

    /**
     * Takes the eleven views in the same order bind finds them and only stores them.
     */
    private ActivityChatSkinSettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull com.prirovio.fundesktopcomponent.widget.SlideButton wechatSwitch, @NonNull com.prirovio.fundesktopcomponent.widget.SlideButton qqSwitch, @NonNull android.widget.SeekBar wechatAlphaSeekBar, @NonNull android.widget.SeekBar qqAlphaSeekBar, @NonNull android.widget.TextView wechatAlphaValueTv, @NonNull android.widget.TextView qqAlphaValueTv, @NonNull android.widget.TextView openUsageAccessTv, @NonNull android.widget.TextView openOverlayTv, @NonNull android.widget.TextView checkJiaochengTv, @NonNull android.widget.TextView bottomTipTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.wechatSwitch = wechatSwitch;
        this.qqSwitch = qqSwitch;
        this.wechatAlphaSeekBar = wechatAlphaSeekBar;
        this.qqAlphaSeekBar = qqAlphaSeekBar;
        this.wechatAlphaValueTv = wechatAlphaValueTv;
        this.qqAlphaValueTv = qqAlphaValueTv;
        this.openUsageAccessTv = openUsageAccessTv;
        this.openOverlayTv = openOverlayTv;
        this.checkJiaochengTv = checkJiaochengTv;
        this.bottomTipTv = bottomTipTv;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Parentless overload: delegates with a null parent and no attach.
     */
    @NonNull
    public static ActivityChatSkinSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatSkinSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take layout parameters from parent, while
        // leaving the attach decision to the addView below.
        View root = inflater.inflate(R.layout.activity_chat_skin_setting, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null. bind runs
            // after the add, so a lookup failure leaves the root already in parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatSkinSettingBinding bind(@NonNull View rootView) {
        int id;
        // Each assignment to id comes before its lookup, so a break leaves id at the first view
        // not found. For example, if wechatAlphaSeekBar is missing, the seven later ids stay
        // unchecked and the message names wechatAlphaSeekBar.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.wechatSwitch;
            com.prirovio.fundesktopcomponent.widget.SlideButton wechatSwitch = ViewBindings.findChildViewById(rootView, id);
            if (wechatSwitch == null) {
                break missingId;
            }

            id = R.id.qqSwitch;
            com.prirovio.fundesktopcomponent.widget.SlideButton qqSwitch = ViewBindings.findChildViewById(rootView, id);
            if (qqSwitch == null) {
                break missingId;
            }

            id = R.id.wechatAlphaSeekBar;
            android.widget.SeekBar wechatAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (wechatAlphaSeekBar == null) {
                break missingId;
            }

            id = R.id.qqAlphaSeekBar;
            android.widget.SeekBar qqAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (qqAlphaSeekBar == null) {
                break missingId;
            }

            id = R.id.wechatAlphaValueTv;
            android.widget.TextView wechatAlphaValueTv = ViewBindings.findChildViewById(rootView, id);
            if (wechatAlphaValueTv == null) {
                break missingId;
            }

            id = R.id.qqAlphaValueTv;
            android.widget.TextView qqAlphaValueTv = ViewBindings.findChildViewById(rootView, id);
            if (qqAlphaValueTv == null) {
                break missingId;
            }

            id = R.id.openUsageAccessTv;
            android.widget.TextView openUsageAccessTv = ViewBindings.findChildViewById(rootView, id);
            if (openUsageAccessTv == null) {
                break missingId;
            }

            id = R.id.openOverlayTv;
            android.widget.TextView openOverlayTv = ViewBindings.findChildViewById(rootView, id);
            if (openOverlayTv == null) {
                break missingId;
            }

            id = R.id.checkJiaochengTv;
            android.widget.TextView checkJiaochengTv = ViewBindings.findChildViewById(rootView, id);
            if (checkJiaochengTv == null) {
                break missingId;
            }

            id = R.id.bottomTipTv;
            android.widget.TextView bottomTipTv = ViewBindings.findChildViewById(rootView, id);
            if (bottomTipTv == null) {
                break missingId;
            }

            // Reached only after all eleven lookups returned non-null. The cast requires a
            // LinearLayout root.
            return new ActivityChatSkinSettingBinding((android.widget.LinearLayout) rootView, backIv, wechatSwitch, qqSwitch, wechatAlphaSeekBar, qqAlphaSeekBar, wechatAlphaValueTv, qqAlphaValueTv, openUsageAccessTv, openOverlayTv, checkJiaochengTv, bottomTipTv);
        }
        // Maps the leftover id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
