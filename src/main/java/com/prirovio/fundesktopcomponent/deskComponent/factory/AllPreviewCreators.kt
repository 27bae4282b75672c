/*
 * Builds the preview view holder for each widget style. Every class implements
 * WidgetPreviewCreator with a fixed three-digit styleCode, a Chinese default save name and a
 * create method. Create inflates the style's own generated view binding with the activity's
 * layoutInflater and wraps it, together with the WidgetCustomActivity, in the matching
 * BaseWidgetVH subclass. Styles that need user input override validateBeforeSave and hand off to
 * WidgetPreviewValidate: photo frames, carousels, the amulet and the badges call requirePhotos,
 * anniversary and countdown styles call requireEventDate, and weather styles call requireCity,
 * which also receives the activity. The rest keep the interface's own validateBeforeSave, and
 * nothing is cached, so each create call yields a new binding and holder.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import android.view.ViewGroup
import com.prirovio.fundesktopcomponent.databinding.ItemAirConditionWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary01WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary02WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary03WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary04WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary05WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary06WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary07WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemAnswerBookWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemBattery01WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemBattery02WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemBattery03WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemBattery04WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemBattery05WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemBattery06WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemCalendar2x2WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemCalendar2x4WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemClock2x2WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemClock2x4WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemClockFlipPageBigWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays01WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays02WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays03WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays04WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays05WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemDialClock2x2WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemDoublePhoto01WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemDoublePhoto02WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemElectIncenseBigWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemElectIncenseSmallWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemElectronicBadgeCircleWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemElectronicBadgeHeartWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemElectronicBadgeSquareWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemFanWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemFortunaCharmsWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemFortunaWoodenFishWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemLotteryWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemMorePhoto02CarouselWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemSinglePhoto01CarouselWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemSinglePhoto01FixedWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemSinglePhoto02WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemThreePhoto01WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemThreePhoto02WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherBig02WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherBig03WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherBig05WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherSmall01WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherSmall04WidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWoodenFishWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWorkerCalendarBigWidgetBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWorkerCalendarSmallWidgetBinding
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
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * Style 001, the air conditioner widget. It has no validateBeforeSave override, so saving it runs
 * only the default check inherited from WidgetPreviewCreator.
 */
