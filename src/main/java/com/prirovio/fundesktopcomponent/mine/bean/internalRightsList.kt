/*
 * Holds one rights entry with a product's id and name, channel id and rights type, as mutable
 * non-null strings.
 */
package com.prirovio.fundesktopcomponent.mine.bean

data class internalRightsList(
    var productId: String,
    var productName: String,
    var channelId: String,
    var rightsType: String
)
