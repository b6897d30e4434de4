/*
 * Carries a latitude and longitude between screens as a Parcelable, writing the two doubles and
 * reading them back in the same order.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A point on the map, handed between the map pickers and the address screens.
 */
data class UsersLocationData(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads latitude first and then longitude. Changing the order on only one
        // side swaps the coordinates.
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UsersLocationData> {
        override fun createFromParcel(source: Parcel): UsersLocationData =
            UsersLocationData(source.readDouble(), source.readDouble())

        override fun newArray(size: Int): Array<UsersLocationData?> = arrayOfNulls(size)
    }
}
