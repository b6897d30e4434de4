/*
 * Diffs language rows for DiffUtil; a matched row is rebound when the old and new models are not
 * equal.
 */
package diff

import androidx.recyclerview.widget.DiffUtil

import com.dev.pimmer.models.LanguageModel

/**
 * Languages are matched by their code.
 */
class DiffCallback : DiffUtil.ItemCallback<LanguageModel>() {
    override fun areItemsTheSame(oldItem: LanguageModel, newItem: LanguageModel): Boolean {
        return oldItem.lang == newItem.lang
    }

    override fun areContentsTheSame(oldItem: LanguageModel, newItem: LanguageModel): Boolean {
        return oldItem == newItem
    }
}
