package com.dev.pimmer.ui.views.buttons

/**
 * The look of PimButtonV2; the ordinals are the values of the buttonBackgroundType attribute
 * (attrs.xml).
 */
enum class BackgroundType {
    Black,
    Grey,
    LightBordered,
    Error,
    Pink
}
