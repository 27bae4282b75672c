/*
 * Holds a per-widget WidgetCustomBean and keeps it in step with preview ImageViews as the user
 * customises a widget. Background choices arrive as string codes and branch to a default, an album
 * pick, a hex colour or an image file path. Each branch writes the bean and draws a rounded
 * preview sized by the widget's style from WidgetConfig.widgetStyleMap ("2x2" or "2x4"). Album
 * access needs camera and media-image permissions, and a tips dialog asks for them first when
 * missing. Background changes then refresh the sibling bgColorVH and transparentBgVH helpers.
 * Subclasses fill defaults through initDefaultConfig, which bind calls.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventNameVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.ApplyPermissionHelper
import com.prirovio.fundesktopcomponent.util.createRoundedBitmap
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog
import java.util.ArrayList

open class BaseWidgetVH(val widgetType: String, view: View): BaseViewHolder(view) {
    /*-------------变量---------------*/
    //组件的自定义配置类
    var widgetCustomBean = WidgetCustomBean(widgetType = widgetType)

    //颜色区块的圆角比例
    open var indexColorRadius = 0.085f

    // 界面列表
    var viewHolderList: ArrayList<BaseViewHolder>? = null
    //背景颜色选择控件
    var bgColorVH: BgColorVH? = null
    //预览组件的图片大小
    private val preview2x2Size
        get() = this.itemView.resources.getDimensionPixelSize(R.dimen.widget_item_2x2_size)
    /**
     * These getters read the dimension resource on each access. The 2x4 style uses a separate
     * width and height, while 2x2 is square.
     */
    private val preview2x4Width
        get() = this.itemView.resources.getDimensionPixelSize(R.dimen.widget_item_2x4_width)
    private val preview2x4Height
        get() = this.itemView.resources.getDimensionPixelSize(R.dimen.widget_item_2x4_height)
    //bind时是否加载默认配置
    var isLoadDefaultWidgetCustom = true
    var actionInfo: String? = null
    //透明背景信息
    var transparentBgVH: TransparentBgVH? = null
    var eventNameVH: EventNameVH? = null

    /* 配置WidgetCustomBean的默认值 */
    override fun bind() {
        // When the flag is false, bind leaves the bean exactly as it is.
        if (isLoadDefaultWidgetCustom) {
            // 初始化默认的配置
            initDefaultConfig(widgetCustomBean)
        }
    }

    fun setSelectedBgByDefaultColor(
        context: WidgetCustomActivity,
        selectedBg: String,
        defaultColorStr: String,
        imageView: ImageView
    ) {
        // Codes: "-1" applies the default colour string, and "0" opens the album with the style's
        // crop type. A value starting with "#", such as "#FF0000", is parsed as a colour. Anything
        // else is treated as an image file path.
        when (selectedBg) {
            "-1" -> {
                setDefaultBgColor(imageView, defaultColorStr)
            }
            "0" -> {
                // The album delivers its result later through this callback, and the returned path
                // is then applied like a saved image path.
                openAlbumGetSinglePhoto(context, defaultBgCropType()) { path ->
                    setBgImage(path, imageView)
                }
            }
            else -> {
                if (selectedBg.startsWith("#")) {
                    setBgSelectedColor(imageView, Color.parseColor(selectedBg))
                }else{
                    setBgImage(selectedBg, imageView)
                }
            }
        }
    }

    fun setSelectedBgByDefaultImage(
        context: WidgetCustomActivity,
        selectedBg: String,
        defaultImageRes: Int,
        imageView: ImageView
    ) {
        when (selectedBg) {
            "-1" -> {
                // Same codes as setSelectedBgByDefaultColor, except that "-1" draws a drawable
                // resource instead of a colour.
                setBgImageByDefaultImgRes(context, defaultImageRes,imageView)
            }

            "0" -> {
                openAlbumGetSinglePhoto(context, defaultBgCropType()) { path ->
                    setBgImage(path, imageView)
                }
            }

            else -> {
                if (selectedBg.startsWith("#")) {
                    setBgSelectedColor(imageView, Color.parseColor(selectedBg))
                }else{
                    setBgImage(selectedBg, imageView)
                }
            }
        }
    }

    fun setBgImage(bgImage: String, imageView: ImageView) {
        // The path is stored before decoding, so the bean keeps it even when decodeFile fails and
        // returns null. In that case the preview is left unchanged.
        widgetCustomBean.bgImagePath = bgImage
        val bgImg = BitmapFactory.decodeFile(bgImage)
        if (bgImg != null) {
            // Only the "2x2" and "2x4" styles get a preview. Any other style leaves the ImageView
            // as it was.
            if (WidgetConfig.widgetStyleMap[widgetType] == "2x2") {
                imageView.setImageBitmap(createRoundedBitmap(bgImg, preview2x2Size, preview2x2Size,indexColorRadius))
            } else if (WidgetConfig.widgetStyleMap[widgetType] == "2x4") {
                imageView.setImageBitmap(createRoundedBitmap(bgImg,preview2x4Width, preview2x4Height,indexColorRadius))
            }
        }
        //设置背景后，bgColorVH的View需要变更
        bgColorVH?.updateImgBg(bgImage)
        transparentBgVH?.bind()
    }
    fun setBgImageByDefaultImgRes(context: Context,resInt: Int,imageView: ImageView){
        // Clearing both the path and the colour (0) leaves the default resource as the only
        // background.
        widgetCustomBean.bgImagePath = null
        widgetCustomBean.bgColor = 0
        val bgImg = BitmapFactory.decodeResource(context.resources,resInt)
        if (bgImg != null){
            if (WidgetConfig.widgetStyleMap[widgetType] == "2x2") {
                imageView.setImageBitmap(createRoundedBitmap(bgImg,preview2x2Size, preview2x2Size,indexColorRadius))
            } else if (WidgetConfig.widgetStyleMap[widgetType] == "2x4") {
                imageView.setImageBitmap(createRoundedBitmap(bgImg,preview2x4Width, preview2x4Height,indexColorRadius))
            }
            // Clears any previously drawn background colour so only the rounded bitmap shows.
            imageView.setBackgroundColor(0)
        }
        transparentBgVH?.bind()
    }
    fun setBgImageByDefaultDrawable(resInt: Int,imageView: ImageView){
        widgetCustomBean.bgImagePath = null
        widgetCustomBean.bgColor = 0
        // Before layout the view's size is 0, so the resource is not set then. The bean is still
        // cleared either way.
        if(imageView.width > 0 && imageView.height > 0){
            imageView.setImageResource(resInt)
        }
        transparentBgVH?.bind()
    }
    fun setTargetImage(imageType:Int,targetImage: String,imageView: ImageView){
        // The map is created lazily. A second call with the same imageType replaces the earlier
        // path.
        if (widgetCustomBean.resourceImgPathMap == null){
            widgetCustomBean.resourceImgPathMap = hashMapOf()
        }
        widgetCustomBean.resourceImgPathMap?.put(imageType,targetImage)
        // If decoding fails, the null bitmap clears the ImageView.
        imageView.setImageBitmap(BitmapFactory.decodeFile(targetImage))
    }
    fun openAlbumGetSinglePhoto(
        context: WidgetCustomActivity,
        cropType: Int = this.defaultBgCropType(),
        onCropped: (String) -> Unit
    ) {
        // The album opens directly only when these permissions are reported as granted. Otherwise
        // the tips dialog runs first. A single photo is requested here.
        val permis = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES)
        if (XXPermissions.isGranted(context, permis)){
            context.openAlbum(
                1,
                cropType,
                onCropped
            )
        }else{
            showPermissionTipsDialog(context,permis,
                1,
                cropType,
                onCropped)
        }
    }
    /**
     * Unlike openAlbumGetSinglePhoto, the crop type defaults to 1 rather than to the style-based
     * value.
     */
    fun openAlbumGetPhotos(
        context: WidgetCustomActivity,
        maxSelectable: Int,
        cropType: Int = 1,
        onCropped: (String) -> Unit
    ) {
        val permis = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES)
        if (XXPermissions.isGranted(context, permis)){
            context.openAlbum(
                maxSelectable,
                cropType,
                onCropped
            )
        }else{
            showPermissionTipsDialog(context,permis,
                maxSelectable,
                cropType,
                onCropped)
        }
    }

    /**
     * 背景图默认裁剪类型：2x4返回2，其他返回1
     */
    fun defaultBgCropType() =
        if (WidgetConfig.widgetStyleMap[widgetType] == "2x4") 2 else 1

    /**
     * 显示权限tips弹窗
     */
    private fun showPermissionTipsDialog(context: WidgetCustomActivity, permissions:Array<String>, selectMaxCount: Int, cropType: Int ,
                                         onCropped: (String) -> Unit){
        // The album opens only from the confirm button, via the lambda passed to checkPermission.
        // Closing the dialog any other way opens nothing.
        val dialog = PermissionTipsDialog(context,
            "“辰光壁纸”想访问您的照片","辰光壁纸需要您开启相机和存储权限以使用图片选取功能")
        dialog.show()
        //点击确认的请求权限
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            ApplyPermissionHelper().checkPermission(context,permissions){
                context.openAlbum(
                    selectMaxCount,
                    cropType,
                    onCropped)
            }
        }
    }

    /* 设置为选择的背景颜色，并取消透明背景 */
    fun setBgSelectedColor(ivBgImg: ImageView, selectedColor: Int ) {
        // A chosen colour replaces any image path. The preview is a bitmap of the style's size
        // filled with that colour, then rounded.
        widgetCustomBean.bgColor = selectedColor
        widgetCustomBean.bgImagePath = null
        if (WidgetConfig.widgetStyleMap[widgetType] == "2x2") {
            val bgImg = Bitmap.createBitmap(preview2x2Size, preview2x2Size, Bitmap.Config.ARGB_8888)
            bgImg.eraseColor(selectedColor) // 设置新的背景颜色
            ivBgImg.setImageBitmap(createRoundedBitmap(bgImg,preview2x2Size, preview2x2Size,indexColorRadius))
        } else if (WidgetConfig.widgetStyleMap[widgetType] == "2x4") {
            val bgImg = Bitmap.createBitmap(preview2x4Width, preview2x4Height, Bitmap.Config.ARGB_8888)
            bgImg.eraseColor(selectedColor) // 设置新的背景颜色
            ivBgImg.setImageBitmap(createRoundedBitmap(bgImg,preview2x4Width, preview2x4Height,indexColorRadius))
        }
        // Picking a colour turns transparency off before the transparency helper rebinds.
        transparentBgVH?.transparentBgChange?.invoke(false)
        transparentBgVH?.bind()
    }
    private fun setDefaultBgColor(ivBgImg: ImageView, defaultColorStr: String) {
        // The preview bitmap is cleared and only the bean records the parsed default colour. An
        // invalid colour string makes Color.parseColor throw.
        ivBgImg.setImageBitmap(null)
        widgetCustomBean.bgImagePath = null
        widgetCustomBean.bgColor = Color.parseColor(defaultColorStr)
        transparentBgVH?.transparentBgChange?.invoke(false)
        transparentBgVH?.bind()
    }
    private fun setDefaultBgImage(ivBgImg: ImageView,defaultImageRes: Int) {
        // Sets the resource directly with no rounding, unlike setBgImageByDefaultImgRes.
        ivBgImg.setImageResource(defaultImageRes)
        widgetCustomBean.bgImagePath = null
        widgetCustomBean.bgColor = 0
        transparentBgVH?.transparentBgChange?.invoke(false)
        transparentBgVH?.bind()
    }

    fun isTransparentBg(isChecked: Boolean, ivBgImg: ImageView) {
        // Only visibility and the flag change; the colour and path in the bean are kept. Turning
        // transparency off therefore shows the earlier background again.
        if (isChecked) {
            // 设置透明背景
            ivBgImg.visibility = View.GONE
        } else {
            // 设置非透明背景
            ivBgImg.visibility = View.VISIBLE
        }
        widgetCustomBean.isBgTransparent = isChecked
    }

    /**
     * Empty by default. Subclasses override it to seed the bean that bind passes in.
     */
    open fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {}
}
