/*
 * Holds one promotion's text, links, promo code and sort key, and lets Android pass it between
 * components as a Parcel. writeToParcel and createFromParcel must handle the same fields in the
 * same order.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class Promo(
    val promoId: String = "",
    val imageUrl: String = "",
    val name: String = "",
    val description: String = "",
    val promoUrl: String = "",
    val promoDeeplink: String = "",
    val promocode: String = "",
    val sort: Int = 0,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Promo> {
        override fun createFromParcel(parcel: Parcel): Promo {
            // Reads the fields back in the exact order writeToParcel wrote them. The !! throws if
            // a string comes back null, so every string field must have been written non-null.
            return Promo(
                promoId = parcel.readString()!!,
                imageUrl = parcel.readString()!!,
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                promoUrl = parcel.readString()!!,
                promoDeeplink = parcel.readString()!!,
                promocode = parcel.readString()!!,
                sort = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Promo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because only strings and an Int are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(promoId)
        dest.writeString(imageUrl)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(promoUrl)
        dest.writeString(promoDeeplink)
        dest.writeString(promocode)
        dest.writeInt(sort)
    }
}
