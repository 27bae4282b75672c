/*
 * Binds the activity_h5_open_vip layout: a FrameLayout root holding a WebView and an ImageView.
 * inflate builds the tree and passes it to bind, which finds both children in order and builds the
 * binding only when each exists. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;

/** Binding for R.layout.activity_h5_open_vip. */
public final class ActivityH5OpenVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ImageView ivClose;

  private ActivityH5OpenVipBinding(@NonNull FrameLayout rootView, @NonNull WebView webview, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.webview = webview;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5OpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater; with attachToParent true the root is
   * added through parent.addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityH5OpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_h5_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5OpenVipBinding bind(@NonNull View rootView) {
    int id;
    // webview is searched first, so if both children are missing, the exception names webview and
    // iv_close is never looked up.
    missingId: {
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new ActivityH5OpenVipBinding((FrameLayout) rootView, webview, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
