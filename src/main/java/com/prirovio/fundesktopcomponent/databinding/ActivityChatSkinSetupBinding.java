/*
 * Binds R.layout.activity_chat_skin_setup to a LinearLayout root and eight required descendants,
 * two of them typed as plain View. inflate produces the tree and passes it to bind. bind resolves
 * each id in declaration order and returns a binding only when every one is present; otherwise it
 * throws, naming the first missing id.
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
 * Layout {@code activity_chat_skin_setup.xml}
 */
public final class ActivityChatSkinSetupBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backIv;
    /**
     * Typed as View, so the layout may use any view class for this id. Callers that need a more
     * specific type must cast it themselves.
     */
    @NonNull
    public final android.view.View llTargetWechat;
    @NonNull
    public final android.view.View llTargetQq;
    @NonNull
    public final android.widget.ImageView ivTargetWechat;
    @NonNull
    public final android.widget.ImageView ivTargetQq;
    @NonNull
    public final android.widget.ImageView ivChatMockPreview;
    /**
     * Only the SeekBar reference is held; this class sets neither its range nor a listener.
     */
    @NonNull
    public final android.widget.SeekBar seekAlpha;
    @NonNull
    public final android.widget.TextView tvSet;

    /**
     * Stores the eight views. It is private, so only bind can build an instance, after checking
     * each view.
     */
    private ActivityChatSkinSetupBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backIv, @NonNull android.view.View llTargetWechat, @NonNull android.view.View llTargetQq, @NonNull android.widget.ImageView ivTargetWechat, @NonNull android.widget.ImageView ivTargetQq, @NonNull android.widget.ImageView ivChatMockPreview, @NonNull android.widget.SeekBar seekAlpha, @NonNull android.widget.TextView tvSet) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.llTargetWechat = llTargetWechat;
        this.llTargetQq = llTargetQq;
        this.ivTargetWechat = ivTargetWechat;
        this.ivTargetQq = ivTargetQq;
        this.ivChatMockPreview = ivChatMockPreview;
        this.seekAlpha = seekAlpha;
        this.tvSet = tvSet;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to supply layout parameters.
     */
    @NonNull
    public static ActivityChatSkinSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatSkinSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never delegated to the inflater. The explicit addView below runs first and
        // then bind, so a missing id throws after the root is already in parent. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_chat_skin_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatSkinSetupBinding bind(@NonNull View rootView) {
        int id;
        // If iv_target_qq were absent, the four earlier lookups succeed, id is left at
        // R.id.iv_target_qq, and the last three ids are never searched.
        missingId: {
            id = R.id.backIv;
            android.widget.ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.ll_target_wechat;
            android.view.View llTargetWechat = ViewBindings.findChildViewById(rootView, id);
            if (llTargetWechat == null) {
                break missingId;
            }

            id = R.id.ll_target_qq;
            android.view.View llTargetQq = ViewBindings.findChildViewById(rootView, id);
            if (llTargetQq == null) {
                break missingId;
            }

            id = R.id.iv_target_wechat;
            android.widget.ImageView ivTargetWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetWechat == null) {
                break missingId;
            }

            id = R.id.iv_target_qq;
            android.widget.ImageView ivTargetQq = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetQq == null) {
                break missingId;
            }

            id = R.id.iv_chat_mock_preview;
            android.widget.ImageView ivChatMockPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivChatMockPreview == null) {
                break missingId;
            }

            id = R.id.seek_alpha;
            android.widget.SeekBar seekAlpha = ViewBindings.findChildViewById(rootView, id);
            if (seekAlpha == null) {
                break missingId;
            }

            id = R.id.tv_set;
            android.widget.TextView tvSet = ViewBindings.findChildViewById(rootView, id);
            if (tvSet == null) {
                break missingId;
            }

            // Reached only when all eight views were found. The cast requires rootView to be a
            // LinearLayout.
            return new ActivityChatSkinSetupBinding((android.widget.LinearLayout) rootView, backIv, llTargetWechat, llTargetQq, ivTargetWechat, ivTargetQq, ivChatMockPreview, seekAlpha, tvSet);
        }
        // Resource name of the missing id, placed in the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
