package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both fields default to null, so a no-argument instance is valid.
 */
@Parcelize
data class NormalResourceRule(val code: String? = null, val imageUrl: String? = null): Parcelable
