package input

/**
 * Receives the text submitted in InputTextCartDialog (phone, promo code, comments).
 */
fun interface InputTextListener {
    fun onInput(data: String)
}
