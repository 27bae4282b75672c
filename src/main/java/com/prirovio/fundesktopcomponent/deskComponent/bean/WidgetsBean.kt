/*
 * Carries one desktop widget's catalogue data between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order. The rule list is encoded as a presence flag, a count and then each rule's own parcel
 * form, and displayCoverUrl chooses which cover image to show.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.os.Parcel
import android.os.Parcelable

data class WidgetsBean(
    val id: String = "",
    val name: String = "",
    val resId: String = "",
    val resType: Int = -1,
    val componentStyleCode: String,
    val coverUrl: String = "",
    val userRange: Int = -1,
    val jumpUrl: String? = "",
    val cornerUrl: String? = "",
    val normalResourceRules: List<NormalResourceRule>? = null,
) : Parcelable {

    /**
     * It is declared outside the primary constructor, so it is left out of equals, hashCode, copy
     * and the parcel, and an instance rebuilt from a parcel has it null.
     */
    var coverPreviewUrl: String? = null
        private set

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        // 读取List
        if (parcel.readInt() != 0) {
            // The count is read only after a non-zero flag, and each rule is then rebuilt through
            // NormalResourceRule.CREATOR, mirroring the forEach in writeToParcel.
            val size = parcel.readInt()
            ArrayList<NormalResourceRule>(size).apply {
                repeat(size) {
                    add(NormalResourceRule.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        }
    )

    /**
     * Prefers a non-blank preview URL, then a non-blank coverUrl, and otherwise returns null; e.g.
     * a preview of "  " with coverUrl "a.png" yields "a.png".
     */
    fun displayCoverUrl(): String? {
        coverPreviewUrl?.takeIf { it.isNotBlank() }?.let { return it }
        return coverUrl.takeIf { it.isNotBlank() }
    }

    companion object CREATOR : Parcelable.Creator<WidgetsBean> {
        override fun createFromParcel(parcel: Parcel): WidgetsBean = WidgetsBean(parcel)

        override fun newArray(size: Int): Array<WidgetsBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(id)
            writeString(name)
            writeString(resId)
            writeInt(resType)
            writeString(componentStyleCode)
            writeString(coverUrl)
            writeInt(userRange)
            writeString(jumpUrl)
            writeString(cornerUrl)
            // 0 marks a null list and 1 a present one, so the reader can tell null from empty; an
            // empty list writes 1 and then size 0.
            if (normalResourceRules == null) {
                writeInt(0)
            } else {
                writeInt(1)
                dest.writeInt(normalResourceRules.size)
                normalResourceRules.forEach { rule ->
                    rule.writeToParcel(dest, flags)
                }
            }
        }
    }
}
