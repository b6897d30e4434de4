/*
 * Shows a user's delivery addresses in a RecyclerView list and passes each user action to an
 * AddressActionListener. ListAdapter holds the DeliveryAddress items, and a shared editMode flag
 * decides whether a row shows the radio and forward arrow or the drag handle and delete icon. Drag
 * moves go through moveItem, which submits a reordered copy and then saves it after a pause, using
 * a coroutine scope the adapter owns. Only setEditMode switches modes, because it alone rebinds
 * every row. A separate decoration adds bottom space under the last row.
 */
package com.dev.pimmer.ui.addressesList

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAddressBinding
import com.bumptech.glide.Glide
import com.dev.pimmer.R
import com.dev.pimmer.models.DeliveryAddress
import com.google.android.material.radiobutton.MaterialRadioButton
import diff.AddressDiffCallback
import extensions.hide
import extensions.setDebouncedClickListener
import extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import spacing.SpacingValues

class AddressesAdapter(
    private val listener: AddressActionListener,
) : ListAdapter<DeliveryAddress, AddressesAdapter.AddressViewHolder>(AddressDiffCallback()) {

    /**
     * The adapter fires these callbacks on clicks and after a reorder. saveOrder is called from
     * the IO dispatcher, not the main thread.
     */
    interface AddressActionListener {
        fun openAddress(address: DeliveryAddress)
        fun saveOrder(list: List<DeliveryAddress>)
        fun setMainAddress(address: DeliveryAddress)
        fun deleteAddress(address: DeliveryAddress)
    }

    /**
     * Set during a normal-mode bind of the row whose address is main. Binding other rows never
     * clears them.
     */
    private var selectedRadio: MaterialRadioButton? = null
    private var selectedPosition: Int = 0

    private var editMode: Boolean = false

    private var saveOrderJob: Job? = null
    private val supervisorJob = SupervisorJob()
    /**
     * Uses the Main dispatcher by default. The SupervisorJob keeps one failed child from
     * cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + supervisorJob)

    // Cancels a pending save and saves the new order after a short pause
    private fun scheduleSaveOrder(list: List<DeliveryAddress>) {
        // Cancelling during the delay stops the earlier job before it saves, so a quick run of
        // drags ends in one save of the last list.
        saveOrderJob?.let { it.cancel() }
        saveOrderJob = scope.launch(Dispatchers.IO) {
            delay(400)
            try {
                // Any exception thrown by saveOrder is caught here and dropped.
                listener.saveOrder(list)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Both positions must be valid indexes of currentList. For [A, B, C] moving 0 to 2, removing A
     * gives [B, C], and adding at 2 gives [B, C, A].
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val item = currentList[fromPosition]
        // A new list is built because ListAdapter diffs against its current list, and submitting
        // the same instance again is ignored.
        val newList = ArrayList<DeliveryAddress>().apply {
            addAll(currentList)
            removeAt(fromPosition)
            add(toPosition, item)
        }
        submitList(newList)
        scheduleSaveOrder(newList)
    }

    inner class AddressViewHolder(
        private val binding: ItemAddressBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind of a recycled holder, so each view state and click listener is set
         * again here rather than once.
         */
        fun bind(address: DeliveryAddress) {

            var firstPart = ""

            if (address.countryName.isNotEmpty()) {
                firstPart += "${address.countryName}, "
            }
            if (address.cityName.isNotEmpty()) {
                firstPart += "${address.cityName}, "
            }
            if (address.street.isNotEmpty()) {
                firstPart += "${address.street}, "
            }
            if (address.house.isNotEmpty()) {
                firstPart += "${address.house}, "
            }
            if (address.apartment.isNotEmpty()) {
                firstPart += "${address.apartment}, "
            }
            // Each non-empty part is added with a trailing comma, so the last one is removed here.
            // Country "X", city "Y" and all other parts empty gives "X, Y".
            firstPart = firstPart.removeSuffix(", ")

            binding.addressText.text = firstPart

            binding.typeText.text = address.addressName

            binding.pimRadioButtonEnabled.isChecked = address.main

            // A geoPoint without a comma ("lat,lon") counts as unset. The radio is disabled and
            // the address is replaced by a red prompt.
            if (!address.geoPoint.contains(",")) {
                binding.pimRadioButtonEnabled.isEnabled = false
                binding.addressText.text =
                    binding.addressText.context.getString(R.string.pim_delivery_set_geo_point)
                binding.addressText.setTextAppearance(R.style.MediumRedText)
                binding.pimLeftImage.visibility = View.VISIBLE
            } else {
                binding.pimRadioButtonEnabled.isEnabled = true
                binding.addressText.setTextAppearance(R.style.MediumBlackText)
            }

            if (editMode) {
                Glide.with(binding.pimLeftImage)
                    .load(R.drawable.ic_address_drag_pim)
                    .centerInside()
                    .into(binding.pimLeftImage)
                Glide.with(binding.pimRightImage)
                    .load(R.drawable.ic_delete_pim)
                    .centerInside()
                    .into(binding.pimRightImage)
                binding.pimRadioButtonEnabled.hide()
                binding.pimLeftImage.show()
                binding.pimRightImage.setDebouncedClickListener {
                    // The flag is read when the click happens, so a click that arrives after the
                    // mode changed but before the row rebinds does nothing.
                    if (editMode) listener.deleteAddress(address)
                }
            } else {
                binding.pimLeftImage.hide()
                binding.pimRadioButtonEnabled.show()
                Glide.with(binding.pimRightImage)
                    .load(R.drawable.ic_arrow_forward_small_pim)
                    .centerInside()
                    .into(binding.pimRightImage)
                binding.pimRightImage.setDebouncedClickListener {
                    listener.openAddress(address)
                }

                if (address.main) {
                    selectedPosition = adapterPosition
                    selectedRadio = binding.pimRadioButtonEnabled
                    binding.pimLeftImage.setDebouncedClickListener { }
                }

                binding.pimRadioButtonEnabled.setDebouncedClickListener {
                    if (!editMode) listener.setMainAddress(address)
                }
                // Edit mode does not replace this listener, so a holder keeps the one from an
                // earlier normal-mode bind. Its editMode check blocks it.
                binding.pimContainer.setDebouncedClickListener {
                    if (!editMode) listener.openAddress(address)
                }
            }
        }
    }


    // The fragment turns stable ids on; an address keeps its id while it is dragged.
    override fun getItemId(position: Int): Long = getItem(position).addressId.hashCode().toLong()

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = getItem(position)
        holder.bind(address)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAddressBinding.inflate(inflater, parent, false)
        return AddressViewHolder(binding)
    }

    class LastItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The left side is null when no adapter is attached, and null never equals a position.
            // With five items, only position 4 gets the extra bottom offset.
            val isLastItem = parent.adapter?.itemCount?.minus(1) == parent.getChildAdapterPosition(view)
            if (isLastItem) {
                outRect.bottom = SpacingValues.bottomSpacing()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        // The items themselves are unchanged, so a diff would find nothing. Every row is rebound
        // instead so it picks up the new mode.
        notifyDataSetChanged()
    }
}
