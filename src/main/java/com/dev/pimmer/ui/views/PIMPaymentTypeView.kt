/*
 * A payment-type row that inflates its own item layout and shows a title, a radio button and an
 * icon. The checked state is mirrored onto the view's own selected flag. bindTitleAndIcon fills a
 * regular entry and loads the icon with Glide. showAddCard turns the same row into an add-card
 * entry that uses a bundled drawable and shows no radio button.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.PaymentTypeItemBinding
import com.bumptech.glide.Glide
import com.dev.pimmer.R
import extensions.hide
import extensions.show

class PIMPaymentTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var binding: PaymentTypeItemBinding

    init {
        // Inflated without a parent and then attached with addView, so the root's layout
        // attributes from XML are not applied.
        binding = PaymentTypeItemBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    fun bindTitleAndIcon(
        title: String,
        lightIcon: String? = null,
        darkIcon: String? = null,
        isChecked: Boolean
    ) {
        binding.typeText.text = title
        setChecked(isChecked)
        // In night mode (UI_MODE_NIGHT_YES) the dark icon is chosen even when it is null. In that
        // case the icon is hidden instead of falling back to the light one.
        val icon = when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> darkIcon
            else -> lightIcon
        }

        icon?.let {
            Glide.with(binding.pimIconCard).load(icon).into(binding.pimIconCard)
        } ?: binding.pimIconCard.hide()
    }

    fun showAddCard(){
        binding.pimIconCard.show()
        binding.pimRadioButtonEnabled.hide()
        binding.typeText.text = context.getString(R.string.pim_add_card_button)
        Glide.with(binding.pimIconCard).load(R.drawable.ic_new_card_add_pim).into(binding.pimIconCard)
    }

    fun setChecked( isChecked: Boolean){
        binding.pimRadioButtonEnabled.isChecked = isChecked
        // The selected flag lets selector backgrounds on this row follow the radio button.
        isSelected = isChecked
    }

    companion object {
    }
}
