/*
 * Turns doubles into display strings with a DecimalFormat built fresh by MoneyFormatter on every
 * call. The digit count comes from one MoneyFormatter setting per method, and rounding is always
 * HALF_UP. Because nothing is cached, a change to those settings shows up on the next call.
 * Methods that set both the minimum and maximum fraction digits pad with zeros to a fixed width.
 * formatWithUnit wraps formatAmount's text with the currency symbol, and roundAmount sends it back
 * through StringUtils.parseNumber.
 */
package app.util

import android.text.TextUtils
import java.math.RoundingMode
import vn.com.cyretro.mshopsalephone.worker.util.MoneyFormatter

object NumberFormatter {

    @JvmStatic
    fun roundAmount(amount: Double): Double {
        // Rounds by formatting and then parsing the text back, so the number matches what
        // formatAmount shows. For example, with 2 decimals, ',' grouping and '.' decimal,
        // 1234.5678 becomes "1,234.57" and then 1234.57. Text that cannot be parsed returns 0.0.
        val displayAmount = formatAmount(amount)
        return StringUtils.parseNumber(displayAmount)
    }


    /**
     * Chữ số sau dấu phẩy luôn hiển thị.
     */
    @JvmStatic
    fun formatAmount(amount: Double): String {
        val df = MoneyFormatter.createDecimalFormat().apply {
            maximumFractionDigits = MoneyFormatter.amountDecimals
            minimumFractionDigits = MoneyFormatter.amountDecimals
            roundingMode = RoundingMode.HALF_UP
        }

        return df.format(amount).also { MoneyFormatter.processFormattedNumber(it) }
    }

    /**
     * CurrencyPosition: ND(100.000đ), DN($100.000), N_D(100.000 đ), D_N($ 100.000)
     */
    @JvmStatic
    fun formatWithUnit(amount: Double, addUnit: Boolean): String {
        // The symbol is added only when the caller asks for it and currencySymbol is non-empty.
        // Otherwise the plain formatAmount text is returned.
        if (addUnit && !TextUtils.isEmpty(MoneyFormatter.currencySymbol)) {
            val position = MoneyFormatter.currencyPosition
            if (position != null) {
                when (position) {
                    MoneyFormatter.CurrencyPosition.ND -> {
                        return formatAmount(amount) + MoneyFormatter.currencySymbol
                    }
                    MoneyFormatter.CurrencyPosition.DN -> {
                        return MoneyFormatter.currencySymbol + formatAmount(amount)
                    }
                    MoneyFormatter.CurrencyPosition.N_D -> {
                        return formatAmount(amount) + " " + MoneyFormatter.currencySymbol
                    }
                    MoneyFormatter.CurrencyPosition.D_N -> {
                        return MoneyFormatter.currencySymbol + " " + formatAmount(amount)
                    }
                    else -> {
                    }
                }
            }
            // Reached when the position is null or matches none of the four cases. The symbol is
            // then appended with no space, the same layout as ND.
            return formatAmount(amount) + MoneyFormatter.currencySymbol
        }
        return formatAmount(amount)
    }

    @JvmStatic
    fun formatPrice(price: Double): String {
        // Fixed at coefficientDecimals places with zero padding. For example, with 3 places and a
        // dot decimal separator, 1.5 shows as 1.500.
        val df = MoneyFormatter.createDecimalFormat().apply {
            maximumFractionDigits = MoneyFormatter.coefficientDecimals
            minimumFractionDigits = MoneyFormatter.coefficientDecimals
            roundingMode = RoundingMode.HALF_UP
        }

        return df.format(price).also { MoneyFormatter.processFormattedNumber(it) }
    }


    @JvmStatic
    fun formatWholeNumber(price: Double): String {
        val df = MoneyFormatter.createDecimalFormat().apply {
            // No fraction digits are kept. Under HALF_UP, 2.5 gives 3 and -2.5 gives -3.
            maximumFractionDigits = 0
            roundingMode = RoundingMode.HALF_UP
        }
        return df.format(price)
    }

    @JvmStatic
    fun formatDecimal(price: Double): String {
        val df = MoneyFormatter.createDecimalFormat().apply {
            maximumFractionDigits = MoneyFormatter.amountDecimals
            roundingMode = RoundingMode.HALF_UP
        }
        return df.format(price)
    }

    @JvmStatic
    fun formatMaxDigits(price: Double): String {
        val df = MoneyFormatter.createDecimalFormat().apply {
            maximumFractionDigits = MoneyFormatter.quantityDecimals
            roundingMode = RoundingMode.HALF_UP
        }
        return df.format(price)
    }

    @JvmStatic
    fun formatTrimmed(price: Double): String {
        val df = MoneyFormatter.createDecimalFormat().apply {
            // The minimum is set to 0 explicitly, so 5.0 prints as 5 and 5.10 as 5.1, up to
            // flexibleDecimals digits.
            maximumFractionDigits = MoneyFormatter.flexibleDecimals
            minimumFractionDigits = 0
            roundingMode = RoundingMode.HALF_UP
        }
        return df.format(price).also { MoneyFormatter.processFormattedNumber(it) }
    }

    /** Whole numbers such as point counts, formatted as [formatTrimmed] does. */
    @JvmStatic
    fun formatTrimmed(price: Int): String = formatTrimmed(price.toDouble())

    @JvmStatic
    fun formatFlexible(price: Double): String {
        val df = MoneyFormatter.createDecimalFormat().apply {
            maximumFractionDigits = MoneyFormatter.flexibleDecimals
            roundingMode = RoundingMode.HALF_UP
        }
        return df.format(price)
    }

    @JvmStatic
    fun formatFixedDigits(price: Double): String {
        val df = MoneyFormatter.createDecimalFormat().apply {
            maximumFractionDigits = MoneyFormatter.unitPriceDecimals
            minimumFractionDigits = MoneyFormatter.unitPriceDecimals
            roundingMode = RoundingMode.HALF_UP
        }
        return df.format(price).also { MoneyFormatter.processFormattedNumber(it) }
    }

    @JvmStatic
    fun formatNoMinimum(price: Double): String {
        // Uses the same digit cap as formatFixedDigits but sets no minimum fraction digits here.
        val df = MoneyFormatter.createDecimalFormat().apply {
            maximumFractionDigits = MoneyFormatter.unitPriceDecimals
            roundingMode = RoundingMode.HALF_UP
        }
        return df.format(price)
    }

    @JvmStatic
    fun <T> firstNonNull(first: T?, second: T): T {
        // Returns first unless it is null. Unlike orDefault, second may itself be null when T is a
        // nullable type.
        return if (first != null) first else second
    }

    /** value, or default when value is null. */
    @JvmStatic
    fun <T : Any> orDefault(value: T?, default: T): T = value ?: default
}
