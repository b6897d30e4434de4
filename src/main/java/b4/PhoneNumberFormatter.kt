package b4

/**
 * Turns a phone typed through the phone mask, "+7 (999) 123 45 67", into "+79991234567".
 */
object PhoneNumberFormatter {
    fun normalize(phone: String): String =
        (if (phone.startsWith("+")) "+" else "") + phone.filter { it.isDigit() }
}
