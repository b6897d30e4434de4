/*
 * String helpers: one fills the '#' slots of a mask with the input's digits, the other turns a
 * two-letter country code into a flag emoji.
 */
package extensions

import java.util.Locale

fun String.applyMask(mask: String): String {
    // All non-digits are dropped first, so existing separators in the input do not matter.
    val cleanInput = this.replace("\\D".toRegex(), "")
    val formatted = StringBuilder()
    var index = 0
    for (char in mask) {
        // Stops once digits run out, before any further literal: with "###-####", "555" gives
        // "555" and "5551" gives "555-1".
        if (index >= cleanInput.length) break
        formatted.append(
            if (char == '#') {
                cleanInput[index++]
            } else {
                char
            }
        )
    }
    return formatted.toString()
}

fun String.toFlagEmoji(): String {
    if (this.length != 2) return this
    val upperCountryCode = this.uppercase(Locale.getDefault())
    // Both code points are computed before the letter check, which only decides whether they are
    // used.
    val firstLetter = Character.codePointAt(upperCountryCode, 0) - 0x41 + 0x1F1E6
    val secondLetter = Character.codePointAt(upperCountryCode, 1) - 0x41 + 0x1F1E6

    // Non-letter pairs such as digits return the input unchanged, as does input of any other
    // length.
    return if (Character.isLetter(upperCountryCode[0]) && Character.isLetter(upperCountryCode[1])) {
        String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    } else {
        this
    }
}
