/*
 * Runs checks before a customised widget is saved. Each function reads the view holder's
 * widgetCustomBean and returns either WidgetSaveValidation.Success or a Failed that carries a
 * user-facing message. The checks do not depend on each other, and the caller picks which ones
 * apply. requireCity also passes an action to its Failed result; that action starts a weather
 * lookup using the activity's city view holder.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig03VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig05VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherSmall01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherSmall04VH
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

object WidgetPreviewValidate {

    fun requirePhotos(
        vh: BaseWidgetVH,
        requiredCount: Int? = null,
        emptyMessage: String = "请先更换照片",
        countMessage: String? = null,
    ): WidgetSaveValidation {
        val paths = vh.widgetCustomBean.resourceImgPathMap
        // A null map and an empty map both fail with emptyMessage, before the count is ever
        // checked.
        if (paths.isNullOrEmpty()) {
            return WidgetSaveValidation.Failed(emptyMessage)
        }
        // The exact count is checked only when requiredCount is given. For example, requiredCount
        // 3 with 2 stored paths fails, using countMessage if it is set, or else a default text
        // that includes the number 3.
        if (requiredCount != null && paths.size != requiredCount) {
            return WidgetSaveValidation.Failed(countMessage ?: "请更换${requiredCount}张照片")
        }
        return WidgetSaveValidation.Success
    }

    fun requireEventDate(vh: BaseWidgetVH): WidgetSaveValidation {
        return if (vh.widgetCustomBean.date == null) {
            WidgetSaveValidation.Failed("请选择事件时间")
        } else {
            WidgetSaveValidation.Success
        }
    }

    fun requireCity(
        vh: BaseWidgetVH,
        activity: WidgetCustomActivity,
    ): WidgetSaveValidation {
        return if (vh.widgetCustomBean.citycode == null) {
            // This lambda is only passed to Failed here. It calls activity.obtainCityVH() at the
            // moment the lambda is invoked, not when validation runs.
            WidgetSaveValidation.Failed("请选择地区") {
                triggerWeatherCityFetch(vh, activity.obtainCityVH())
            }
        } else {
            WidgetSaveValidation.Success
        }
    }

    private fun triggerWeatherCityFetch(vh: BaseWidgetVH, cityVH: CityVH) {
        // Only the five weather view holder types listed call getCityWeatherInfo. Any other view
        // holder makes the action a no-op.
        when (vh) {
            is WeatherSmall01VH -> vh.getCityWeatherInfo(cityVH)
            is WeatherBig02VH -> vh.getCityWeatherInfo(cityVH)
            is WeatherBig03VH -> vh.getCityWeatherInfo(cityVH)
            is WeatherSmall04VH -> vh.getCityWeatherInfo(cityVH)
            is WeatherBig05VH -> vh.getCityWeatherInfo(cityVH)
            else -> {}
        }
    }
}
