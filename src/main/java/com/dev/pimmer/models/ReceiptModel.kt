/*
 * Describes a receipt by type, status, url, title and description, and makes it Parcelable. The
 * two enums are written as their constant names and rebuilt with valueOf, so the writer and reader
 * must share the same constant names.
 */
package com.dev.pimmer.models

import android.os.Parcel
import android.os.Parcelable

data class ReceiptModel(
    val type: ReceiptType,
    val status: ReceiptStatus,
    val url: String,
    val title: String,
    val description: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ReceiptModel> {
        override fun createFromParcel(parcel: Parcel): ReceiptModel {
            return ReceiptModel(
                type = ReceiptType.valueOf(parcel.readString()!!),
                status = ReceiptStatus.valueOf(parcel.readString()!!),
                url = parcel.readString()!!,
                title = parcel.readString()!!,
                description = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ReceiptModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(status.name)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(description)
    }
}
