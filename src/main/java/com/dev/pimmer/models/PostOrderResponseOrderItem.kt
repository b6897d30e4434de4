/*
 * Holds one line of an order response (product, ordered and actual quantities, display-ready price
 * and sum texts, a numeric delta sum) and lets Android pass it between components through a
 * Parcel. writeToParcel writes all fourteen fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two lists have to change
 * together. Each string is read back with !!, so a parcel whose string slot holds null fails with
 * a NullPointerException.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class PostOrderResponseOrderItem(val productId: String,
                                      val name: String,
                                      val thumbnailUrl: String,
                                      val quantity: Double,
                                      val quantityOrder: Double,
                                      val priceFormated: String,
                                      val sumFormated: String,
                                      val cartOptionsDescription: String,
                                      val offerId: String,
                                      val comment: String,
                                      val unit: String,
                                      val cashbackCartFormated: String,
                                      val deltaSumFormated: String,
                                      val deltaSum: Double) : Parcelable {

  /**
   * The companion's name makes it the class's static CREATOR field, which Parcel looks up to
   * rebuild instances.
   */
  companion object CREATOR : Parcelable.Creator<PostOrderResponseOrderItem> {
    override fun createFromParcel(parcel: Parcel): PostOrderResponseOrderItem {
      // Arguments follow the write order exactly: strings at every slot except 4, 5 and 14, which
      // are doubles, so one read out of step corrupts every later field.
      return PostOrderResponseOrderItem(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble()
      )
    }

    /**
     * Parcel fills these null slots when it unmarshals an array of items.
     */
    override fun newArray(size: Int): Array<PostOrderResponseOrderItem?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Zero means the flattened form carries no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Field order here is the parcel layout that createFromParcel reads back.
   */
  override fun writeToParcel(dest: Parcel, flag: Int) {
    dest.writeString(productId)
    dest.writeString(name)
    dest.writeString(thumbnailUrl)
    // The two quantities are written as raw doubles, not as the formatted strings beside them.
    dest.writeDouble(quantity)
    dest.writeDouble(quantityOrder)
    dest.writeString(priceFormated)
    dest.writeString(sumFormated)
    dest.writeString(cartOptionsDescription)
    dest.writeString(offerId)
    dest.writeString(comment)
    dest.writeString(unit)
    dest.writeString(cashbackCartFormated)
    dest.writeString(deltaSumFormated)
    dest.writeDouble(deltaSum)
  }
}
