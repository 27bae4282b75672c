/*
 * Holds an air-quality entry's quality text.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

data class Aqi(
    val quality: String
)
