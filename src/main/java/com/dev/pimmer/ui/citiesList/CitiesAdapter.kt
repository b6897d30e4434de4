/*
 * Lists cities with one extra row at the end that lets the user report that their location was not
 * found. replaceCities swaps the whole data set and refreshes every row. The last position gets
 * view type 1, and that type decides which holder is created and how it is bound. Taps on a city
 * or on the not-found row are passed to the Listener.
 */
package com.dev.pimmer.ui.citiesList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dev.pimmer.R
import com.dev.pimmer.models.City
import app.binding.CityItemBinding
import app.binding.ItemLocationNoFoundBinding
import extensions.setDebouncedClickListener
import extensions.underline

class CitiesAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<ViewHolder>() {
    private val cities: MutableList<City> = mutableListOf()

    /**
     * This is the same list object as cities, not a copy, so it reflects every replaceCities call
     * and its size drives the row count and view types.
     */
    private val visibleCities: List<City> = cities


    fun replaceCities(newCities: List<City>) {
        cities.clear()
        cities.addAll(newCities)

        // The whole list is replaced, so every row is rebound instead of sending finer-grained
        // change events.
        this.notifyDataSetChanged()
    }

    // One extra row at the end for the "not found" item
    override fun getItemCount() = visibleCities.size + 1

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 cities, positions 0–2 are cities and position 3 equals size, so it gets
        // type 1. With an empty list, the only row is the not-found row.
        if (position == visibleCities.size) {
            return 1
        }
        // City rows keep the default type 0, which onCreateViewHolder maps to CitiesViewHolder.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is CitiesViewHolder) {
            // Only positions below the list size get a CitiesViewHolder, so this index stays in
            // range.
            holder.bind(cities[position])
        } else if (holder is CitiesNoFoundViewHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == 1) {
            return CitiesNoFoundViewHolder(
                ItemLocationNoFoundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        return CitiesViewHolder(
            CityItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class CitiesViewHolder(private val binding: CityItemBinding): ViewHolder(binding.root) {
        fun bind(city: City) {
            binding.pimTextViewCityName.text = city.cityName

            // The listener is set again on each bind, so a recycled holder reports the city it
            // currently shows.
            binding.pimContainer.setDebouncedClickListener {
                listener.onCityClick(city)
            }
        }
    }

    inner class CitiesNoFoundViewHolder(private val binding: ItemLocationNoFoundBinding): ViewHolder(binding.root) {
        fun bind() {
            binding.pimTextViewNoFoundLocation.apply {
                underline()
                text = context.getString(R.string.pim_cities_no_found)
            }

            binding.pimTextViewNoFoundLocation.setDebouncedClickListener {
                listener.onNotFoundClick()
            }
        }
    }

    interface Listener {
        fun onNotFoundClick()
        fun onCityClick(city: City)
    }
}
