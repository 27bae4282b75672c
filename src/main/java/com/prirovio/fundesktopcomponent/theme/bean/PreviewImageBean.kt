/*
 * Optional name and url of one theme preview image.
 */
package com.prirovio.fundesktopcomponent.theme.bean

data class PreviewImageBean(
    val name: String? = null,
    val url: String? = null
)
