/*
 * Shows LanguageModel items as single-choice radio rows and reports each tap to the listener.
 * Holders share selectedView and selectedPosition, which point to the row that is checked now.
 * bind records a row as selected when its item is enabled. A tap on a different row checks it,
 * unchecks the old view and moves isEnabled between the two items in currentList.
 */
package com.dev.pimmer.ui.languages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.PimkitItemPaymentTypeBinding
import com.dev.pimmer.models.LanguageModel
import com.dev.pimmer.ui.views.PIMPaymentType
import com.dev.pimmer.ui.views.PIMPaymentTypeView
import extensions.setDebouncedClickListener
import diff.DiffCallback

class LanguageAdapter(
    private val listener: OnLanguageClickListener
) : ListAdapter<LanguageModel, LanguageAdapter.LanguageViewHolder>(DiffCallback()) {

    interface OnLanguageClickListener {
        fun onLanguageClick(language: LanguageModel)
    }

    /**
     * Both fields live in the adapter, not the holder, so every bound row reads and replaces the
     * same selection.
     */
    private var selectedView: PIMPaymentTypeView? = null
    private var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = PimkitItemPaymentTypeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class LanguageViewHolder(private val binding: PimkitItemPaymentTypeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(languageTypeModel: LanguageModel) {
            val type = if (languageTypeModel.isEnabled) PIMPaymentType.OldSelected else PIMPaymentType.OldDefault
            binding.pimPaymentTypeHolder.bindTitleAndIcon(
                languageTypeModel.langName,
                isChecked = languageTypeModel.isEnabled
            )
            // Binding the enabled row makes it the current selection, so a later tap on another
            // row can uncheck it.
            if (languageTypeModel.isEnabled) {
                selectedView = binding.pimPaymentTypeHolder
                selectedPosition = adapterPosition
            }
            binding.pimHolder.setDebouncedClickListener {
                // The listener runs on every tap, including a tap on the row that is already
                // selected. The swap below runs only for another row whose holder is still bound.
                listener.onLanguageClick(languageTypeModel)
                if (selectedView != binding.pimPaymentTypeHolder && adapterPosition != RecyclerView.NO_POSITION) {
                    binding.pimPaymentTypeHolder.setChecked(true)
                    selectedView?.setChecked(false)
                    selectedView = binding.pimPaymentTypeHolder
                    // The items are changed in place. Example: row 0 is selected and row 2 is
                    // tapped. Item 0 becomes disabled, item 2 becomes enabled and selectedPosition
                    // becomes 2, so a later rebind of either row shows the new choice.
                    currentList[selectedPosition].isEnabled = false
                    currentList[adapterPosition].isEnabled = true
                    selectedPosition = adapterPosition

                }
            }
            // A tap on the radio button is handled like a tap on the whole row
            binding.pimPaymentTypeHolder.binding.pimRadioButtonEnabled.setDebouncedClickListener {
                binding.pimHolder.callOnClick()
            }
        }
    }
}
