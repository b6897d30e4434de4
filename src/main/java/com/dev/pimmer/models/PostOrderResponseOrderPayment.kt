/*
 * Carries one payment method of an order response, with its settings and a list of cards, and
 * flattens it into a Parcel. writeToParcel writes the flat fields, then the settings object, then
 * a count and each card, and createFromParcel reads back in that sequence through the nested
 * types' creators. The comment field is mutable, so a copy sent through a parcel keeps whatever
 * value it had at write time.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class PostOrderResponseOrderPayment(
  val paySystemId: String,
  val paySystemImage: String,
  val paySystemImageDark: String,
  val paySumFormated: String,
  val payed: Boolean,
  val paySum: Float,
  val paySystemName: String,
  val paySystemCode: String,
  var comment: String,
  val settings: PostOrderResponseOrderPaymentSettings,
  val params: List<PostOrderResponsePaymentCard>
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<PostOrderResponseOrderPayment> {
    override fun createFromParcel(parcel: Parcel): PostOrderResponseOrderPayment {
      // Reads mirror writeToParcel step by step: the nested settings and cards are pulled from the
      // same parcel at the point where they were written.
      return PostOrderResponseOrderPayment(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        PostOrderResponseOrderPaymentSettings.CREATOR.createFromParcel(parcel),
        ArrayList<PostOrderResponsePaymentCard>().apply {
          // The count written before the cards is read once to build the range, and each pass
          // reads one card, so a count of zero gives an empty list.
          for (item in 0 until parcel.readInt()) {
            add(PostOrderResponsePaymentCard.CREATOR.createFromParcel(parcel))
          }
        }
      )
    }

    override fun newArray(size: Int): Array<PostOrderResponseOrderPayment?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flag: Int) {
    dest.writeString(paySystemId)
    dest.writeString(paySystemImage)
    dest.writeString(paySystemImageDark)
    dest.writeString(paySumFormated)
    // Boolean travels as 1 or 0, and any nonzero int reads back as true.
    dest.writeInt(if (payed) 1 else 0)
    dest.writeFloat(paySum)
    dest.writeString(paySystemName)
    dest.writeString(paySystemCode)
    dest.writeString(comment)
    // Settings are written inline with no null marker or class name, so the reader calls the
    // settings creator directly at this point.
    settings.writeToParcel(dest, flag)
    // The size goes first so the reader knows how many cards follow.
    dest.writeInt(params.size)
    params.forEach {
      it.writeToParcel(dest, flag)
    }
  }
}
