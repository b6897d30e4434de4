/*
 * Holds three optional text values for a payment's settings and writes them to a Parcel and reads
 * them back, in the same order in both directions.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class PostOrderResponseOrderPaymentSettings(val value: String?,
                                                 val description: String?,
                                                 val url: String?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<PostOrderResponseOrderPaymentSettings> {
    /**
     * All three are nullable, so readString's null result is passed through unchanged, unlike the
     * !! reads in the other models.
     */
    override fun createFromParcel(parcel: Parcel): PostOrderResponseOrderPaymentSettings {
      return PostOrderResponseOrderPaymentSettings(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<PostOrderResponseOrderPaymentSettings?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * writeString accepts null and records it, so a missing value comes back as null.
   */
  override fun writeToParcel(dest: Parcel, flag: Int) {
    dest.writeString(value)
    dest.writeString(description)
    dest.writeString(url)
  }
}
