/*
 * Renders delivery addresses as rows with a radio button and checks the row whose addressId equals
 * the adapter's current selected id. Lists arrive through ListAdapter diffing. The selection is
 * held in a single field that every bind reads, and setSelectedAddressId changes it and rebinds
 * all rows. Each row sends taps on its radio button or its container to the AddressClickListener
 * with that row's address. A row whose geoPoint has no comma shows a prompt in red and has its
 * radio button disabled.
 */
package com.dev.pimmer.ui.delivery

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAddressBinding
import com.dev.pimmer.R
import com.dev.pimmer.models.DeliveryAddress
import extensions.setDebouncedClickListener
import diff.AddressDiffCallback

class DeliveryAddressAdapter(
    private val listener: AddressClickListener,
    private val initialAddressId: String?
) : ListAdapter<DeliveryAddress, DeliveryAddressAdapter.AddressViewHolder>(AddressDiffCallback()) {

    /**
     * Starts as the id passed to the constructor and is read by every bind to decide isChecked;
     * only setSelectedAddressId changes it afterwards.
     */
    private var selectedAddressId: String? = initialAddressId

    interface AddressClickListener {
        fun onAddressClick(address: DeliveryAddress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAddressBinding.inflate(inflater, parent, false)
        return AddressViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedAddressId(addressId: String?) {
        this.selectedAddressId = addressId
        // The selection is held outside the submitted items, so every row is rebound to recompute
        // isChecked for both the previously and the newly selected row.
        notifyDataSetChanged()
    }

    inner class AddressViewHolder(private val binding: ItemAddressBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(address: DeliveryAddress) {
            // Gives the radio button separate colors for disabled and enabled, so a disabled radio
            // button on a row without a geo point looks different.
            val radioButtonTint = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled), // Disabled state
                    intArrayOf(android.R.attr.state_enabled)  // Enabled state
                ),
                intArrayOf(
                    binding.pimRadioButtonEnabled.context.getColor(R.color.pim_radio_button_disablded),
                    binding.pimRadioButtonEnabled.context.getColor(R.color.pim_radio_button_enabled)
                )
            )
            binding.pimRadioButtonEnabled.buttonTintList = radioButtonTint

            // Reset on every bind because a recycled holder may still carry MediumRedText from a
            // row that had no geo point.
            binding.addressText.setTextAppearance(R.style.MediumBlackText)
            // Joins the non-empty parts with ", " and then drops the trailing separator; for
            // example, country "A", city "B" and the rest empty give "A, B, ", then "A, B".
            var addressLine = ""
            if (address.countryName.isNotEmpty()) {
                addressLine = addressLine + address.countryName + ", "
            }
            if (address.cityName.isNotEmpty()) {
                addressLine = addressLine + address.cityName + ", "
            }
            if (address.street.isNotEmpty()) {
                addressLine = addressLine + address.street + ", "
            }

            if (address.house.isNotEmpty()) {
                addressLine = addressLine + address.house + ", "
            }

            if (address.apartment.isNotEmpty()) {
                addressLine = addressLine + address.apartment + ", "
            }

            addressLine = addressLine.removeSuffix(", ")
            binding.addressText.text = addressLine
            binding.addressText.visibility = if (addressLine.isEmpty()) View.GONE else View.VISIBLE

            // Addresses without a geo point cannot be selected until one is set
            if (!address.geoPoint.contains(",")) {
                binding.pimRadioButtonEnabled.isEnabled = false
                binding.addressText.text = binding.addressText.context.getString(R.string.pim_delivery_set_geo_point)
                binding.addressText.setTextAppearance(R.style.MediumRedText)
                binding.pimRightImage.visibility = View.VISIBLE
            } else {
                binding.pimRightImage.visibility = View.INVISIBLE
                binding.pimRadioButtonEnabled.isEnabled = true
            }

            // Set the type text
            binding.typeText.text = address.addressName

            // Determine if this address is selected
            binding.pimRadioButtonEnabled.isChecked = (selectedAddressId == address.addressId)

            // Both targets send the same address even when the radio button is disabled, and the
            // fragment's onAddressSelected decides whether to edit the address or accept it.
            binding.pimRadioButtonEnabled.setDebouncedClickListener { listener.onAddressClick(address) }
            binding.pimContainer.setDebouncedClickListener { listener.onAddressClick(address) }
        }
    }
}
