package com.dev.pimmer.core

/**
 * What the activity's back button does on a screen.
 */
enum class ActivityBackType {
    DEFAULT,
    finish,
    navigateBack,
    store,
    back
}
