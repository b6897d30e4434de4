/*
 * Holds an order's shipping type, address and address id, and moves them through a Parcel as three
 * strings written and read in matching order.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class PostOrderResponseShipping(
    val shippingType: String,
    val shippingAddress: String,
    val shippingAddressId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All three values are strings, so reordering these writes without matching
        // createFromParcel would swap fields with no error.
        parcel.writeString(shippingType)
        parcel.writeString(shippingAddress)
        parcel.writeString(shippingAddressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostOrderResponseShipping> {
        override fun createFromParcel(parcel: Parcel): PostOrderResponseShipping {
            return PostOrderResponseShipping(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PostOrderResponseShipping?> {
            return arrayOfNulls(size)
        }
    }

}
