package utils

import java.math.BigDecimal

object QuantityFormatter {
    /** A quantity without trailing zeros: 2.0 → "2", 1.50 → "1.5"; null → "0". */
    fun format(quantity: Float?): String =
        BigDecimal(quantity?.toString() ?: "0").stripTrailingZeros().toPlainString()
}