class AllPreviewCreator1 : WidgetPreviewCreator {
    /**
     * Kept as a three-character, zero-padded String. "1" and "001" are different strings, so a key
     * built from a number has to be padded to three digits before it can equal this value.
     */
    override val styleCode = "001"
    /**
     * The text means air conditioner. Each creator's default name is a short Chinese label for its
     * widget, and numbered variants add a trailing digit or a size in full-width parentheses.
     */
    override val defaultSaveName = "空调"
    /**
     * Inflates with attachToParent set to false, so parent only supplies layout params. The
     * holder's root view comes back unattached, and whoever receives the holder adds it to the
     * view tree.
     */
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        AirConditionVH(activity, binding = ItemAirConditionWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Style 002, the answer book widget, saved without a style-specific check.
 */
class AllPreviewCreator2 : WidgetPreviewCreator {
    /**
     * Style codes are unique across every creator in this file, 001 to 048 and then 050 to 052. A
     * duplicate would let two creators claim one style.
     */
    override val styleCode = "002"
    override val defaultSaveName = "答案之书"
    /**
     * The holder receives the same activity whose inflater built the binding, so in every creator
     * here the binding and the holder belong to one activity instance.
     */
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        AnswerBookVH(activity, binding = ItemAnswerBookWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Calendar style 003 pairs CalendarBigVH with the 2x4 calendar binding. The 2x2 binding goes with
 * CalendarSmallVH in style 025.
 */
class AllPreviewCreator3 : WidgetPreviewCreator {
    override val styleCode = "003"
    override val defaultSaveName = "日历"
    /**
     * parent is passed only so the binding's root gets layout params from that container. With a
     * null root, LayoutInflater would drop the root's layout_ attributes.
     */
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        CalendarBigVH(activity, binding = ItemCalendar2x4WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Clock style 004 pairs ClockBigVH with the 2x4 clock binding. The 2x2 clock binding belongs to
 * the small clock at 018.
 */
class AllPreviewCreator4 : WidgetPreviewCreator {
    override val styleCode = "004"
    override val defaultSaveName = "时钟"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ClockBigVH(activity, binding = ItemClock2x4WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Two-photo frame, style 005, the first of the photo-gated styles.
 */
class AllPreviewCreator5 : WidgetPreviewCreator {
    override val styleCode = "005"
    override val defaultSaveName = "双图相框"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        DoublePhotoStyle01VH(activity, binding = ItemDoublePhoto01WidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * Asks WidgetPreviewValidate for two photos in the holder. Style 021 passes the same count and
     * the three-photo frames pass 3, while single-image styles omit the count and rely on
     * requirePhotos' default parameter.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh, 2)
}

/**
 * Large electronic incense, style 006. The small one at 007 has its own holder and binding rather
 * than a size flag on one class, so a layout change has to be made to each of the pair separately.
 */
class AllPreviewCreator6 : WidgetPreviewCreator {
    override val styleCode = "006"
    override val defaultSaveName = "电子香（大）"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ElectIncenseBigVH(activity, binding = ItemElectIncenseBigWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Small electronic incense, style 007. Its default name lacks the size suffix that the large
 * variant carries.
 */
class AllPreviewCreator7 : WidgetPreviewCreator {
    override val styleCode = "007"
    override val defaultSaveName = "电子香"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ElectIncenseSmallVH(activity, binding = ItemElectIncenseSmallWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Small fan, style 008, with no pre-save check. Create needs nothing but the activity's inflater
 * and the parent.
 */
class AllPreviewCreator8 : WidgetPreviewCreator {
    override val styleCode = "008"
    override val defaultSaveName = "小风扇"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        FanVH(activity, binding = ItemFanWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Flip-page clock, style 009. It is built on its own big-size binding rather than the 2x4 clock
 * binding of style 004.
 */
class AllPreviewCreator9 : WidgetPreviewCreator {
    override val styleCode = "009"
    override val defaultSaveName = "翻页时钟"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ClockFlipPageBigVH(activity, binding = ItemClockFlipPageBigWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * God-of-wealth wooden fish, style 010. The plain electronic wooden fish is style 015 and uses
 * WoodenFishVH with a different binding.
 */
class AllPreviewCreator10 : WidgetPreviewCreator {
    override val styleCode = "010"
    override val defaultSaveName = "财神木鱼"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        FortunaWoodenFishVH(activity, binding = ItemFortunaWoodenFishWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Amulet widget, style 011. Its holder class is spelled FortuneCharmsVH while its binding is
 * spelled ItemFortunaCharms, so a text search by one spelling misses the other.
 */
class AllPreviewCreator11 : WidgetPreviewCreator {
    override val styleCode = "011"
    override val defaultSaveName = "护身符"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        FortuneCharmsVH(activity, binding = ItemFortunaCharmsWidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * requirePhotos is called here without a count, which leaves the required number to the
     * validator's default parameter.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}

/**
 * Fortune-stick drawing, style 012, saved without a style-specific check.
 */
class AllPreviewCreator12 : WidgetPreviewCreator {
    override val styleCode = "012"
    override val defaultSaveName = "求签"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        LotteryVH(activity, binding = ItemLotteryWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Fixed single-photo frame, style 013. The carousel built on the same 01 design is style 023, with
 * SinglePhotoStyle01CarouselVH and a separate binding.
 */
class AllPreviewCreator13 : WidgetPreviewCreator {
    override val styleCode = "013"
    override val defaultSaveName = "单图相框"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        SinglePhotoStyle01FixedVH(activity, binding = ItemSinglePhoto01FixedWidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * Needs photos before saving, checked with the validator's default count just like style 011.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}

/**
 * Three-photo frame, style 014. Its second design at 022 uses the identical validation call.
 */
class AllPreviewCreator14 : WidgetPreviewCreator {
    override val styleCode = "014"
    override val defaultSaveName = "三图相框"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ThreePhotoStyle01VH(activity, binding = ItemThreePhoto01WidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * Passes 3 as the photo count, the largest explicit count given to requirePhotos in this file.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh, 3)
}

/**
 * Electronic wooden fish, style 015, saved without a style-specific check.
 */
class AllPreviewCreator15 : WidgetPreviewCreator {
    override val styleCode = "015"
    override val defaultSaveName = "电子木鱼"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WoodenFishVH(activity, binding = ItemWoodenFishWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Worker's calendar, large size, style 016. The small version follows at 017 with its own holder
 * and binding.
 */
class AllPreviewCreator16 : WidgetPreviewCreator {
    override val styleCode = "016"
    override val defaultSaveName = "打工人日历（大）"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WorkerCalendarBigVH(activity, binding = ItemWorkerCalendarBigWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Worker's calendar, small size, style 017, also without a pre-save check.
 */
class AllPreviewCreator17 : WidgetPreviewCreator {
    override val styleCode = "017"
    override val defaultSaveName = "打工人日历"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WorkerCalendarSmallVH(activity, binding = ItemWorkerCalendarSmallWidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Small clock, style 018, which pairs ClockSmallVH with the 2x2 clock binding.
 */
class AllPreviewCreator18 : WidgetPreviewCreator {
    override val styleCode = "018"
    override val defaultSaveName = "小时钟"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ClockSmallVH(activity, binding = ItemClock2x2WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Dial clock, style 019, another 2x2 layout, with its own DialClockSmallVH holder.
 */
class AllPreviewCreator19 : WidgetPreviewCreator {
    override val styleCode = "019"
    override val defaultSaveName = "表盘时钟"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        DialClockSmallVH(activity, binding = ItemDialClock2x2WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Second single-photo frame design, style 020. Like 013, it validates with the default photo
 * count.
 */
class AllPreviewCreator20 : WidgetPreviewCreator {
    override val styleCode = "020"
    override val defaultSaveName = "单图相框2"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        SinglePhotoStyle02VH(activity, binding = ItemSinglePhoto02WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}

/**
 * Second two-photo frame, style 021. Its validation is identical to style 005's.
 */
class AllPreviewCreator21 : WidgetPreviewCreator {
    override val styleCode = "021"
    override val defaultSaveName = "双图相框2"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        DoublePhotoStyle02VH(activity, binding = ItemDoublePhoto02WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh, 2)
}

/**
 * Second three-photo frame, style 022, again requesting three photos.
 */
class AllPreviewCreator22 : WidgetPreviewCreator {
    override val styleCode = "022"
    override val defaultSaveName = "三图相框2"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ThreePhotoStyle02VH(activity, binding = ItemThreePhoto02WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh, 3)
}

/**
 * Single-photo carousel, style 023. It is validated for photos with the default count.
 */
class AllPreviewCreator23 : WidgetPreviewCreator {
    override val styleCode = "023"
    override val defaultSaveName = "单图轮播"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        SinglePhotoStyle01CarouselVH(activity, binding = ItemSinglePhoto01CarouselWidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}

/**
 * Multi-photo carousel, style 024.
 */
class AllPreviewCreator24 : WidgetPreviewCreator {
    override val styleCode = "024"
    override val defaultSaveName = "多图轮播"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        MorePhotoStyle02CarouselVH(activity, binding = ItemMorePhoto02CarouselWidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * Calls requirePhotos with the default count, exactly as the single-photo styles do. A larger
     * minimum would have to be passed here as a second argument.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}

/**
 * Small calendar, style 025, which pairs CalendarSmallVH with the 2x2 calendar binding and is
 * saved without a check.
 */
class AllPreviewCreator25 : WidgetPreviewCreator {
    override val styleCode = "025"
    override val defaultSaveName = "小日历"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        CalendarSmallVH(activity, binding = ItemCalendar2x2WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Anniversary 1, style 026. Anniversaries 1 to 4 sit at 026 to 029, and 5 to 7 at 040 to 042.
 */
class AllPreviewCreator26 : WidgetPreviewCreator {
    override val styleCode = "026"
    override val defaultSaveName = "纪念日1"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Anniversary01VH(activity, binding = ItemAnniversary01WidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * requireEventDate receives only the holder, unlike requireCity, so the activity is not
     * available to this check.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Anniversary 2, style 027, with the same date check.
 */
class AllPreviewCreator27 : WidgetPreviewCreator {
    override val styleCode = "027"
    override val defaultSaveName = "纪念日2"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Anniversary02VH(activity, binding = ItemAnniversary02WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Anniversary 3, style 028, with the same date check.
 */
class AllPreviewCreator28 : WidgetPreviewCreator {
    override val styleCode = "028"
    override val defaultSaveName = "纪念日3"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Anniversary03VH(activity, binding = ItemAnniversary03WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Anniversary 4, style 029, the last anniversary before the codes turn to countdowns.
 */
class AllPreviewCreator29 : WidgetPreviewCreator {
    override val styleCode = "029"
    override val defaultSaveName = "纪念日4"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Anniversary04VH(activity, binding = ItemAnniversary04WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Countdown 1, style 030. Countdowns 2 to 5 are not adjacent to it but sit at 036 to 039, after
 * the weather block.
 */
class AllPreviewCreator30 : WidgetPreviewCreator {
    override val styleCode = "030"
    override val defaultSaveName = "倒数日1"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        CountdownDays01VH(activity, binding = ItemCountdownDays01WidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * Countdown styles share the anniversary date check, so both families block saving on the same
     * condition.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Weather 1, style 031, a small layout. The weather numbering is shared across sizes: 01 and 04
 * are small, and 02, 03 and 05 are big.
 */
class AllPreviewCreator31 : WidgetPreviewCreator {
    override val styleCode = "031"
    override val defaultSaveName = "天气1"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WeatherSmall01VH(activity, binding = ItemWeatherSmall01WidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * requireCity is the only validator here that also receives the activity, and every weather
     * style passes it through.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireCity(vh, activity)
}

/**
 * Weather 2, style 032, the first big weather layout.
 */
class AllPreviewCreator32 : WidgetPreviewCreator {
    override val styleCode = "032"
    override val defaultSaveName = "天气2"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WeatherBig02VH(activity, binding = ItemWeatherBig02WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireCity(vh, activity)
}

/**
 * Weather 3, style 033, a big layout.
 */
class AllPreviewCreator33 : WidgetPreviewCreator {
    override val styleCode = "033"
    override val defaultSaveName = "天气3"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WeatherBig03VH(activity, binding = ItemWeatherBig03WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireCity(vh, activity)
}

/**
 * Weather 4, style 034, the second small layout.
 */
class AllPreviewCreator34 : WidgetPreviewCreator {
    override val styleCode = "034"
    override val defaultSaveName = "天气4"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WeatherSmall04VH(activity, binding = ItemWeatherSmall04WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireCity(vh, activity)
}

/**
 * Weather 5, style 035, a big layout, closing the weather block at 031 to 035.
 */
class AllPreviewCreator35 : WidgetPreviewCreator {
    override val styleCode = "035"
    override val defaultSaveName = "天气5"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        WeatherBig05VH(activity, binding = ItemWeatherBig05WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireCity(vh, activity)
}

/**
 * Countdown 2, style 036, resuming the countdown series begun at 030.
 */
class AllPreviewCreator36 : WidgetPreviewCreator {
    override val styleCode = "036"
    override val defaultSaveName = "倒数日2"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        CountdownDays02VH(activity, binding = ItemCountdownDays02WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Countdown 3, style 037, with the same event-date check.
 */
class AllPreviewCreator37 : WidgetPreviewCreator {
    override val styleCode = "037"
    override val defaultSaveName = "倒数日3"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        CountdownDays03VH(activity, binding = ItemCountdownDays03WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Countdown 4, style 038, with the same event-date check.
 */
class AllPreviewCreator38 : WidgetPreviewCreator {
    override val styleCode = "038"
    override val defaultSaveName = "倒数日4"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        CountdownDays04VH(activity, binding = ItemCountdownDays04WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Countdown 5, style 039, the last countdown style.
 */
class AllPreviewCreator39 : WidgetPreviewCreator {
    override val styleCode = "039"
    override val defaultSaveName = "倒数日5"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        CountdownDays05VH(activity, binding = ItemCountdownDays05WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Anniversary 5, style 040, continuing the anniversary series from 029 after the countdowns.
 */
class AllPreviewCreator40 : WidgetPreviewCreator {
    override val styleCode = "040"
    override val defaultSaveName = "纪念日5"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Anniversary05VH(activity, binding = ItemAnniversary05WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Anniversary 6, style 041, with the same event-date check.
 */
class AllPreviewCreator41 : WidgetPreviewCreator {
    override val styleCode = "041"
    override val defaultSaveName = "纪念日6"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Anniversary06VH(activity, binding = ItemAnniversary06WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Anniversary 7, style 042, the last anniversary style.
 */
class AllPreviewCreator42 : WidgetPreviewCreator {
    override val styleCode = "042"
    override val defaultSaveName = "纪念日7"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Anniversary07VH(activity, binding = ItemAnniversary07WidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requireEventDate(vh)
}

/**
 * Battery 1, style 043. Batteries 1 to 6 run from 043 to 048, and none overrides
 * validateBeforeSave, so no user input is checked here before they are saved.
 */
class AllPreviewCreator43 : WidgetPreviewCreator {
    override val styleCode = "043"
    override val defaultSaveName = "电量1"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Battery01VH(activity, binding = ItemBattery01WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Battery 2, style 044, built the same way with its own holder and binding.
 */
class AllPreviewCreator44 : WidgetPreviewCreator {
    override val styleCode = "044"
    override val defaultSaveName = "电量2"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Battery02VH(activity, binding = ItemBattery02WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Battery 3, style 045.
 */
class AllPreviewCreator45 : WidgetPreviewCreator {
    override val styleCode = "045"
    override val defaultSaveName = "电量3"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Battery03VH(activity, binding = ItemBattery03WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Battery 4, style 046.
 */
class AllPreviewCreator46 : WidgetPreviewCreator {
    override val styleCode = "046"
    override val defaultSaveName = "电量4"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Battery04VH(activity, binding = ItemBattery04WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Battery 5, style 047.
 */
class AllPreviewCreator47 : WidgetPreviewCreator {
    override val styleCode = "047"
    override val defaultSaveName = "电量5"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Battery05VH(activity, binding = ItemBattery05WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Battery 6, style 048, the last style whose code equals its class number.
 */
class AllPreviewCreator48 : WidgetPreviewCreator {
    override val styleCode = "048"
    override val defaultSaveName = "电量6"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        Battery06VH(activity, binding = ItemBattery06WidgetBinding.inflate(activity.layoutInflater, parent, false))
}

/**
 * Circular electronic badge, the first of three badge shapes, each with its own holder and
 * binding.
 */
class AllPreviewCreator49 : WidgetPreviewCreator {
    /**
     * From this class on, the style code is one ahead of the class number. AllPreviewCreator49
     * answers "050" and no creator here answers "049", so never derive one from the other.
     */
    override val styleCode = "050"
    override val defaultSaveName = "电子徽章（圆）"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ElectronicBadgeCircleVH(activity, binding = ItemElectronicBadgeCircleWidgetBinding.inflate(activity.layoutInflater, parent, false))

    /**
     * Badges are photo-gated with the default count, like the single-photo frames.
     */
    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}

/**
 * Heart-shaped badge, style 051, also photo-gated with the default count.
 */
class AllPreviewCreator50 : WidgetPreviewCreator {
    override val styleCode = "051"
    override val defaultSaveName = "电子徽章（心）"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ElectronicBadgeHeartVH(activity, binding = ItemElectronicBadgeHeartWidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}

/**
 * Square badge, style 052, the highest style code among these creators.
 */
class AllPreviewCreator51 : WidgetPreviewCreator {
    override val styleCode = "052"
    override val defaultSaveName = "电子徽章（方）"
    override fun create(activity: WidgetCustomActivity, parent: ViewGroup): BaseWidgetVH =
        ElectronicBadgeSquareVH(activity, binding = ItemElectronicBadgeSquareWidgetBinding.inflate(activity.layoutInflater, parent, false))

    override fun validateBeforeSave(vh: BaseWidgetVH, activity: WidgetCustomActivity) =
        WidgetPreviewValidate.requirePhotos(vh)
}
