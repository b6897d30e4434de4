/*
 * Shows a list of countries followed by one extra "not found" row, and shows nothing until the
 * owner unhides it. Data arrives through submitList, which ListAdapter diffs with
 * CountryDiffCallback. getItemCount and getItemViewType then map positions so that the row at
 * index currentList.size gets view type 1, and onCreateViewHolder and onBindViewHolder branch on
 * that type. Clicks on either kind of row go to the AdapterListener passed in at construction.
 */
package com.dev.pimmer.ui.countries

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.models.CountryModel
import app.binding.CountryItemBinding
import app.binding.ItemLocationNoFoundBinding
import app.country.diff.CountryDiffCallback
import extensions.setDebouncedClickListener
import extensions.underline
import extensions.toFlagEmoji

class CountriesAdapter(private val listener: AdapterListener) :
    ListAdapter<CountryModel, RecyclerView.ViewHolder>(CountryDiffCallback()) {
    /**
     * Starts true, so getItemCount returns 0 and the list stays empty until setHidden(false) is
     * called.
     */
    private var hidden: Boolean = true

    /**
     * Only stores the flag and does not notify the RecyclerView, so the change shows up on the
     * next submitList or notify call.
     */
    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    // One extra row after the countries holds the "not found" item
    override fun getItemCount(): Int =
        if (hidden) {
            0
        } else {
            currentList.size + 1
        }

    /**
     * With 3 countries, positions 0 to 2 get the default view type, which is 0, and position 3
     * gets 1. With an empty list, the only row (position 0) gets 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == currentList.size) {
            1
        } else {
            super.getItemViewType(position)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountriesViewHolder -> holder.bind(getItem(position))
            is CountriesNoFoundViewHolder -> holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLocationNoFoundBinding.inflate(inflater, parent, false)
            CountriesNoFoundViewHolder(binding)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val binding = CountryItemBinding.inflate(inflater, parent, false)
            CountriesViewHolder(binding)
        }

    inner class CountriesViewHolder(private val binding: CountryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The click lambda captures this country, so a recycled holder reports the country it was
         * last bound to.
         */
        fun bind(country: CountryModel) {
            binding.countryNameText.text = country.countryName
            binding.flagText.text = country.countryCode.toFlagEmoji()
            binding.pimContainer.setDebouncedClickListener {
                listener.onCountryClick(country)
            }
        }
    }

    inner class CountriesNoFoundViewHolder(private val binding: ItemLocationNoFoundBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The underline and text are the same for every bind and do not depend on
            // position.
            binding.pimTextViewNoFoundLocation.underline()
            binding.pimTextViewNoFoundLocation.text = binding.pimTextViewNoFoundLocation.context.getString(R.string.pim_countries_no_found)
            binding.pimTextViewNoFoundLocation.setDebouncedClickListener {
                listener.onComingSoon()
            }
        }
    }

    interface AdapterListener {
        fun onCountryClick(country: CountryModel)
        fun onComingSoon()
    }

    companion object
}
