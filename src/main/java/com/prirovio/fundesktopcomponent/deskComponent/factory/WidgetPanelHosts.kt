/*
 * Declares the edit page's side of the panel contract: one accessor per panel type, which
 * WidgetPanelBinder calls to collect the panels it passes into a preview holder. The implementer
 * decides how panels are created and kept; the binder only reads them.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.AirConditionThemeVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CarouselTimeVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ClickAudioVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CopyVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventCycleVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventDateVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventNameVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.SelectPhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TemperatureVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimbreVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimeFormatVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH

/**
 * 编辑页提供的各个面板（每个面板在页面内只建一次）
 */
interface WidgetPanelHosts {
    fun copy(): CopyVH
    fun fontColor(): FontColorVH
    fun bg(): BgColorVH
    fun timbre(): TimbreVH
    fun transparentBg(): TransparentBgVH
    fun timeFormat(): TimeFormatVH
    /**
     * There are three separate photo slots so multi-photo frames can bind one ReplacePhotoVH per
     * photo; single-photo widgets and badges request only the first.
     */
    fun replacePhoto1(): ReplacePhotoVH
    fun replacePhoto2(): ReplacePhotoVH
    fun replacePhoto3(): ReplacePhotoVH
    /**
     * The carousel widgets request this instead of the fixed replace-photo slots.
     */
    fun selectPhoto(): SelectPhotoVH
    fun carouselTime(): CarouselTimeVH
    /**
     * In WidgetPanelBinder, only AirConditionVH requests this, together with temperature() and
     * clickAudio().
     */
    fun airTheme(): AirConditionThemeVH
    fun temperature(): TemperatureVH
    fun clickAudio(): ClickAudioVH
    fun eventName(): EventNameVH
    fun eventDate(): EventDateVH
    /**
     * In WidgetPanelBinder, only the countdown widgets request this.
     */
    fun eventCycle(): EventCycleVH
    fun city(): CityVH
}
