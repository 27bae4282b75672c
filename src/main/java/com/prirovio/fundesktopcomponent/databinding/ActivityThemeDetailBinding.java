/*
 * Wraps the view tree of the activity_theme_detail layout in one object that holds a typed final
 * field for each required view. The inflate overloads build the tree from
 * R.layout.activity_theme_detail and pass its root to bind, which also works on a tree inflated
 * elsewhere. bind looks up nineteen ids among the root's descendants in a fixed order and stops at
 * the first miss, throwing NullPointerException with that id's resource name. An instance
 * therefore exists only when every lookup succeeded. The three section title views are kept as
 * ItemThemeSectionTitleBinding wrappers rather than as plain views.
 */
package com.prirovio.fundesktopcomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirovio.fundesktopcomponent.R;
import com.youth.banner.Banner;

public final class ActivityThemeDetailBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot. bind casts it to ConstraintLayout, so a layout
   * whose top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ConstraintLayout barLayout;

  /**
   * Typed as plain View, so any view class under the bottom_fade id is accepted.
   */
  @NonNull
  public final View bottomFade;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView btnApplyTheme;

  @NonNull
  public final RecyclerView rvIcon;

  @NonNull
  public final RecyclerView rvWallpaper;

  @NonNull
  public final RecyclerView rvWidget;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout sectionIcon;

  @NonNull
  public final LinearLayout sectionWallpaper;

  @NonNull
  public final LinearLayout sectionWidget;

  @NonNull
  public final FrameLayout themeDetailAdContainer;

  /**
   * Holds the nested binding built from the title_icon view, not the view itself, and the included
   * layout's views are reached through it. titleWallpaper and titleWidget follow the same pattern.
   */
  @NonNull
  public final ItemThemeSectionTitleBinding titleIcon;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ItemThemeSectionTitleBinding titleWallpaper;

  @NonNull
  public final ItemThemeSectionTitleBinding titleWidget;

  @NonNull
  public final TextView tvThemeName;

  private ActivityThemeDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull Banner banner, @NonNull ConstraintLayout barLayout, @NonNull View bottomFade,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView btnApplyTheme,
      @NonNull RecyclerView rvIcon, @NonNull RecyclerView rvWallpaper, @NonNull RecyclerView rvWidget,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout sectionIcon,
      @NonNull LinearLayout sectionWallpaper, @NonNull LinearLayout sectionWidget,
      @NonNull FrameLayout themeDetailAdContainer, @NonNull ItemThemeSectionTitleBinding titleIcon,
      @NonNull TextView titleTv, @NonNull ItemThemeSectionTitleBinding titleWallpaper,
      @NonNull ItemThemeSectionTitleBinding titleWidget, @NonNull TextView tvThemeName) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.banner = banner;
    this.barLayout = barLayout;
    this.bottomFade = bottomFade;
    this.bottomLayout = bottomLayout;
    this.btnApplyTheme = btnApplyTheme;
    this.rvIcon = rvIcon;
    this.rvWallpaper = rvWallpaper;
    this.rvWidget = rvWidget;
    this.scrollView = scrollView;
    this.sectionIcon = sectionIcon;
    this.sectionWallpaper = sectionWallpaper;
    this.sectionWidget = sectionWidget;
    this.themeDetailAdContainer = themeDetailAdContainer;
    this.titleIcon = titleIcon;
    this.titleTv = titleTv;
    this.titleWallpaper = titleWallpaper;
    this.titleWidget = titleWidget;
    this.tvThemeName = tvThemeName;
  }

  /**
   * Returns the same view object that bind received, without any new lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the returned tree is detached, and the inflater cannot build layout params
   * from the root element's layout_ attributes.
   */
  @NonNull
  public static ActivityThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the inflater returns the layout's own
   * root instead of parent, while parent is still used to create matching layout params. The root
   * is then added by hand. A true attachToParent needs a non-null parent, or addView is called on
   * null.
   */
  @NonNull
  public static ActivityThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_theme_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup the step writes its id into id, so when a lookup returns null the break
   * leaves id naming the missing view for the message below. No later ids are checked. The
   * labelled block lets one shared throw serve all nineteen checks.
   */
  @NonNull
  public static ActivityThemeDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.barLayout;
      ConstraintLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.bottom_fade;
      View bottomFade = ViewBindings.findChildViewById(rootView, id);
      if (bottomFade == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_apply_theme;
      TextView btnApplyTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyTheme == null) {
        break missingId;
      }

      id = R.id.rv_icon;
      RecyclerView rvIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvIcon == null) {
        break missingId;
      }

      id = R.id.rv_wallpaper;
      RecyclerView rvWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (rvWallpaper == null) {
        break missingId;
      }

      id = R.id.rv_widget;
      RecyclerView rvWidget = ViewBindings.findChildViewById(rootView, id);
      if (rvWidget == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.section_icon;
      LinearLayout sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }

      id = R.id.section_wallpaper;
      LinearLayout sectionWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (sectionWallpaper == null) {
        break missingId;
      }

      id = R.id.section_widget;
      LinearLayout sectionWidget = ViewBindings.findChildViewById(rootView, id);
      if (sectionWidget == null) {
        break missingId;
      }

      id = R.id.theme_detail_ad_container;
      FrameLayout themeDetailAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeDetailAdContainer == null) {
        break missingId;
      }

      id = R.id.title_icon;
      View titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }
      // The included title view is wrapped at once, so the field receives an
      // ItemThemeSectionTitleBinding. title_wallpaper and title_widget below are handled the same
      // way.
      ItemThemeSectionTitleBinding binding_titleIcon = ItemThemeSectionTitleBinding.bind(titleIcon);

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.title_wallpaper;
      View titleWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (titleWallpaper == null) {
        break missingId;
      }
      ItemThemeSectionTitleBinding binding_titleWallpaper = ItemThemeSectionTitleBinding.bind(titleWallpaper);

      id = R.id.title_widget;
      View titleWidget = ViewBindings.findChildViewById(rootView, id);
      if (titleWidget == null) {
        break missingId;
      }
      ItemThemeSectionTitleBinding binding_titleWidget = ItemThemeSectionTitleBinding.bind(titleWidget);

      id = R.id.tv_theme_name;
      TextView tvThemeName = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor,
      // because neighbouring parameters share types: three RecyclerViews, three LinearLayouts and
      // three title bindings. A swap would still compile.
      return new ActivityThemeDetailBinding((ConstraintLayout) rootView, backIv, banner, barLayout,
          bottomFade, bottomLayout, btnApplyTheme, rvIcon, rvWallpaper, rvWidget, scrollView,
          sectionIcon, sectionWallpaper, sectionWidget, themeDetailAdContainer, binding_titleIcon,
          titleTv, binding_titleWallpaper, binding_titleWidget, tvThemeName);
    }
    // Reached only through a break. The message carries the resource name, e.g.
    // com.prirovio.fundesktopcomponent:id/rv_icon, rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type is used for every missing view, so only the message text tells the
    // cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
