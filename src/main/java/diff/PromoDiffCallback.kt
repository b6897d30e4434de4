package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.Promo

/**
 * Promo banners: the same promo id is the same banner.
 */
class PromoDiffCallback : DiffUtil.ItemCallback<Promo>() {
    override fun areItemsTheSame(oldItem: Promo, newItem: Promo): Boolean = oldItem.promoId == newItem.promoId

    override fun areContentsTheSame(oldItem: Promo, newItem: Promo): Boolean = oldItem == newItem
}
