/*
 * Binds the dialog_select_wallpaper_type layout: four TextViews for desk, lock, all and cancel
 * under a LinearLayout root. Inflate creates the tree and passes the root to bind. Bind resolves
 * the four ids in order and constructs the binding only when all are found.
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
 * Layout {@code dialog_select_wallpaper_type.xml}
 */
public final class DialogSelectWallpaperTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDeskWallpaper;
    @NonNull
    public final TextView tvLockWallpaper;
    @NonNull
    public final TextView tvAllWallpaper;
    @NonNull
    public final TextView tvCancel;

    /**
     * The four TextView arguments have the same type, so only their order ties each view to its
     * field; it must match the call in bind.
     */
    private DialogSelectWallpaperTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDeskWallpaper, @NonNull TextView tvLockWallpaper, @NonNull TextView tvAllWallpaper, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.tvDeskWallpaper = tvDeskWallpaper;
        this.tvLockWallpaper = tvLockWallpaper;
        this.tvAllWallpaper = tvAllWallpaper;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectWallpaperTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the inflated tree detached, with no layout params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectWallpaperTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so this returns the layout root. Attaching is handled separately
        // below.
        View root = inflater.inflate(R.layout.dialog_select_wallpaper_type, parent, false);
        if (attachToParent) {
            // parent must be non-null on this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectWallpaperTypeBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out with id set to that view's id. The return at the end of the
        // block means the throw below runs only on failure.
        missingId: {
            // Lookups search the root's descendants only, in the order desk, lock, all, cancel.
            // The first absent one is reported.
            id = R.id.tv_desk_wallpaper;
            TextView tvDeskWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (tvDeskWallpaper == null) {
                break missingId;
            }

            id = R.id.tv_lock_wallpaper;
            TextView tvLockWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (tvLockWallpaper == null) {
                break missingId;
            }

            id = R.id.tv_all_wallpaper;
            TextView tvAllWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (tvAllWallpaper == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout or this cast throws.
            return new DialogSelectWallpaperTypeBinding((LinearLayout) rootView, tvDeskWallpaper, tvLockWallpaper, tvAllWallpaper, tvCancel);
        }
        // Example: if tv_all_wallpaper is absent, id is R.id.tv_all_wallpaper here and the message
        // ends with its package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
