/*
 * Builds a lookup from style code to preview creator that holds one instance of each of the
 * fifty-one AllPreviewCreator classes listed here. The map is created on the first read of all,
 * and later reads reuse the same creator instances. Each entry is keyed by the styleCode the
 * creator reports, so a lookup needs that exact string.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import kotlin.collections.associateBy

/**
 * 按样式编码注册的 [WidgetPreviewCreator]。
 */
object WidgetPreviewCreators {

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still build the list
     * and the map only once.
     */
    val all: Map<String, WidgetPreviewCreator> by lazy {
        // associateBy keeps the last element for a repeated key, so if two creators reported the
        // same styleCode, the one later in this list would replace the earlier one.
        listOf(
            AllPreviewCreator1(),
            AllPreviewCreator2(),
            AllPreviewCreator3(),
            AllPreviewCreator4(),
            AllPreviewCreator5(),
            AllPreviewCreator6(),
            AllPreviewCreator7(),
            AllPreviewCreator8(),
            AllPreviewCreator9(),
            AllPreviewCreator10(),
            AllPreviewCreator11(),
            AllPreviewCreator12(),
            AllPreviewCreator13(),
            AllPreviewCreator14(),
            AllPreviewCreator15(),
            AllPreviewCreator16(),
            AllPreviewCreator17(),
            AllPreviewCreator18(),
            AllPreviewCreator19(),
            AllPreviewCreator20(),
            AllPreviewCreator21(),
            AllPreviewCreator22(),
            AllPreviewCreator23(),
            AllPreviewCreator24(),
            AllPreviewCreator25(),
            AllPreviewCreator26(),
            AllPreviewCreator27(),
            AllPreviewCreator28(),
            AllPreviewCreator29(),
            AllPreviewCreator30(),
            AllPreviewCreator31(),
            AllPreviewCreator32(),
            AllPreviewCreator33(),
            AllPreviewCreator34(),
            AllPreviewCreator35(),
            AllPreviewCreator36(),
            AllPreviewCreator37(),
            AllPreviewCreator38(),
            AllPreviewCreator39(),
            AllPreviewCreator40(),
            AllPreviewCreator41(),
            AllPreviewCreator42(),
            AllPreviewCreator43(),
            AllPreviewCreator44(),
            AllPreviewCreator45(),
            AllPreviewCreator46(),
            AllPreviewCreator47(),
            AllPreviewCreator48(),
            AllPreviewCreator49(),
            AllPreviewCreator50(),
            AllPreviewCreator51(),
        ).associateBy { it.styleCode }
    }
}
