/*
 * Turns a Double into words, using digit names, scale names, special names and format strings that
 * a language subclass supplies. convert formats the number with commas and up to amountDecimals
 * fraction digits, rounded half up, then splits off the fraction. joinGroups spells each
 * three-digit group through formatGroup, formatTens and formatHundreds and appends a scale name by
 * position. The fraction is read digit by digit. Example: 1234.5 becomes "1,234.5", giving groups
 * ["1","234"] and the fraction "5".
 */
package vn.com.cyretro.mshopsalephone.worker.util.numbers

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import vn.com.cyretro.mshopsalephone.worker.util.MoneyFormatter

/**
 * Định dạng con số thành chữ
 */
abstract class NumberToWords {
    private val symbols = DecimalFormatSymbols(Locale.US).apply {
        decimalSeparator = '.'
        groupingSeparator = ','
    }
    /**
     * The pattern sets grouping to three digits; maximumFractionDigits overrides the two decimals
     * in the pattern.
     */
    private val formatter: DecimalFormat = DecimalFormat("##,###,###,###,###.##", symbols).apply {
        maximumFractionDigits = MoneyFormatter.amountDecimals
        roundingMode = RoundingMode.HALF_UP
    }

    abstract fun getDigitNames(): Array<String>
    abstract fun getScaleNames(): Array<String>
    protected abstract fun getFormatWholeNumber(): String

    protected abstract fun getFormatWithDecimal(): String

    protected abstract fun getFormatSingleDigit(): String

    protected abstract fun getFormatTens(): String

    protected abstract fun getFormatHundreds(): String

    protected abstract fun getFormatHundredsZero(): String

    abstract fun getSpecialName(number: String): String?

    private fun getScaleName(groupIndex: Int): String {
        // The index wraps, so scale names repeat for groups beyond the last one.
        return getScaleNames()[groupIndex % getScaleNames().size]
    }

    private fun formatTens(number: String): String {
        // A special name for the two-digit string, such as an irregular teen, is tried before any
        // rule.
        val tensResult = getSpecialName(number)
        if (!tensResult.isNullOrEmpty()) {
            return tensResult
        }

        val value = number.toInt()
        val tens = value / 10
        val ones = value % 10

        if (tens == 0) {
            // A leading zero as in "05" falls back to the single digit name.
            return getDigitNames()[number.toInt()]
        } else {
            val onesPart = if (ones != 0) " ${getDigitNames()[ones]}" else ""
            return when (tens) {
                // Tens of 1 use the single-digit format with only the ones part, e.g. "15" fills
                // it with " " plus digit name 5.
                1 -> String.format(getFormatSingleDigit(), onesPart)
                else -> String.format(getFormatTens(), getDigitNames()[tens], onesPart)
            }
        }
    }

    private fun formatHundreds(number: String): String {
        val value = number.toInt()
        val hundreds = value / 100
        val remainder = value % 100
        val hundredsName = getDigitNames()[hundreds]

        return if (remainder > 0) {
            // Remainders 1 to 9 use the zero form, e.g. 105 passes digit names 1 and 5; 300 takes
            // the empty tail branch.
            if (remainder < 10) {
                String.format(getFormatHundredsZero(), hundredsName, getDigitNames()[remainder])
            } else {
                String.format(getFormatHundreds(), hundredsName, " ${formatTens(remainder.toString())}")
            }
        } else {
            String.format(getFormatHundreds(), hundredsName, "")
        }
    }

    private fun spellDigits(numbers: String): String {
        // Each character indexes the digit names, so "05" spells digit 0 then digit 5.
        return numbers.map { char -> getDigitNames()[char.toString().toInt()] }.joinToString(" ")
    }

    // Spells a group of up to three digits, choosing the form by its length
    private fun formatGroup(group: String): String {
        return when (group.length) {
            1 -> getDigitNames()[group.toInt()]
            2 -> formatTens(group)
            else -> formatHundreds(group)
        }
    }

    private fun joinGroups(groups: List<String>): String {
        // A single group is returned as spelled, with no case change and no scale name.
        if (groups.size == 1) {
            return formatGroup(groups.first())
        }

        val spelledGroups = mutableListOf<String>()
        // The rightmost group has index -1 and gets no scale name; with ["1","234"], "234" is bare
        // and "1" takes scale name 0.
        var groupIndex = -1

        for (i in groups.lastIndex downTo 0) {
            if (groups[i].toInt() > 0) {
                spelledGroups.add(0, if (groupIndex >= 0) {
                        "${formatGroup(groups[i])} ${getScaleName(groupIndex)}"
                    } else {
                        formatGroup(groups[i])
                    })
            } else if (groupIndex + 1 >= getScaleNames().size) {
                spelledGroups.add(0, getScaleNames()[getScaleNames().lastIndex])
            }
            groupIndex++
        }

        val result = spelledGroups.joinToString(" ")
        // The whole phrase is lowercased, then only its first letter is capitalised.
        return result.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }

    fun convert(number: Double): String {
        val formatted = formatter.format(number)
        val parts = formatted.split(symbols.decimalSeparator)
        val wholePart = parts.first()

        return when {
            // One part means no fraction was printed, since the pattern drops zero decimals, e.g.
            // 12.0 becomes "12".
            parts.size == 1 -> String.format(getFormatWholeNumber(), joinGroups(wholePart.split(symbols.groupingSeparator)))
            parts.size > 1 -> String.format(
                getFormatWithDecimal(),
                joinGroups(wholePart.split(symbols.groupingSeparator)),
                spellDigits(parts.last())
            )
            else -> ""
        }
    }
}
