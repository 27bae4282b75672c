/*
 * Defines the string keys naming each resource search tab type.
 */
package com.prirovio.fundesktopcomponent.search.bean

/**
 * 资源搜索页签类型。
 */
object ResourceSearchTab {
    const val ALL = "ALL"
    const val DYNAMIC = "DYNAMIC"
    const val STATIC = "STATIC"
    const val DESKTOP = "DESKTOP"
}
