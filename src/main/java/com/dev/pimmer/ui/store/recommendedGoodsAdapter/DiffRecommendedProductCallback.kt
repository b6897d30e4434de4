/*
 * A DiffUtil item callback that never matches two items, so every list update replaces all rows.
 */
package com.dev.pimmer.ui.store.recommendedGoodsAdapter

import androidx.recyclerview.widget.DiffUtil

class DiffRecommendedProductCallback: DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any) = false

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
}
