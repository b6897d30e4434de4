/*
 * Lists the choices of one product option as tappable chips, either text labels or colour
 * swatches; colorMode picks the single holder type used for every row. Each row shows a selected,
 * unavailable or default look. A debounced tap reports the option position given at construction
 * together with the row's current adapter position to OnChoiceClickListener. The choice list is
 * fixed at construction, and the adapter offers no way to replace it.
 */
package com.dev.pimmer.ui.product.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.OptionsChoiceColorItemBinding
import app.binding.OptionsChoiceItemBinding
import com.dev.pimmer.R
import com.dev.pimmer.models.Choice
import extensions.setDebouncedClickListener

class ChoiceAdapter(
    private val choices: List<Choice>,
    private val optionPosition: Int,
    private val colorMode: Boolean,
    private val listener: OnChoiceClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnChoiceClickListener {
        fun onChoiceClick(
            optionPosition: Int,
            choicePosition: Int,
        )
    }

    override fun getItemCount() = choices.size

    /**
     * Both type checks run, but only one can match, since onCreateViewHolder creates just one
     * holder kind for the whole adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ValueViewHolder) {
            holder.bind(choices[position])
        }
        if (holder is ColorViewHolder) {
            holder.bind(choices[position])
        }
    }

    /**
     * viewType is not consulted; the constructor's colorMode decides the layout for all rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (colorMode) {
            val binding = OptionsChoiceColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ColorViewHolder(binding)
        } else {
            val binding = OptionsChoiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ValueViewHolder(binding)
        }

    }

    inner class ValueViewHolder(private val binding: OptionsChoiceItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(choice: Choice) {
            binding.title.text = choice.name
            // Holders are reused, so the unselected, available look is set first.
            binding.title.setTextColor(ContextCompat.getColor(binding.title.context, R.color.pim_black_shade))
            binding.choiceBackground.setBackgroundResource(R.drawable.bg_choice_default_pim)
            // Selection wins over availability: a selected but unavailable choice gets the
            // selected background and keeps the normal text colour.
            if (choice.isSelected) {
                binding.choiceBackground.setBackgroundResource(R.drawable.bg_choice_selected_pim)
            } else if (!choice.isAvailable) {
                binding.title.setTextColor(ContextCompat.getColor(binding.title.context, R.color.pim_choice_disabled))
                binding.choiceBackground.setBackgroundResource(R.drawable.bg_choice_default_pim)
            }

            binding.pimContainer.setDebouncedClickListener {
                // The position is read when the tap happens, not captured at bind time, and
                // NO_POSITION (holder not currently tied to an item) suppresses the callback.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onChoiceClick(optionPosition, adapterPosition)
            }
        }

    }

    inner class ColorViewHolder(private val binding: OptionsChoiceColorItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(choice: Choice) {
            val stateList: ColorStateList
            // Any failure to parse choice.special as a colour string is logged, and the swatch
            // falls back to opaque grey.
            val color: Int = try {
                Color.parseColor(choice.special)
            } catch (e: Exception) {
                Log.i("ChoiceAdapter", "COLOR ERROR with code ${choice.special}")
                Color.GRAY
            }
            stateList = ColorStateList.valueOf(color)
            binding.color.setCardBackgroundColor(stateList);

            // Cross and ring are cleared first, so an available, unselected swatch ends with no
            // background; only unavailable ones show the cross next to the default ring.
            binding.disabledCross.visibility = View.GONE
            binding.pimHolder.background = null
            if (choice.isSelected) {
                binding.pimHolder.setBackgroundResource(R.drawable.bg_choice_color_selected_pim)
            } else if (!choice.isAvailable) {
                binding.pimHolder.setBackgroundResource(R.drawable.bg_choice_color_default_pim)
                binding.disabledCross.visibility = View.VISIBLE
            }

            // Reports clicks the same way as the text holder, using the position at tap time and
            // skipping NO_POSITION.
            binding.pimContainer.setDebouncedClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onChoiceClick(optionPosition, adapterPosition)
            }
        }
    }

    companion object

}
