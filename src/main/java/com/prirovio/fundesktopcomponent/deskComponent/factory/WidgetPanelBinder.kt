/*
 * Connects a widget preview holder to the edit panels it needs. bind checks the holder's concrete
 * class and calls that class's own bindCustomVH with panels fetched from the WidgetPanelHosts
 * page. Each branch passes its own set of panels in its own order, which the class note gives as
 * the panel order on the page. Every listed branch ends with hosts.transparentBg(), and all but
 * AnswerBookVH also pass hosts.bg(). A holder class that is not listed falls to the empty else
 * branch and gets no panels, without any error.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.AirConditionVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary03VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary04VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary05VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary06VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary07VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.AnswerBookVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Battery01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Battery02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Battery03VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Battery04VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Battery05VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Battery06VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.CalendarBigVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.CalendarSmallVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ClockBigVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ClockFlipPageBigVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ClockSmallVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.CountdownDays01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.CountdownDays02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.CountdownDays03VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.CountdownDays04VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.CountdownDays05VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.DialClockSmallVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.DoublePhotoStyle01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.DoublePhotoStyle02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ElectIncenseBigVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ElectIncenseSmallVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ElectronicBadgeCircleVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ElectronicBadgeHeartVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ElectronicBadgeSquareVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.FanVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.FortunaWoodenFishVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.FortuneCharmsVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.LotteryVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.MorePhotoStyle02CarouselVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.SinglePhotoStyle01CarouselVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.SinglePhotoStyle01FixedVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.SinglePhotoStyle02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ThreePhotoStyle01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ThreePhotoStyle02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig03VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig05VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherSmall01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherSmall04VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WoodenFishVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WorkerCalendarBigVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WorkerCalendarSmallVH

/**
 * 按组件类型把编辑面板交给预览组件（bindCustomVH 的参数顺序即面板顺序）
 */
object WidgetPanelBinder {
    /**
     * Hosts accessors run only inside the matched branch, so a widget requests just the panels it
     * uses. The same accessor, such as replacePhoto1(), serves every photo and badge widget, so
     * whatever the host returns for it is shared by whichever widget is being edited. To add a
     * widget, add a branch whose panels follow the order its bindCustomVH declares. Because when
     * tests branches top to bottom, a subclass branch has to come before any branch for a type it
     * extends.
     */
    fun bind(vh: BaseWidgetVH, hosts: WidgetPanelHosts) {
        // Branches follow a few shapes. Photo frames, FortuneCharmsVH and the badges take
        // replacePhoto1..3 and then bg. Anniversaries take eventName, eventDate, fontColor and bg,
        // and countdowns add eventCycle after eventDate. Weather widgets take city, with
        // WeatherBig02VH and WeatherBig03VH putting timeFormat first. Clocks put timeFormat before
        // fontColor, except DialClockSmallVH. Both wooden fish take copy, fontColor, bg and
        // timbre. Carousels take selectPhoto, and only SinglePhotoStyle01CarouselVH adds
        // carouselTime. AirConditionVH alone uses airTheme, temperature and clickAudio.
        when (vh) {
            is AirConditionVH -> vh.bindCustomVH(hosts.airTheme(), hosts.temperature(), hosts.bg(), hosts.clickAudio(), hosts.transparentBg())
            is AnswerBookVH -> vh.bindCustomVH(hosts.fontColor(), hosts.transparentBg())
            is CalendarBigVH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is ClockBigVH -> vh.bindCustomVH(hosts.timeFormat(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is DoublePhotoStyle01VH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.replacePhoto2(), hosts.bg(), hosts.transparentBg())
            is ElectIncenseBigVH -> vh.bindCustomVH(hosts.bg(), hosts.transparentBg())
            is ElectIncenseSmallVH -> vh.bindCustomVH(hosts.bg(), hosts.transparentBg())
            is FanVH -> vh.bindCustomVH(hosts.bg(), hosts.transparentBg())
            is ClockFlipPageBigVH -> vh.bindCustomVH(hosts.timeFormat(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is FortunaWoodenFishVH -> vh.bindCustomVH(hosts.copy(), hosts.fontColor(), hosts.bg(), hosts.timbre(), hosts.transparentBg())
            is FortuneCharmsVH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.bg(), hosts.transparentBg())
            is LotteryVH -> vh.bindCustomVH(hosts.bg(), hosts.transparentBg())
            is SinglePhotoStyle01FixedVH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.bg(), hosts.transparentBg())
            is ThreePhotoStyle01VH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.replacePhoto2(), hosts.replacePhoto3(), hosts.bg(), hosts.transparentBg())
            is WoodenFishVH -> vh.bindCustomVH(hosts.copy(), hosts.fontColor(), hosts.bg(), hosts.timbre(), hosts.transparentBg())
            is WorkerCalendarBigVH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is WorkerCalendarSmallVH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is ClockSmallVH -> vh.bindCustomVH(hosts.timeFormat(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is DialClockSmallVH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is SinglePhotoStyle02VH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.bg(), hosts.transparentBg())
            is DoublePhotoStyle02VH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.replacePhoto2(), hosts.bg(), hosts.transparentBg())
            is ThreePhotoStyle02VH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.replacePhoto2(), hosts.replacePhoto3(), hosts.bg(), hosts.transparentBg())
            is SinglePhotoStyle01CarouselVH -> vh.bindCustomVH(hosts.selectPhoto(), hosts.carouselTime(), hosts.bg(), hosts.transparentBg())
            is MorePhotoStyle02CarouselVH -> vh.bindCustomVH(hosts.selectPhoto(), hosts.bg(), hosts.transparentBg())
            is CalendarSmallVH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Anniversary01VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Anniversary02VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Anniversary03VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Anniversary04VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is CountdownDays01VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.eventCycle(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is WeatherSmall01VH -> vh.bindCustomVH(hosts.city(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is WeatherBig02VH -> vh.bindCustomVH(hosts.timeFormat(), hosts.city(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is WeatherBig03VH -> vh.bindCustomVH(hosts.timeFormat(), hosts.city(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is WeatherSmall04VH -> vh.bindCustomVH(hosts.city(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is WeatherBig05VH -> vh.bindCustomVH(hosts.city(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is CountdownDays02VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.eventCycle(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is CountdownDays03VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.eventCycle(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is CountdownDays04VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.eventCycle(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is CountdownDays05VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.eventCycle(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Anniversary05VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Anniversary06VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Anniversary07VH -> vh.bindCustomVH(hosts.eventName(), hosts.eventDate(), hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Battery01VH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Battery02VH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Battery03VH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Battery04VH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Battery05VH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is Battery06VH -> vh.bindCustomVH(hosts.fontColor(), hosts.bg(), hosts.transparentBg())
            is ElectronicBadgeCircleVH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.bg(), hosts.transparentBg())
            is ElectronicBadgeHeartVH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.bg(), hosts.transparentBg())
            is ElectronicBadgeSquareVH -> vh.bindCustomVH(hosts.replacePhoto1(), hosts.bg(), hosts.transparentBg())
            else -> {}
        }
    }
}
