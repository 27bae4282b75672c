/*
 * One search hit: its type code, id, name, sort order, creation time and the resource as a raw
 * Gson JSON object.
 */
package com.prirovio.fundesktopcomponent.search.bean

import com.google.gson.JsonObject

data class AppResourceSearchItem(
    val resType: Int = 0,
    val resId: String = "",
    val resName: String = "",
    val orderBy: Int = 0,
    val createTime: String? = null,
    val resourceData: com.google.gson.JsonObject? = null
) {
    /**
     * Joins type and id, so equal ids of different types stay distinct, for example "1:42" versus
     * "2:42".
     */
    fun stableKey(): String = "$resType:$resId"
}
