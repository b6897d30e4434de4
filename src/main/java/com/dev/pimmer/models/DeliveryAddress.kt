/*
 * A delivery address that Android components can pass to one another through a Parcel.
 * writeToParcel writes the fields in declaration order, and Creator.createFromParcel reads them
 * back in that same order straight into the constructor. The two lists must therefore change
 * together. CREATOR exposes the creator under the static name that Android looks up when it
 * unparcels the object.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class DeliveryAddress(
    val addressId: String = "",

    val addressName: String = "",

    val apartment: String = "",

    val cityId: String = "",

    val cityName: String = "",

    val comment: String = "",

    val countryId: String = "",

    val countryName: String = "",

    val countryCode: String = "",

    val geoPoint: String = "",

    val house: String = "",

    val main: Boolean = false,

    val sort: Int = 0,

    val street: String = "",

    val shippingAddress: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel format. Adding or moving a field here without the same change
     * in createFromParcel shifts every later read onto the wrong value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(addressId)
            writeString(addressName)
            writeString(apartment)
            writeString(cityId)
            writeString(cityName)
            writeString(comment)
            writeString(countryId)
            writeString(countryName)
            writeString(countryCode)
            writeString(geoPoint)
            writeString(house)
            // The Boolean is stored as the Int 1 or 0, and createFromParcel turns any nonzero Int
            // back into true.
            writeInt(if (main) 1 else 0)
            writeInt(sort)
            writeString(street)
            writeString(shippingAddress)
        }
    }

    class Creator : Parcelable.Creator<DeliveryAddress> {
        /**
         * Each readString is asserted non-null with !!, and a null read throws. Every String
         * property is non-null, so writeToParcel never writes a null string.
         */
        override fun createFromParcel(parcel: Parcel): DeliveryAddress {
            return DeliveryAddress(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<DeliveryAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryAddress> = DeliveryAddress.Creator()
    }
}
