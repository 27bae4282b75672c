/*
 * Looks up the creator for a list item's style code and builds its preview holder, copying the
 * membership range and resource info from the item.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import android.view.ViewGroup
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * 按样式编码创建预览组件，并带上列表数据中的会员范围与资源信息
 */
object WidgetPreviewFactory {
    fun get(widgetType: String): WidgetPreviewCreator? = WidgetPreviewCreators.all[widgetType]

    fun createAndApplyMeta(bean: WidgetsBean, activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH? {
        // An unknown style code returns null and creates nothing.
        val vh = get(bean.componentStyleCode)?.create(activity, parent) ?: return null
        vh.widgetCustomBean.userRange = bean.userRange
        // An empty resId or a resType of -1 means unset, so the holder keeps what its creator gave
        // it; userRange is always copied.
        if (bean.resId.isNotEmpty()) vh.widgetCustomBean.resId = bean.resId
        if (bean.resType != -1) vh.widgetCustomBean.resType = bean.resType
        return vh
    }
}
