/*
 * Holds an order's payment flags and an optional payment list, and flattens them into an Android
 * Parcel and back. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order: three booleans as ints, a presence flag for the list, then a count and the items.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class PostOrderResponseOrderPayments(
    val payed: Boolean,
    val canByPayed: Boolean,
    val canBePayed: Boolean,

    val items: List<PostOrderResponseOrderPayment>?
) : Parcelable {

    /**
     * Returns null for a null or empty list, so firstOrNull only ever gets at least one item.
     */
    val paymentMethod: PostOrderResponseOrderPayment? get() {
        if (items.isNullOrEmpty()) return null
        return items.firstOrNull()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(payed) 1 else 0)
        dest.writeInt(if(canByPayed) 1 else 0)
        dest.writeInt(if (canBePayed) 1 else 0)
        // A leading 0 or 1 keeps a null list apart from an empty one. Null writes only 0, while an
        // empty list writes 1 and then a size of 0, so each comes back as it was.
        if(items == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(items.size)
            items.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostOrderResponseOrderPayments> {
        override fun createFromParcel(source: Parcel): PostOrderResponseOrderPayments {
            return PostOrderResponseOrderPayments(
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                if(source.readInt() != 0) {
                    val size = source.readInt()

                    // Each item is read with its own CREATOR in list order. For a written size of
                    // 2, this reads exactly two items and leaves the parcel just past them.
                    ArrayList<PostOrderResponseOrderPayment>(size).apply {
                        for(i in 0 until size) add(PostOrderResponseOrderPayment.CREATOR.createFromParcel(source))
                    }
                } else null
            )
        }

        override fun newArray(size: Int): Array<PostOrderResponseOrderPayments?> {
            return arrayOfNulls(size)
        }
    }

}
