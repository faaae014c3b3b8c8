/*
 * Text helpers for comparison, search keys, null defaults, number parsing and Base64. Accents are
 * stripped by NFD-decomposing the text and deleting combining marks. đ and Đ are mapped by hand
 * because they have no decomposition. parseNumber reads MoneyFormatter's separators, so it can
 * read back strings produced by NumberFormatter.
 */
package app.util

import android.os.Build
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import vn.com.cyretro.mshopsalephone.worker.util.MoneyFormatter

object StringUtils {
    @JvmStatic
    fun equalsIgnoringDiacritics(string: String, anotherString: String?): Boolean {
        // Anything outside ASCII letters, digits and spaces is dropped after accent removal, so
        // "Hà Nội!" and "ha noi" compare equal. A null second string becomes empty.
        val removeSpecialCharRegex = Regex("[^A-Za-z0-9 ]")
        val withoutDiacritics =
            removeDiacritics(string.trim()).replace(removeSpecialCharRegex, "")
        val anotherWithoutDiacritics =
            removeDiacritics(anotherString?.trim()).replace(removeSpecialCharRegex, "")
        return withoutDiacritics.equals(anotherWithoutDiacritics, true)
    }

    @JvmStatic
    fun nullToEmpty(s: String?): String {
        return s ?: ""
    }

    @JvmStatic
    fun orDefault(value: String?, default: String): String {
        // An empty string also counts as missing and yields the default. The nullToEmpty call only
        // satisfies the non-null return type.
        return if (value.isNullOrEmpty())
            default
        else
            nullToEmpty(value)
    }

    @JvmStatic
    fun toSearchKey(data: String): String {
        val decomposed: String = Normalizer.normalize(data, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        // Lowercasing runs before the đ replacement, so a capital Đ also ends up as d. Spaces are
        // removed too, so "Đà Nẵng" becomes "danang".
        return pattern.matcher(decomposed).replaceAll("").lowercase(Locale.getDefault())
            .replace("đ", "d").replace(" ", "")
    }

    @JvmStatic
    fun removeDiacritics(value: String?): String {
        if (value != null) {
            val decomposed = Normalizer.normalize(value, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(decomposed).replaceAll("").replace("Đ", "D")
                .replace("đ", "d")
        }
        return ""
    }

    @JvmStatic
    fun parseNumber(amount: String, formatWithDecimalSeparator: Boolean = true): Double {
        var defValue = 0.0
        try {
            var amountText: String = amount
            // Grouping separators are removed and the decimal separator becomes '.', so with '.'
            // grouping and ',' decimal, "1.234,5" parses as 1234.5.
            if (formatWithDecimalSeparator) {
                val df = MoneyFormatter.decimalFormatSymbols
                amountText = amountText.replace(
                    df.groupingSeparator.toString(),
                    ""
                ).replace(df.decimalSeparator.toString(), ".")
            }
            // Empty text parses as 0. Text that still cannot be parsed is logged and also returns
            // 0.0.
            defValue =
                (if (amountText.equals("", true)) "0" else amountText).toDouble()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return defValue
    }

    /**
     * Convert string to Base64 encoded string
     */
    @JvmStatic
    fun toBase64(input: String): String {
        // Both branches give unwrapped standard Base64 of the string's UTF-8 bytes. API 26 and
        // later use java.util.Base64; older devices use android.util.Base64 with NO_WRAP.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val encoder = java.util.Base64.getEncoder()
            encoder.encodeToString(input.toByteArray())
        } else {
            val encoder = android.util.Base64.encodeToString(
                input.toByteArray(),
                android.util.Base64.NO_WRAP
            )
            encoder
        }
    }
}
