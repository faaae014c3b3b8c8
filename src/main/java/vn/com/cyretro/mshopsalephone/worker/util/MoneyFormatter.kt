/*
 * Exposes the store's money and number formatting settings, read from AppSession.dbOptionValue on
 * every access, with 2 digits wherever a digit setting is missing. createDecimalFormat builds a
 * DecimalFormat that picks up the current group and decimal separators.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import vn.com.cyretro.mshopsalephone.app.AppSession

object MoneyFormatter {

    enum class CurrencyPosition(val value: Int) {
        ND(1),
        DN(0),
        N_D(3),
        D_N(2);

        companion object {
            // Unknown or missing codes fall back to DN
            fun fromCode(code: Int?): CurrencyPosition {
                // For example, code 3 gives N_D, while null or 7 give DN.
                return when (code) {
                    ND.value -> ND
                    DN.value -> DN
                    N_D.value -> N_D
                    D_N.value -> D_N
                    else -> DN
                }
            }
        }
    }

    /**
     * True only when the symbol exactly equals one of the seven codes; a missing symbol becomes an
     * empty string and gives false.
     */
    fun isKnownCurrency(): Boolean = currencyCodes.contains(this.currencySymbol)

    private val currencyCodes: Array<String> = arrayOf(
        "USD",
        "EUR",
        "GBP",
        "AUD",
        "SGD",
        "CAD",
        "CHF"
    )
    /**
     * One shared instance: every read of decimalFormatSymbols overwrites its separators, so all
     * readers see the latest settings.
     */
    private val formatSymbols = DecimalFormatSymbols(Locale.US)
    val currencySymbol: String
        get() {
            return AppSession.dbOptionValue.symbolCurrency ?: ""
        }
    val amountDecimals: Int
        get() {
            return AppSession.dbOptionValue.amountDecimalDigits ?: 2
        }

    val decimalFormatSymbols: DecimalFormatSymbols
        get() {
            formatSymbols.groupingSeparator =
                AppSession.dbOptionValue.generalGroupSeparator
            formatSymbols.decimalSeparator =
                AppSession.dbOptionValue.generalDecimalSeparator
            return formatSymbols
        }
    val quantityDecimals: Int
        get() {
            return AppSession.dbOptionValue.quantityDecimalDigits ?: 2
        }

    fun processFormattedNumber(value: String): String {
        return value
    }

    fun createDecimalFormat(): DecimalFormat {
        // At most two fraction digits and groups of three, so 1234567.891 with '.' grouping and
        // ',' decimal becomes 1.234.567,89; the amount and quantity digit settings are not applied
        // here.
        return DecimalFormat("##,###,###,###,###.##", decimalFormatSymbols)
    }

    val currencyPosition: CurrencyPosition
        get() = CurrencyPosition.fromCode(AppSession.dbOptionValue.positionCurrency)

    /**
     * Reads the same quantity setting as quantityDecimals.
     */
    val flexibleDecimals: Int
        get() = AppSession.dbOptionValue.quantityDecimalDigits ?: 2

    val coefficientDecimals: Int
        get() = AppSession.dbOptionValue.coefficientDecimalDigits ?: 2

    val unitPriceDecimals: Int
        get() = AppSession.dbOptionValue.unitPriceDecimalDigits ?: 2
}
