/*
 * Holds typed references to the views of the item_wallpaper_preview_view layout, whose root is a
 * FrameLayout, so callers reach each child through a final field instead of repeated lookups. Both
 * inflate overloads funnel into bind: inflate builds the view tree and optionally adds it to a
 * parent, then bind resolves every required child by ID and hands them to the private constructor.
 * bind succeeds only when all fifty-one children are found; otherwise it throws a
 * NullPointerException naming the first absent ID. Once built, the binding's fields never change,
 * so it stays tied to the one view tree it was bound to.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;
import com.prirovio.fundesktopcomponent.wallpaper.view.AudioWallpaperPreviewView;
import com.prirovio.fundesktopcomponent.wallpaper.view.ClockPreviewView;
import com.prirovio.fundesktopcomponent.wallpaper.view.GravityWallpaperPreviewView;
import com.prirovio.fundesktopcomponent.wallpaper.view.LensStickerWallpaperPreviewView;
import com.prirovio.fundesktopcomponent.wallpaper.view.LenticularWallpaperPreviewView;
import com.prirovio.fundesktopcomponent.wallpaper.view.TouchWallpaperPreviewView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 壁纸预览 item_wallpaper_preview_view
 */
public final class ItemWallpaperPreviewViewBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; typed as FrameLayout because bind casts the root
   * it receives to that class before construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AudioWallpaperPreviewView audioPreview;

  @NonNull
  public final AVLoadingIndicatorView aviLoading;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ConstraintLayout callPreviewLayout;

  @NonNull
  public final ConstraintLayout clDetail;

  @NonNull
  public final ClockPreviewView clockPreview;

  /**
   * dateText and timeText are TextClock views, which refresh their own displayed time from the
   * system clock while attached, so nothing in this binding has to update them.
   */
  @NonNull
  public final TextClock dateText;

  @NonNull
  public final ConstraintLayout gifTips;

  @NonNull
  public final GravityWallpaperPreviewView gravityPreview;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final ImageView ivBgPreview;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSmallVip;

  @NonNull
  public final ImageView ivTypeTipIcon;

  @NonNull
  public final LensStickerWallpaperPreviewView lensStickerPreview;

  @NonNull
  public final LenticularWallpaperPreviewView lenticularPreview;

  @NonNull
  public final LinearLayout llCollection;

  @NonNull
  public final LinearLayout llLine01;

  @NonNull
  public final LinearLayout llLine02;

  @NonNull
  public final LinearLayout llLine03;

  @NonNull
  public final LinearLayout llPreview;

  /**
   * Unlike the neighbouring ll fields, llSave is typed ConstraintLayout, so code that treats it as
   * a LinearLayout, for example by setting an orientation, will not compile.
   */
  @NonNull
  public final ConstraintLayout llSave;

  @NonNull
  public final LinearLayout llSetChargingAnimation;

  @NonNull
  public final LinearLayout llSetKeyboardSkin;

  @NonNull
  public final LinearLayout llSetWallpaper;

  @NonNull
  public final LinearLayout llTypeTipLabel;

  /**
   * PlayerView comes from the media3 UI library; this binding only holds the view and attaches no
   * player to it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView shareTv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ConstraintLayout timeDate;

  /**
   * timeSlotBar is a RecyclerView; no adapter is set here, so it shows no items until a caller
   * attaches one.
   */
  @NonNull
  public final RecyclerView timeSlotBar;

  @NonNull
  public final TextClock timeText;

  @NonNull
  public final TouchWallpaperPreviewView touchPreview;

  @NonNull
  public final TextView tvCalling;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSet;

  @NonNull
  public final TextView tvSetChatSkin;

  @NonNull
  public final TextView tvSlotDate;

  @NonNull
  public final TextView tvSlotPreviewTime;

  @NonNull
  public final TextView tvTypeTipDesc;

  @NonNull
  public final TextView tvTypeTipName;

  @NonNull
  public final LinearLayout typeTipLayout;

  @NonNull
  public final ImageView vipIv;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes views it has
   * already checked for null.
   */
  private ItemWallpaperPreviewViewBinding(@NonNull FrameLayout rootView,
      @NonNull AudioWallpaperPreviewView audioPreview, @NonNull AVLoadingIndicatorView aviLoading,
      @NonNull LinearLayout bottomButtonLayout, @NonNull LinearLayout buttonLayout,
      @NonNull ConstraintLayout callPreviewLayout, @NonNull ConstraintLayout clDetail,
      @NonNull ClockPreviewView clockPreview, @NonNull TextClock dateText,
      @NonNull ConstraintLayout gifTips, @NonNull GravityWallpaperPreviewView gravityPreview,
      @NonNull ImageView image1, @NonNull ImageView imgView, @NonNull ImageView ivBgPreview,
      @NonNull ImageView ivCollection, @NonNull ImageView ivPreview, @NonNull ImageView ivSave,
      @NonNull ImageView ivSmallVip, @NonNull ImageView ivTypeTipIcon,
      @NonNull LensStickerWallpaperPreviewView lensStickerPreview,
      @NonNull LenticularWallpaperPreviewView lenticularPreview, @NonNull LinearLayout llCollection,
      @NonNull LinearLayout llLine01, @NonNull LinearLayout llLine02, @NonNull LinearLayout llLine03,
      @NonNull LinearLayout llPreview, @NonNull ConstraintLayout llSave,
      @NonNull LinearLayout llSetChargingAnimation, @NonNull LinearLayout llSetKeyboardSkin,
      @NonNull LinearLayout llSetWallpaper, @NonNull LinearLayout llTypeTipLabel,
      @NonNull PlayerView playerView, @NonNull TextView shareTv, @NonNull TextView text1,
      @NonNull ConstraintLayout timeDate, @NonNull RecyclerView timeSlotBar,
      @NonNull TextClock timeText, @NonNull TouchWallpaperPreviewView touchPreview,
      @NonNull TextView tvCalling, @NonNull TextView tvCollection, @NonNull TextView tvLunar,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvPreview, @NonNull TextView tvSave,
      @NonNull TextView tvSet, @NonNull TextView tvSetChatSkin, @NonNull TextView tvSlotDate,
      @NonNull TextView tvSlotPreviewTime, @NonNull TextView tvTypeTipDesc,
      @NonNull TextView tvTypeTipName, @NonNull LinearLayout typeTipLayout,
      @NonNull ImageView vipIv) {
    // Plain field copies with no checks of their own; non-null values are guaranteed upstream by
    // bind, the sole caller.
    this.rootView = rootView;
    this.audioPreview = audioPreview;
    this.aviLoading = aviLoading;
    this.bottomButtonLayout = bottomButtonLayout;
    this.buttonLayout = buttonLayout;
    this.callPreviewLayout = callPreviewLayout;
    this.clDetail = clDetail;
    this.clockPreview = clockPreview;
    this.dateText = dateText;
    this.gifTips = gifTips;
    this.gravityPreview = gravityPreview;
    this.image1 = image1;
    this.imgView = imgView;
    this.ivBgPreview = ivBgPreview;
    this.ivCollection = ivCollection;
    this.ivPreview = ivPreview;
    this.ivSave = ivSave;
    this.ivSmallVip = ivSmallVip;
    this.ivTypeTipIcon = ivTypeTipIcon;
    this.lensStickerPreview = lensStickerPreview;
    this.lenticularPreview = lenticularPreview;
    this.llCollection = llCollection;
    this.llLine01 = llLine01;
    this.llLine02 = llLine02;
    this.llLine03 = llLine03;
    this.llPreview = llPreview;
    this.llSave = llSave;
    this.llSetChargingAnimation = llSetChargingAnimation;
    this.llSetKeyboardSkin = llSetKeyboardSkin;
    this.llSetWallpaper = llSetWallpaper;
    this.llTypeTipLabel = llTypeTipLabel;
    this.playerView = playerView;
    this.shareTv = shareTv;
    this.text1 = text1;
    this.timeDate = timeDate;
    this.timeSlotBar = timeSlotBar;
    this.timeText = timeText;
    this.touchPreview = touchPreview;
    this.tvCalling = tvCalling;
    this.tvCollection = tvCollection;
    this.tvLunar = tvLunar;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvPreview = tvPreview;
    this.tvSave = tvSave;
    this.tvSet = tvSet;
    this.tvSetChatSkin = tvSetChatSkin;
    this.tvSlotDate = tvSlotDate;
    this.tvSlotPreviewTime = tvSlotPreviewTime;
    this.tvTypeTipDesc = tvTypeTipDesc;
    this.tvTypeTipName = tvTypeTipName;
    this.typeTipLayout = typeTipLayout;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same instance on every call, with no new lookup.
    return rootView;
  }

  @NonNull
  public static ItemWallpaperPreviewViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes from the XML are not turned into
    // LayoutParams and the caller must supply them when it later adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperPreviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: the parent, when given, is used only to build
    // matching LayoutParams, and because of this inflate returns the layout root itself rather
    // than the parent, which is the view bind must search.
    View root = inflater.inflate(R.layout.item_wallpaper_preview_view, parent, false);
    // attachToParent true needs a non-null parent, or parent.addView throws a
    // NullPointerException; the view is added before bind runs, so a missing child is reported
    // only after the tree is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so both inflate paths fail the same
    // way when the layout lacks a required child.
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperPreviewViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in order and stops at the first missing ID.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path with id still
    // holding the ID that failed; reaching the return at the end of the block is the only exit
    // without an exception.
    missingId: {
      id = R.id.audio_preview;
      // The generic result of findChildViewById is cast to the declared variable type, so a view
      // carrying this ID but of another class throws ClassCastException here instead of yielding
      // null.
      AudioWallpaperPreviewView audioPreview = ViewBindings.findChildViewById(rootView, id);
      if (audioPreview == null) {
        // break skips all later lookups, so only one missing ID is ever reported even when several
        // are absent.
        break missingId;
      }

      // Worked case: if audio_preview is found but no aviLoading view exists, the break leaves id
      // equal to R.id.aviLoading, and the message built after the block ends in id/aviLoading.
      id = R.id.aviLoading;
      AVLoadingIndicatorView aviLoading = ViewBindings.findChildViewById(rootView, id);
      if (aviLoading == null) {
        break missingId;
      }

      // The order of lookups has no effect when every view exists; it only decides which ID gets
      // named when several are missing, namely the earliest in this sequence.
      id = R.id.bottomButtonLayout;
      LinearLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.callPreviewLayout;
      ConstraintLayout callPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (callPreviewLayout == null) {
        break missingId;
      }

      id = R.id.cl_detail;
      ConstraintLayout clDetail = ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = R.id.clock_preview;
      ClockPreviewView clockPreview = ViewBindings.findChildViewById(rootView, id);
      if (clockPreview == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextClock dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.gif_tips;
      ConstraintLayout gifTips = ViewBindings.findChildViewById(rootView, id);
      if (gifTips == null) {
        break missingId;
      }

      id = R.id.gravity_preview;
      GravityWallpaperPreviewView gravityPreview = ViewBindings.findChildViewById(rootView, id);
      if (gravityPreview == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img_view;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.iv_bg_preview;
      ImageView ivBgPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivBgPreview == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_small_vip;
      ImageView ivSmallVip = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallVip == null) {
        break missingId;
      }

      id = R.id.iv_type_tip_icon;
      ImageView ivTypeTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeTipIcon == null) {
        break missingId;
      }

      // Custom preview views such as this one are matched only by ID and class; bind calls none of
      // their methods, so each is left in whatever state inflation produced.
      id = R.id.lens_sticker_preview;
      LensStickerWallpaperPreviewView lensStickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (lensStickerPreview == null) {
        break missingId;
      }

      id = R.id.lenticular_preview;
      LenticularWallpaperPreviewView lenticularPreview = ViewBindings.findChildViewById(rootView, id);
      if (lenticularPreview == null) {
        break missingId;
      }

      id = R.id.ll_collection;
      LinearLayout llCollection = ViewBindings.findChildViewById(rootView, id);
      if (llCollection == null) {
        break missingId;
      }

      id = R.id.ll_line01;
      LinearLayout llLine01 = ViewBindings.findChildViewById(rootView, id);
      if (llLine01 == null) {
        break missingId;
      }

      id = R.id.ll_line02;
      LinearLayout llLine02 = ViewBindings.findChildViewById(rootView, id);
      if (llLine02 == null) {
        break missingId;
      }

      id = R.id.ll_line03;
      LinearLayout llLine03 = ViewBindings.findChildViewById(rootView, id);
      if (llLine03 == null) {
        break missingId;
      }

      id = R.id.ll_preview;
      LinearLayout llPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.ll_save;
      ConstraintLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.ll_set_charging_animation;
      LinearLayout llSetChargingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (llSetChargingAnimation == null) {
        break missingId;
      }

      id = R.id.ll_set_keyboard_skin;
      LinearLayout llSetKeyboardSkin = ViewBindings.findChildViewById(rootView, id);
      if (llSetKeyboardSkin == null) {
        break missingId;
      }

      id = R.id.ll_set_wallpaper;
      LinearLayout llSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (llSetWallpaper == null) {
        break missingId;
      }

      id = R.id.ll_type_tip_label;
      LinearLayout llTypeTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (llTypeTipLabel == null) {
        break missingId;
      }

      // As with the other lookups, a view under player_view that is not a PlayerView fails the
      // cast rather than the null check.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.shareTv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.time_date;
      ConstraintLayout timeDate = ViewBindings.findChildViewById(rootView, id);
      if (timeDate == null) {
        break missingId;
      }

      id = R.id.time_slot_bar;
      RecyclerView timeSlotBar = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotBar == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextClock timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.touch_preview;
      TouchWallpaperPreviewView touchPreview = ViewBindings.findChildViewById(rootView, id);
      if (touchPreview == null) {
        break missingId;
      }

      id = R.id.tv_calling;
      TextView tvCalling = ViewBindings.findChildViewById(rootView, id);
      if (tvCalling == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_set;
      TextView tvSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSet == null) {
        break missingId;
      }

      id = R.id.tv_set_chat_skin;
      TextView tvSetChatSkin = ViewBindings.findChildViewById(rootView, id);
      if (tvSetChatSkin == null) {
        break missingId;
      }

      id = R.id.tv_slot_date;
      TextView tvSlotDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotDate == null) {
        break missingId;
      }

      id = R.id.tv_slot_preview_time;
      TextView tvSlotPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotPreviewTime == null) {
        break missingId;
      }

      id = R.id.tv_type_tip_desc;
      TextView tvTypeTipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTipDesc == null) {
        break missingId;
      }

      id = R.id.tv_type_tip_name;
      TextView tvTypeTipName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTipName == null) {
        break missingId;
      }

      id = R.id.type_tip_layout;
      LinearLayout typeTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeTipLayout == null) {
        break missingId;
      }

      // vipIv is the last lookup; only when it too is found does control reach the constructor
      // call below.
      id = R.id.vipIv;
      ImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException when bind is handed a view of
      // another class, even if that view contains every required child ID.
      return new ItemWallpaperPreviewViewBinding((FrameLayout) rootView, audioPreview, aviLoading,
          bottomButtonLayout, buttonLayout, callPreviewLayout, clDetail, clockPreview, dateText,
          gifTips, gravityPreview, image1, imgView, ivBgPreview, ivCollection, ivPreview, ivSave,
          ivSmallVip, ivTypeTipIcon, lensStickerPreview, lenticularPreview, llCollection, llLine01,
          llLine02, llLine03, llPreview, llSave, llSetChargingAnimation, llSetKeyboardSkin,
          llSetWallpaper, llTypeTipLabel, playerView, shareTv, text1, timeDate, timeSlotBar,
          timeText, touchPreview, tvCalling, tvCollection, tvLunar, tvPhoneNumber, tvPreview,
          tvSave, tvSet, tvSetChatSkin, tvSlotDate, tvSlotPreviewTime, tvTypeTipDesc, tvTypeTipName,
          typeTipLayout, vipIv);
    }
    // Runs only after a break; getResourceName turns the numeric id into a readable
    // package:type/entry name, and throws Resources.NotFoundException if these resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that need to distinguish a missing view from other null errors must read the
    // message, since the exception type is the plain NullPointerException; for example, when only
    // the final lookup fails, the message ends in id/vipIv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
