/*
 * Carries one order from a post-order response across Android Parcel boundaries. writeToParcel
 * writes the scalar fields first, then has each nested model write itself, with a count before
 * each list and a presence flag before the optional additional cost. CREATOR.createFromParcel
 * reads the same sequence back in the same order, so any field that is added, removed or reordered
 * on one side must be mirrored on the other.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * receipts defaults to an empty list so callers can leave it out; unmarshalling always passes it
 * explicitly.
 */
data class PostOrderResponseOrder(
    val orderId: String,
    val storeId: String,
    val storeCode: String,
    val storeName: String,
    val storeLogoUrl: String,
    val orderNumber: String,
    val statusName: String,
    val statusSystemCode: String,
    val subtotalFormated: String,
    val discountFormated: String,
    val deliveryFormated: String,
    val cashbackTotalFormated: String,
    val totalFormated: String,
    val deliveryDate: String,
    val deliveryTime: String,
    val verifyCode: String,
    val canBeCanceled: Boolean,
    val shipping: PostOrderResponseShipping,
    val payment: PostOrderResponseOrderPayments,
    val items: List<PostOrderResponseOrderItem>,
    val comment: String,
    val checkUrl: String,
    val createDate: String,
    val additionalCost: PostOrderResponseAdditionalCost?,
    val receipts: List<ReceiptModel> = listOf()
    ): Parcelable {
    /**
     * Returns 0 because no field is a file descriptor or other special Parcel object.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(storeId)
        parcel.writeString(storeCode)
        parcel.writeString(storeName)
        parcel.writeString(storeLogoUrl)
        parcel.writeString(orderNumber)
        parcel.writeString(statusName)
        parcel.writeString(statusSystemCode)
        parcel.writeString(subtotalFormated)
        parcel.writeString(discountFormated)
        parcel.writeString(deliveryFormated)
        parcel.writeString(cashbackTotalFormated)
        parcel.writeString(totalFormated)
        parcel.writeString(deliveryDate)
        parcel.writeString(deliveryTime)
        parcel.writeString(verifyCode)
        // The Boolean is stored as an int, 1 for true and 0 for false, and the reader decodes it
        // with != 0, so any nonzero value reads back as true.
        parcel.writeInt(if (canBeCanceled) 1 else 0)
        // Shipping and payment are written inline with no presence flag, so they must be non-null,
        // and the reader rebuilds them through their CREATORs at this same position.
        shipping.writeToParcel(parcel, flags)
        payment.writeToParcel(parcel, flags)
        // The list is prefixed by its size: three items write 3 followed by three item records,
        // and the reader sizes an ArrayList to 3 and reads exactly three records.
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(comment)
        parcel.writeString(checkUrl)
        parcel.writeString(createDate)

        // presence flag for the optional additional cost
        if (additionalCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            additionalCost.writeToParcel(parcel, flags)
        }
        // The receipts use the same count-then-elements layout, and because they are written last
        // the reader must also consume them last.
        parcel.writeInt(receipts.size)
        receipts.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostOrderResponseOrder> {
            // Kotlin evaluates constructor arguments left to right, which keeps the reads in step
            // with the write order. Each !! throws if a null string is read.
            override fun createFromParcel(parcel: Parcel) = PostOrderResponseOrder(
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
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                PostOrderResponseShipping.CREATOR.createFromParcel(parcel),
                PostOrderResponseOrderPayments.CREATOR.createFromParcel(parcel),
                parcel.readInt().let { size->
                    ArrayList<PostOrderResponseOrderItem>(size).also { list->
                        for (i in 0 until size) {
                            list += PostOrderResponseOrderItem.CREATOR.createFromParcel(parcel)
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else PostOrderResponseAdditionalCost.CREATOR.createFromParcel(parcel),
                parcel.readInt().let { receiptsSize ->
                    val list = ArrayList<ReceiptModel>(receiptsSize)
                    // A count of 0 reads no records and produces an empty list.
                    for (i in 0 until receiptsSize) {
                        list += ReceiptModel.CREATOR.createFromParcel(parcel)
                    }
                    list
                },
            )

            // Creates an empty array of the requested size for Parcel to fill.
            override fun newArray(size: Int): Array<PostOrderResponseOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
