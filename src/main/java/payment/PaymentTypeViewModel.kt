package payment

import androidx.lifecycle.ViewModel

/**
 * The payment type screens' own view model; the payment state itself lives in CartViewModel.
 */
class PaymentTypeViewModel : ViewModel()
