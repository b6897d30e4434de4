package com.dev.pimmer.ui.views

/**
 * How a PIMPaymentTypeView row is shown: a selected or plain payment type, the add-card row, or a
 * row of the older lists (languages) that reuse the view.
 */
enum class PIMPaymentType {
    Selected,
    AddCard,
    Default,
    OldSelected,
    OldDefault
}
