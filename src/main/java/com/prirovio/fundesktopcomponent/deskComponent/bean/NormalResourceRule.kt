/*
 * Pairs a code with an image URL and parcels them by hand; both fields are nullable and written as
 * strings.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.os.Parcel
import android.os.Parcelable

data class NormalResourceRule(val code: String? = null, val imageUrl: String? = null): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    // 手写 CREATOR：WidgetsBean 直接调用 NormalResourceRule.CREATOR
    companion object CREATOR : Parcelable.Creator<NormalResourceRule> {
        /**
         * Reads in the same order writeToParcel wrote, code then imageUrl; swapping either side
         * swaps the fields.
         */
        override fun createFromParcel(parcel: Parcel): NormalResourceRule =
            NormalResourceRule(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<NormalResourceRule?> = arrayOfNulls(size)
    }
}
