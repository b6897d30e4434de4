/*
 * Shows a product's options as expandable rows of choice chips and keeps each choice's selected
 * and available flags consistent with the list of offers. A click on a chip comes back from the
 * nested ChoiceAdapter into onChoiceClicked. Multi-type options toggle freely and are mirrored
 * into the selected offer's additional options. Other options go through selectChoice or
 * deselectChoice, which call updateAvailableChoices; that recomputes availability from the offers
 * of the current media. Each change ends in notifyDataSetChanged, and the listener receives the
 * same mutable option list, so any code sharing these Option objects sees their flags change.
 */
package com.dev.pimmer.ui.product.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemProductOptionBinding
import com.dev.pimmer.R
import com.dev.pimmer.models.Offer
import com.dev.pimmer.models.OfferOption
import com.dev.pimmer.models.Option
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import extensions.setDebouncedClickListener

/**
 * The option list is mutated in place and never replaced, so positions passed to onChoiceClicked
 * and toggleOpen index straight into it.
 */
class OptionsAdapter(
        private var options: List<Option>,
        private var offers: List<Offer>,
        private var mediaId: String?,
        private val listener: OptionsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the offer set by setSelectedOffer; toggleChoice writes the multi-type selections into
     * its additionalOptions list.
     */
    private var selectedOffer: Offer? = null

    /**
     * Multi-type options start collapsed unless one of their choices is already selected. With a
     * media id, availability is computed at once, which also reports to the listener; otherwise
     * the listener only gets the untouched options.
     */
    init {
        options.forEach { if (it.type.contains("multi")) {
            it.isOpen = false
            if (it.choices.any { c -> c.isSelected == true })
                it.isOpen = true
        } }
        if (mediaId != null) setMediaId(mediaId!!)
        else listener.onOptionsChanged(options)
    }

    interface OptionsListener {
        fun onOptionsChanged(options: List<Option>)
        fun onSelectionChanged()
    }

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemProductOptionBinding.inflate(inflater, parent, false)
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? OptionViewHolder)?.bind(options[position])
    }

    override fun getItemCount(): Int {
        return options.size
    }

    inner class OptionViewHolder(private val binding: ItemProductOptionBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A new ChoiceAdapter is built on every bind and given this row's position, which it
         * passes back as the option index on a click.
         */
        fun bind(option: Option) {
            updateExpandState(option)
            updateSelectedSummary(option)
            binding.optionTypeTitle.text = binding.optionTypeTitle.resources.getString(R.string.pim_product_option_title, option.name)

            val choiceAdapter = ChoiceAdapter(
                option.choices,
                adapterPosition,
                option.type == "color" || option.type == "multicolor",
                object : ChoiceAdapter.OnChoiceClickListener {
                    override fun onChoiceClick(optionPosition: Int, choicePosition: Int) {
                        this@OptionsAdapter.onChoiceClicked(optionPosition, choicePosition)
                    }
                }
            )
            binding.choices.adapter = choiceAdapter
            binding.choices.layoutManager = FlexboxLayoutManager(binding.choices.context, FlexDirection.ROW)
            binding.choices.setHasFixedSize(true)
        }

        private fun updateExpandState(option: Option) {
            // Holders are recycled, so the rotation and title divider are reset before the open
            // state is applied.
            binding.showHideIcon.rotation = 0f
            binding.titleDivider.visibility = View.VISIBLE
            if (option.isOpen) {
                binding.showHideIcon.rotation = 180f
                binding.choices.visibility = View.VISIBLE
                binding.bottomDivider.visibility = View.VISIBLE
                // Rows other than the last get a visible divider colour; the last row's bottom
                // divider is made transparent so nothing is drawn below the list.
                if (adapterPosition != itemCount - 1) {
                    binding.bottomDivider.setBackgroundColor(binding.bottomDivider.context.getColor(R.color.pim_light_corner))
                }

                if (adapterPosition == itemCount - 1) {
                    binding.titleDivider.visibility = View.VISIBLE
                    binding.bottomDivider.setBackgroundColor(Color.TRANSPARENT)
                }
            } else {
                binding.choices.visibility = View.GONE
                binding.bottomDivider.visibility = View.GONE

                // A collapsed last row also hides its title divider, which the reset above made
                // visible.
                if (adapterPosition == itemCount - 1) {
                    binding.titleDivider.visibility = View.GONE
                    binding.bottomDivider.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            // The position is read when the click happens, not at bind time, so a row that has
            // since moved still toggles the right option.
            binding.pimHeaderContainer.setDebouncedClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) this@OptionsAdapter.toggleOpen(adapterPosition)
            }
        }

        /**
         * Joins the names of selected choices, e.g. Red and Blue selected gives "Red, Blue"; with
         * none selected the text is empty.
         */
        private fun updateSelectedSummary(option: Option) {
            var selectedTypes = ""
            option.choices.filter { it.isSelected == true }.map { selectedTypes = selectedTypes.plus("${it.name}, ") }
            if (selectedTypes.isNotEmpty())
                selectedTypes = selectedTypes.removeSuffix(", ")
            binding.optionTypeValue.text = selectedTypes
        }
    }

    /**
     * Passing null clears every multi-type selection, because applyAdditionalOptions always clears
     * first.
     */
    fun setSelectedOffer(offer: Offer?) {
        selectedOffer = offer
        applyAdditionalOptions(offer?.additionalOptions ?: emptyList())
    }

    /**
     * Forcing the update with no selected choices makes every offer of this media count as a
     * match, so availability is reset to the choices those offers contain.
     */
    fun setMediaId(id: String?) {
        mediaId = id
        updateAvailableChoices(emptyList(), true)
    }

    /**
     * Clears all multi-type selections, then reselects each choice whose attribute and choice ids
     * match an additional option and opens its row.
     */
    private fun applyAdditionalOptions(additionalOptions: List<OfferOption>) {
        for (i in options.indices) {
            if (options[i].type.contains("multi")) {
                for (j in options[i].choices.indices) {
                    options[i].choices[j].isSelected = false
                }
            }
        }
        if (additionalOptions.isEmpty()) return
        for (i in options.indices) {
            if (options[i].type.contains("multi")) {
                for (optionChoice in additionalOptions) {
                    if (optionChoice.attributeId == options[i].attributeId) {
                        for (j in options[i].choices.indices) {
                            if (options[i].choices[j].choiceId == optionChoice.choiceId) {
                                options[i].choices[j].isSelected = true
                                options[i].isOpen = true
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Clicks on unavailable choices are ignored; for other options a second click on a selected
     * choice deselects it.
     */
    fun onChoiceClicked(optionIndex: Int, choiceIndex: Int) {
        val choice = options[optionIndex].choices[choiceIndex]
        if (choice.isAvailable) {
            if (options[optionIndex].type.contains("multi"))
                toggleChoice(optionIndex, choiceIndex)
            else {
                if (!choice.isSelected) selectChoice(optionIndex, choiceIndex)
                else deselectChoice(optionIndex, choiceIndex)
            }
        }
    }

    // Keeps only those other selected choices that occur in an offer together with the new choice
    private fun selectChoice(optionIndex: Int, choiceIndex: Int) {
        // First collects the ids of every option in every offer that contains the clicked choice.
        // For example, if offers are [S, Red] and [M, Blue] and S is clicked, then Red stays
        // selected but Blue is cleared.
        options[optionIndex].choices[choiceIndex].isSelected = true
        var availableChoices = emptyList<String>()
        offers.forEach { offer ->
            offer.options.forEach { choice ->
                if (choice.choiceId == options[optionIndex].choices[choiceIndex].choiceId) {
                    availableChoices = (availableChoices union offer.options.map { it.choiceId }).toList()
                    return@forEach
                }
            }
        }
        // The list holds the new choice plus the surviving selections, and updateAvailableChoices
        // then narrows availability to offers containing all of them.
        val selectedChoices = mutableListOf<String>(options[optionIndex].choices[choiceIndex].choiceId)
        options.forEach { option ->
            if (!option.type.contains("multi")) {
                option.choices.forEach { choice ->
                    if (choice.isSelected == true) {
                        if (choice.choiceId != options[optionIndex].choices[choiceIndex].choiceId) {
                            if (!availableChoices.contains(choice.choiceId))
                                choice.isSelected = false
                            else selectedChoices.add(choice.choiceId)
                        }
                    }
                }
            }
        }
        updateAvailableChoices(selectedChoices, false)
    }

    private fun deselectChoice(optionIndex: Int, choiceIndex: Int) {
        // The remaining non-multi selections are collected and availability is recomputed with
        // force, so deselecting the last choice still resets availability rather than making
        // everything available.
        options[optionIndex].choices[choiceIndex].isSelected = false
        val selectedChoices = mutableListOf<String>()
        options.forEach { option ->
            if (!option.type.contains("multi")) {
                option.choices.forEach { choice ->
                    if (choice.isSelected == true)
                        selectedChoices.add(choice.choiceId)
                }
            }
        }
        updateAvailableChoices(selectedChoices, true)
    }

    // A choice is available when it belongs to an offer of the current media that contains all selected choices
    private fun updateAvailableChoices(selectedChoices: List<String>, force: Boolean = false) {
        // This branch resets selectedOffer, which clears multi-type selections. The else branch
        // runs only for an empty, unforced call and marks every choice available.
        if (selectedChoices.isNotEmpty() || force) {
            setSelectedOffer(null)
            var availableChoices = emptyList<String>()
            offers.forEach { offer ->
                if (mediaId != null && offer.mediaId != mediaId) return@forEach
                // Counts how many selected ids the offer contains. With selected [A, B], an offer
                // [A, B, C] scores 2 and adds A, B and C; an offer [A, C] scores 1 and is skipped.
                var matchCount = 0
                selectedChoices.forEach { choiceId ->
                    offer.options.forEach { choice ->
                        if (choice.choiceId == choiceId) {
                            matchCount++
                        }
                    }
                }
                if (matchCount == selectedChoices.size) {
                    availableChoices = (availableChoices union offer.options.map { it.choiceId }).toList()
                }
            }
            options.forEach { option ->
                option.choices.forEach { choice ->
                    choice.isAvailable = false
                    // Multi-type choices are never made unavailable; any other selected choice
                    // that is no longer available loses its selection.
                    if ((availableChoices.contains(choice.choiceId)) || (option.type.contains("multi"))) {
                        choice.isAvailable = true
                    }
                    if (!choice.isAvailable && choice.isSelected == true)
                        choice.isSelected = false
                }
            }
        } else {
            options.forEach { option ->
                option.choices.forEach { choice ->
                    choice.isAvailable = true
                }
            }
        }
        listener.onOptionsChanged(options)
        notifyDataSetChanged()
    }

    private fun toggleChoice(optionIndex: Int, choiceIndex: Int) {
        // Rebuilds the selected offer's additional options from every selected multi-type choice;
        // with no selected offer the toggle only changes the flag.
        options[optionIndex].choices[choiceIndex].isSelected = !options[optionIndex].choices[choiceIndex].isSelected
        selectedOffer?.additionalOptions?.clear()
        val multiChoiceOptions = options.filter { it.type.contains("multi") }
        multiChoiceOptions.forEach { option ->
            option.choices.forEach { choice ->
                if (choice.isSelected == true) {
                    selectedOffer?.additionalOptions?.add(OfferOption(option.attributeId, choice.choiceId))
                }
            }
        }
        listener.onOptionsChanged(options)
        listener.onSelectionChanged()
        notifyDataSetChanged()
    }

    fun toggleOpen(optionIndex: Int) {
        options[optionIndex].isOpen = !options[optionIndex].isOpen
        notifyDataSetChanged()
    }
}
