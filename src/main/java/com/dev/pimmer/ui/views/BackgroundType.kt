package com.dev.pimmer.ui.views

/**
 * The look of PimButton and PimButtonWithProgress; the ordinals are the values of the backgroundType
 * attribute (attrs.xml).
 */
enum class BackgroundType {
    Black,
    Grey,
    DarkGrey,
    LightBordered
}
