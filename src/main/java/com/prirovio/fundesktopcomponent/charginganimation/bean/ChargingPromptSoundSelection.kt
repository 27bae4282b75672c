/*
 * Immutable selection of prompt sounds: withSet and withUnset return new copies, and a selection
 * holds either one combo or at most one single per event.
 */
package com.prirovio.fundesktopcomponent.charginganimation.bean

/**
 * 已选提示音：套装与单音互斥（与 ChargingSoundDialog.selectItem 同规则），单音按事件各选一个
 */
data class ChargingPromptSoundSelection(
    val combo: ChargingSoundUiItem.Combo? = null,
    val charge: ChargingSoundUiItem.Single? = null,
    val disconnect: ChargingSoundUiItem.Single? = null,
    val full: ChargingSoundUiItem.Single? = null,
) {
    /**
     * displayName gives the combo name; otherwise it joins the chosen singles in charge,
     * disconnect, full order with 、, and returns null when nothing is set.
     */
    val hasAny: Boolean get() = combo != null || charge != null || disconnect != null || full != null

    /** 套装名，或各单音名以"、"连接 */
    val displayName: String?
        get() = combo?.name ?: listOfNotNull(charge, disconnect, full).joinToString("、") { it.name }.ifEmpty { null }

    /**
     * Setting a combo discards all singles; setting a single clears the combo and fills its event
     * slot, while an unknown eventType only clears the combo.
     */
    fun withSet(item: ChargingSoundUiItem): ChargingPromptSoundSelection = when (item) {
        is ChargingSoundUiItem.Combo -> ChargingPromptSoundSelection(combo = item)
        is ChargingSoundUiItem.Single -> when (item.eventType) {
            1 -> copy(combo = null, charge = item)
            2 -> copy(combo = null, disconnect = item)
            3 -> copy(combo = null, full = item)
            else -> copy(combo = null)
        }
    }

    /**
     * Unsetting a single clears every slot holding that id; a combo is cleared only when its id
     * matches.
     */
    fun withUnset(item: ChargingSoundUiItem): ChargingPromptSoundSelection = when (item) {
        is ChargingSoundUiItem.Combo -> if (combo?.id == item.id) copy(combo = null) else this
        is ChargingSoundUiItem.Single -> copy(
            charge = charge?.takeIf { it.id != item.id },
            disconnect = disconnect?.takeIf { it.id != item.id },
            full = full?.takeIf { it.id != item.id },
        )
    }
}
