/*
 * Formats a BigDecimal with spaces between thousand groups and a dot before at most two fraction
 * digits.
 */
package extensions

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun BigDecimal.formatDecimal(): String {
    val formatSymbol = DecimalFormatSymbols.getInstance(Locale.FRANCE).apply {
        decimalSeparator = '.'
        groupingSeparator = ' '
    }

    val decimalFormat = DecimalFormat("###,###,###,###.##", formatSymbol)
    val formattedString = decimalFormat.format(this)

    return when {
        // DecimalFormat drops trailing zeros, so a single fraction digit gets a zero appended:
        // 1234.5 becomes "1 234.50", while 12 stays "12".
        formattedString.contains('.') && formattedString.split('.').last().length == 1 -> {
            "$formattedString${"0"}"
        }

        else -> formattedString
    }
}
