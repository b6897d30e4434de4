package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.Promo

class PromoDiffCallback : DiffUtil.ItemCallback<Promo>() {
    override fun areItemsTheSame(oldItem: Promo, newItem: Promo) = oldItem.promoId == newItem.promoId

    override fun areContentsTheSame(oldItem: Promo, newItem: Promo) = oldItem == newItem
}
