package payment

import com.dev.pimmer.models.PaymentTypeModel

/**
 * What a cart screen does with the payment type list: pick a type or card, delete a card (completion
 * runs once it is removed), add a card.
 */
interface PaymentTypeListener {
    fun onPaymentTypeSelected(item: PaymentTypeModel)
    fun onDeleteCard(cardId: String, completion: () -> Unit)
    fun onAddCard()
}
