/*
 * Holds one titled extra cost with its numeric value and a formatted text form, and implements
 * Parcelable by hand so it can travel in an Android Parcel. The Creator must read the four fields
 * in the order writeToParcel writes them.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class PostOrderResponseAdditionalCost(
    val title: String = "",
    val description: String = "",
    val value: Double = 0.0,
    val valueFormated: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostOrderResponseAdditionalCost> = Creator()
    }

    class Creator : Parcelable.Creator<PostOrderResponseAdditionalCost> {
        /**
         * The non-null assertions throw if a string was written as null.
         */
        override fun createFromParcel(parcel: Parcel): PostOrderResponseAdditionalCost {
            return PostOrderResponseAdditionalCost(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PostOrderResponseAdditionalCost?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeDouble(value)
        out.writeString(valueFormated)
    }
}
