package extensions

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

/**
 * Gives each corner of a ShapeableImageView its own rounded radius while keeping the rest of its
 * shape appearance.
 */
fun ShapeableImageView.setCornerRadii(
    topLeft: Int = 0,
    topRight: Int = 0,
    bottomRight: Int = 0,
    bottomLeft: Int = 0,
) {
    // All four corners are always set, so a corner left at its default replaces any earlier
    // rounding there.
    this.shapeAppearanceModel = this.shapeAppearanceModel
        .toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED, topLeft.dp)
        .setTopRightCorner(CornerFamily.ROUNDED, topRight.dp)
        .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight.dp)
        .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft.dp)
        .build()
}
