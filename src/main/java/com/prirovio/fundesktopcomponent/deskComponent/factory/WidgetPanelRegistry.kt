/*
 * Maps a widget style code to the title shown on its edit page and to whether its panel list ends
 * with a blank spacer. Lookups are exact string matches on three-digit zero-padded keys, so "1" or
 * "49" find nothing.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

/**
 * 编辑页标题与面板列表末尾是否留白
 */
object WidgetPanelRegistry {
    /**
     * appendBlank defaults to true and no entry overrides it, so every known code gets the
     * trailing blank.
     */
    class PanelMeta(val title: String, val appendBlank: Boolean = true)

    /**
     * The map is built once on the first get() through lazy, which is synchronized by default, so
     * concurrent first calls still see a single map.
     */
    private val metas: Map<String, PanelMeta> by lazy {
        mapOf(
            "001" to PanelMeta("空调"),
            "002" to PanelMeta("答案之书"),
            "003" to PanelMeta("日历"),
            "004" to PanelMeta("时钟"),
            "005" to PanelMeta("双图相框"),
            "006" to PanelMeta("电子香（大）"),
            "007" to PanelMeta("电子香"),
            "008" to PanelMeta("小风扇"),
            "009" to PanelMeta("翻页时钟"),
            "010" to PanelMeta("财神木鱼"),
            "011" to PanelMeta("护身符"),
            "012" to PanelMeta("求签"),
            "013" to PanelMeta("单图相框"),
            "014" to PanelMeta("三图相框"),
            "015" to PanelMeta("电子木鱼"),
            "016" to PanelMeta("打工人日历（大）"),
            "017" to PanelMeta("打工人日历"),
            "018" to PanelMeta("小时钟"),
            "019" to PanelMeta("表盘时钟"),
            "020" to PanelMeta("单图相框2"),
            "021" to PanelMeta("双图相框2"),
            "022" to PanelMeta("三图相框2"),
            "023" to PanelMeta("单图轮播"),
            "024" to PanelMeta("多图轮播"),
            "025" to PanelMeta("小日历"),
            "026" to PanelMeta("纪念日1"),
            "027" to PanelMeta("纪念日2"),
            "028" to PanelMeta("纪念日3"),
            "029" to PanelMeta("纪念日4"),
            "030" to PanelMeta("倒数日1"),
            "031" to PanelMeta("天气1"),
            "032" to PanelMeta("天气2"),
            "033" to PanelMeta("天气3"),
            "034" to PanelMeta("天气4"),
            "035" to PanelMeta("天气5"),
            "036" to PanelMeta("倒数日2"),
            "037" to PanelMeta("倒数日3"),
            "038" to PanelMeta("倒数日4"),
            "039" to PanelMeta("倒数日5"),
            "040" to PanelMeta("纪念日5"),
            "041" to PanelMeta("纪念日6"),
            "042" to PanelMeta("纪念日7"),
            "043" to PanelMeta("电量1"),
            "044" to PanelMeta("电量2"),
            "045" to PanelMeta("电量3"),
            "046" to PanelMeta("电量4"),
            "047" to PanelMeta("电量5"),
            "048" to PanelMeta("电量6"),
            "050" to PanelMeta("电子徽章（圆）"),
            "051" to PanelMeta("电子徽章（心）"),
            "052" to PanelMeta("电子徽章（方）"),
        )
    }

    /**
     * Returns null for codes missing from the table, such as "049", which is skipped between "048"
     * and "050"; callers need a fallback for that case.
     */
    fun get(widgetType: String): PanelMeta? = metas[widgetType]
}
