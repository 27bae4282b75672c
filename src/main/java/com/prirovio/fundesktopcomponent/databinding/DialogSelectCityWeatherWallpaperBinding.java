/*
 * Binds the dialog_select_city_weather_wallpaper layout, which has the largest set of required
 * views in these bindings: seventeen children under a LinearLayout root. These include cancel,
 * selected-city, current-location and re-location TextViews, a VIP ImageView, a wallpaper
 * LinearLayout, a search EditText with a RecyclerView, and eight TextViews named after cities.
 * Inflate creates the tree and hands the root to bind. Bind checks each id in turn and returns
 * only when all of them are present. Otherwise it throws with the name of the first missing one,
 * so callers can rely on every field being non-null.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirovio.fundesktopcomponent.R;

/**
 * Layout {@code dialog_select_city_weather_wallpaper.xml}
 */
public final class DialogSelectCityWeatherWallpaperBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final LinearLayout llSetWallpaper;
    @NonNull
    public final TextView tvSelectedCity;
    @NonNull
    public final EditText edtCity;
    @NonNull
    public final RecyclerView rvSearchCityList;
    @NonNull
    public final TextView tvCurrentLocation;
    @NonNull
    public final TextView tvReLocation;
    @NonNull
    public final TextView tvBeijing;
    @NonNull
    public final TextView tvShanghai;
    @NonNull
    public final TextView tvShenzhen;
    @NonNull
    public final TextView tvGuangzhou;
    @NonNull
    public final TextView tvChengdu;
    @NonNull
    public final TextView tvHangzhou;
    @NonNull
    public final TextView tvWuhan;
    @NonNull
    public final TextView tvSuzhou;
    @NonNull
    public final TextView tvNanjing;

    /**
     * All eighteen arguments are positional, and fourteen of them are TextViews, so reordering
     * parameters here without changing the call in bind compiles but binds the wrong views to
     * fields.
     */
    private DialogSelectCityWeatherWallpaperBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull ImageView ivVip, @NonNull LinearLayout llSetWallpaper, @NonNull TextView tvSelectedCity, @NonNull EditText edtCity, @NonNull RecyclerView rvSearchCityList, @NonNull TextView tvCurrentLocation, @NonNull TextView tvReLocation, @NonNull TextView tvBeijing, @NonNull TextView tvShanghai, @NonNull TextView tvShenzhen, @NonNull TextView tvGuangzhou, @NonNull TextView tvChengdu, @NonNull TextView tvHangzhou, @NonNull TextView tvWuhan, @NonNull TextView tvSuzhou, @NonNull TextView tvNanjing) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.ivVip = ivVip;
        this.llSetWallpaper = llSetWallpaper;
        this.tvSelectedCity = tvSelectedCity;
        this.edtCity = edtCity;
        this.rvSearchCityList = rvSearchCityList;
        this.tvCurrentLocation = tvCurrentLocation;
        this.tvReLocation = tvReLocation;
        this.tvBeijing = tvBeijing;
        this.tvShanghai = tvShanghai;
        this.tvShenzhen = tvShenzhen;
        this.tvGuangzhou = tvGuangzhou;
        this.tvChengdu = tvChengdu;
        this.tvHangzhou = tvHangzhou;
        this.tvWuhan = tvWuhan;
        this.tvSuzhou = tvSuzhou;
        this.tvNanjing = tvNanjing;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectCityWeatherWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that leaves the new tree detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectCityWeatherWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root. Attaching, if asked for,
        // happens below with the same parent that supplied the layout params.
        View root = inflater.inflate(R.layout.dialog_select_city_weather_wallpaper, parent, false);
        if (attachToParent) {
            // This path requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectCityWeatherWallpaperBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup jumps out of this labeled block with id still naming the view that
        // failed. Ordinary completion never reaches the code after the block, because the last
        // statement inside returns.
        missingId: {
            // Resource ids such as tv_cancel, edt_city and tv_beijing are module-wide constants
            // that other dialog bindings also use. Each binding searches only below its own root,
            // so the shared names do not clash.
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // findChildViewById checks only the root's descendants, so these ids must belong to
            // children, not to the root LinearLayout.
            id = R.id.iv_vip;
            ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.ll_set_wallpaper;
            LinearLayout llSetWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (llSetWallpaper == null) {
                break missingId;
            }

            id = R.id.tv_selected_city;
            TextView tvSelectedCity = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedCity == null) {
                break missingId;
            }

            // The search field and the RecyclerView of results are separate required views; if
            // either id is missing from the layout, binding fails before any city views are looked
            // up.
            id = R.id.edt_city;
            EditText edtCity = ViewBindings.findChildViewById(rootView, id);
            if (edtCity == null) {
                break missingId;
            }

            id = R.id.rv_search_city_list;
            RecyclerView rvSearchCityList = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchCityList == null) {
                break missingId;
            }

            id = R.id.tv_current_location;
            TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentLocation == null) {
                break missingId;
            }

            id = R.id.tv_re_location;
            TextView tvReLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvReLocation == null) {
                break missingId;
            }

            // The eight city views are looked up in the same order as their fields: Beijing,
            // Shanghai, Shenzhen, Guangzhou, Chengdu, Hangzhou, Wuhan, Suzhou, Nanjing. That order
            // decides which one is reported when several are absent.
            id = R.id.tv_beijing;
            TextView tvBeijing = ViewBindings.findChildViewById(rootView, id);
            if (tvBeijing == null) {
                break missingId;
            }

            id = R.id.tv_shanghai;
            TextView tvShanghai = ViewBindings.findChildViewById(rootView, id);
            if (tvShanghai == null) {
                break missingId;
            }

            id = R.id.tv_shenzhen;
            TextView tvShenzhen = ViewBindings.findChildViewById(rootView, id);
            if (tvShenzhen == null) {
                break missingId;
            }

            id = R.id.tv_guangzhou;
            TextView tvGuangzhou = ViewBindings.findChildViewById(rootView, id);
            if (tvGuangzhou == null) {
                break missingId;
            }

            id = R.id.tv_chengdu;
            TextView tvChengdu = ViewBindings.findChildViewById(rootView, id);
            if (tvChengdu == null) {
                break missingId;
            }

            id = R.id.tv_hangzhou;
            TextView tvHangzhou = ViewBindings.findChildViewById(rootView, id);
            if (tvHangzhou == null) {
                break missingId;
            }

            id = R.id.tv_wuhan;
            TextView tvWuhan = ViewBindings.findChildViewById(rootView, id);
            if (tvWuhan == null) {
                break missingId;
            }

            id = R.id.tv_suzhou;
            TextView tvSuzhou = ViewBindings.findChildViewById(rootView, id);
            if (tvSuzhou == null) {
                break missingId;
            }

            id = R.id.tv_nanjing;
            TextView tvNanjing = ViewBindings.findChildViewById(rootView, id);
            if (tvNanjing == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups succeed. The cast demands that the layout
            // root is a LinearLayout.
            return new DialogSelectCityWeatherWallpaperBinding((LinearLayout) rootView, tvCancel, ivVip, llSetWallpaper, tvSelectedCity, edtCity, rvSearchCityList, tvCurrentLocation, tvReLocation, tvBeijing, tvShanghai, tvShenzhen, tvGuangzhou, tvChengdu, tvHangzhou, tvWuhan, tvSuzhou, tvNanjing);
        }
        // Example: with tv_re_location absent, the lookups for tv_cancel through
        // tv_current_location pass, id becomes R.id.tv_re_location, and the thrown message ends
        // with that id's package:type/entry name. getResourceName itself throws if the id is
        // unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
