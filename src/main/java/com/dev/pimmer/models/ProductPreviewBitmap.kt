/*
 * Holds one Bitmap in a mutable field; it stays null until assigned.
 */
package com.dev.pimmer.models

import android.graphics.Bitmap

data class ProductPreviewBitmap(
    var bitmap: Bitmap? = null
)
