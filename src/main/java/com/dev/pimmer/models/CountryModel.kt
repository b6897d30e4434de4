/*
 * Holds a country's id, name and code, and passes it between Android components as a Parcelable by
 * writing and reading the three strings in one fixed order.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class CountryModel(
    val countryId: String = "",
    val countryName: String = "",
    val countryCode: String = ""

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryModel> = Creator()
    }

    class Creator : Parcelable.Creator<CountryModel> {
        override fun createFromParcel(parcel: Parcel): CountryModel {
            // Reads the strings back in the order writeToParcel wrote them, so the two methods
            // must change together; a null string here throws.
            return CountryModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CountryModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryId)
        parcel.writeString(countryName)
        parcel.writeString(countryCode)
    }

    override fun describeContents(): Int {
        return 0
    }
}
