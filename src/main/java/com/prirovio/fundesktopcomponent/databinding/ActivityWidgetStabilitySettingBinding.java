/*
 * Wraps the activity_widget_stability_setting layout: a back icon and three text views named for
 * battery, notification and auto-start, under a LinearLayout root. Widget types are written fully
 * qualified instead of imported, but the flow matches the other holders: inflate creates the tree
 * and bind checks every id before building the holder.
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
 * Layout {@code activity_widget_stability_setting.xml}
 */
public final class ActivityWidgetStabilitySettingBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    @NonNull
    public final android.widget.TextView openBatteryTv;
    @NonNull
    public final android.widget.TextView openNotificationTv;
    @NonNull
    public final android.widget.TextView openAutoStartTv;

    /**
     * Private so that instances come only from bind, after every view has been confirmed present.
     */
    private ActivityWidgetStabilitySettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull android.widget.TextView openBatteryTv, @NonNull android.widget.TextView openNotificationTv, @NonNull android.widget.TextView openAutoStartTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.openBatteryTv = openBatteryTv;
        this.openNotificationTv = openNotificationTv;
        this.openAutoStartTv = openAutoStartTv;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWidgetStabilitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and returns a binding whose root is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWidgetStabilitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_widget_stability_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWidgetStabilitySettingBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the throw below. id keeps the
        // failing resource id, so with the first three found and openAutoStartTv absent, the
        // message names openAutoStartTv.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.openBatteryTv;
            android.widget.TextView openBatteryTv = ViewBindings.findChildViewById(rootView, id);
            if (openBatteryTv == null) {
                break missingId;
            }

            id = R.id.openNotificationTv;
            android.widget.TextView openNotificationTv = ViewBindings.findChildViewById(rootView, id);
            if (openNotificationTv == null) {
                break missingId;
            }

            id = R.id.openAutoStartTv;
            android.widget.TextView openAutoStartTv = ViewBindings.findChildViewById(rootView, id);
            if (openAutoStartTv == null) {
                break missingId;
            }

            return new ActivityWidgetStabilitySettingBinding((android.widget.LinearLayout) rootView, backIv, openBatteryTv, openNotificationTv, openAutoStartTv);
        }
        // getResourceName turns the integer id into a package:type/entry string for the message;
        // it throws Resources.NotFoundException itself if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by returning null, so callers never
        // receive a partly filled holder.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
