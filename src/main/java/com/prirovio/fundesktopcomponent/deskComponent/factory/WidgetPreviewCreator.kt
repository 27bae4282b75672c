/*
 * Describes one widget style: the code it is registered under, the name used when saving, how to
 * build its preview holder, and an optional check before saving.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import android.view.ViewGroup
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * 一种组件样式：创建预览、保存前校验、保存时的默认名称
 */
interface WidgetPreviewCreator {
    val styleCode: String
    val defaultSaveName: String

    fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH

    /**
     * The default accepts every save; styles that need a check override it.
     */
    fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity): WidgetSaveValidation =
        WidgetSaveValidation.Success
}
