/*
 * Collects the settings for a CustomToolbar in one mutable value: text, optional Int icon ids,
 * visibility and mode flags, an optional contact and a CustomToolbar.Listener.
 */
package com.dev.pimmer.models

import com.dev.pimmer.ui.views.CustomToolbar

/**
 * Each property has a default, so ToolbarState() gives an empty title, no icons or listener, and
 * only isIcBackVisible true. As a data class, its equals and copy cover all nineteen properties,
 * listener included.
 */
data class ToolbarState(
        var title: String = "",
        var isConfirmed: Boolean = false,
        var rightButtonText: String? = null,
        var firstIcon: Int? = null,
        var secondIcon: Int? = null,
        var thirdIcon: Int? = null,
        var listener: CustomToolbar.Listener? = null,
        var backTitle: String = "",
        var isSearchSet: Boolean = false,
        var backPairTitle: Pair<String?, String?>? = null,
        var searchHint: String? = null,
        var isIcBackVisible: Boolean = true,
        var isFavStore: Boolean = false,
        var contact: Contact? = null,
        var infoId: String? = null,
        var icons: List<Int> = arrayListOf(),
        var backFinish: Boolean = false,
        var onBackListenerEnabled: Boolean = false,
        var backPairTitleShimmer: Boolean = false
)
