/*
 * Sealed list item for the prompt sound dialog. Combo carries three audio URLs and which of them
 * is previewing; Single carries one URL with its event type. Both expose id, displayName and a
 * selected flag for the UI.
 */
package com.prirovio.fundesktopcomponent.charginganimation.bean

/**
 * 提示音弹窗列表项：套装（充电/断开/充满三段）或单个提示音
 */
sealed class ChargingSoundUiItem {
    abstract val id: String
    abstract val displayName: String

    enum class PreviewType { CHARGE, DISCONNECT, FULL }

    data class Combo(
        override val id: String = "",
        val name: String = "",
        val description: String = "",
        val connectedAudioUrl: String? = null,
        val disconnectedAudioUrl: String? = null,
        val fullAudioUrl: String? = null,
        val userRange: Int? = null,
        val selected: Boolean = false,
        val playingPreview: PreviewType? = null,
    ) : ChargingSoundUiItem() {
        override val displayName: String get() = name
        /**
         * title and desc only return name and description.
         */
        val title: String get() = name
        val desc: String get() = description
    }

    data class Single(
        override val id: String = "",
        val name: String = "",
        val audioUrl: String = "",
        // 1 充电 / 2 断开 / 3 充满
        val eventType: Int = 0,
        val userRange: Int? = null,
        val selected: Boolean = false,
        val playing: Boolean = false,
    ) : ChargingSoundUiItem() {
        override val displayName: String get() = name
        val title: String get() = name
    }
}
