/*
 * Carries a card's cardId, pan and main flag, written to a Parcel as two strings and an int and
 * read back in that same order.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class PostOrderResponsePaymentCard(
    val cardId: String = "",
    val pan: String = "",
    val main: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(cardId)
            it.writeString(pan)
            // main is stored as 1 or 0, and on reading any nonzero int counts as true.
            it.writeInt(if (main) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PostOrderResponsePaymentCard> {
        override fun createFromParcel(source: Parcel): PostOrderResponsePaymentCard {
            return PostOrderResponsePaymentCard(
                source.readString()!!,

                source.readString()!!,

                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PostOrderResponsePaymentCard?> {
            return arrayOfNulls(size)
        }
    }

}
