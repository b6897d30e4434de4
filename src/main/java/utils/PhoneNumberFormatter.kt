package utils

/**
 * Turns a phone typed through the phone mask, such as "+7 (999) 123 45 67", into the plain number
 * sent to the server: "+79991234567".
 */
object PhoneNumberFormatter {
    fun normalize(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        return if (phone.trim().startsWith("+")) "+$digits" else digits
    }
}
