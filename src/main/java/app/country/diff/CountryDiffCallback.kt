/*
 * Tells RecyclerView's DiffUtil how to match CountryModel entries across list updates, treating
 * two entries as the same item and as unchanged whenever their countryId values are equal.
 */
package app.country.diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.CountryModel

class CountryDiffCallback : DiffUtil.ItemCallback<CountryModel>() {

    override fun areItemsTheSame(oldItem: CountryModel, newItem: CountryModel): Boolean {
        return oldItem.countryId == newItem.countryId
    }

    override fun areContentsTheSame(oldItem: CountryModel, newItem: CountryModel): Boolean {
        return oldItem.countryId == newItem.countryId
    }

}
