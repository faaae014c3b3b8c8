/*
 * Supplies the Vietnamese words and format strings that the NumberToWords base class asks for
 * through its overrides, with amounts worded in đồng. The format strings take positional
 * arguments, %1$s and %2$s, filled in with Java-style formatting. Two-digit values from "10" to
 * "99" come from a fixed table instead of being built from digit names.
 */
package vn.com.cyretro.mshopsalephone.worker.util.numbers

object VietnameseNumbers : NumberToWords() {

     override fun getFormatSingleDigit(): String = tenFormat

     override fun getFormatWithDecimal(): String = decimalFormat

     override fun getFormatWholeNumber(): String = wholeFormat

     override fun getFormatHundredsZero(): String = hundredLinhFormat

     override fun getFormatTens(): String = tensFormat

     override fun getFormatHundreds(): String = hundredFormat

     override fun getScaleNames(): Array<String> = groupNames

     override fun getDigitNames(): Array<String> = digitNames

     /**
      * The key is a two-character string. Any key outside "10".."99", such as "05" or "7", returns
      * null.
      */
     override fun getSpecialName(unitAndTens: String): String? = numberWords[unitAndTens]

     /**
      * The single placeholder follows "Mười" with no space, so any spacing must be part of the
      * argument.
      */
     private var tenFormat: String = "Mười%s"

     /**
      * The tens-digit word comes first, then "Mươi", and the second argument is appended directly
      * with no space.
      */
     private var tensFormat: String = "%1\$s Mươi%2\$s"

     /**
      * "Linh" goes between the hundreds word and the last word, which the override name ties to a
      * zero in the middle position.
      */
     private var hundredLinhFormat: String = "%1\$s Trăm Linh %2\$s"

     private var hundredFormat: String = "%1\$s Trăm%2\$s"

     /**
      * The whole part, then "phẩy", then the fractional words, and "đồng" at the end.
      */
     private var decimalFormat: String = "%1\$s phẩy %2\$s đồng"

     /**
      * For example, formatting with "Một Trăm" gives "Một Trăm đồng chẵn".
      */
     private var wholeFormat: String = "%1\$s đồng chẵn"

     /**
      * These are indexed by digit value, so index 0 is "Không" and index 9 is "Chín".
      */
     private val digitNames = arrayOf("Không", "Một", "Hai", "Ba", "Bốn", "Năm", "Sáu", "Bảy", "Tám", "Chín")

     /**
      * Three scale names, listed from the smallest scale upward.
      */
     private val groupNames = arrayOf("Nghìn", "Triệu", "Tỷ")

     /**
      * The table holds forms that plain digit names would not give after a tens word. For example,
      * 21 is "mốt" rather than "Một", 24 is "tư", and 25 is "lăm" rather than "Năm". Entries from
      * 10 to 19 begin with "Mười" and not with a digit name.
      */
     private val numberWords = hashMapOf(
          "10" to "Mười",
          "11" to "Mười một",
          "12" to "Mười hai",
          "13" to "Mười ba",
          "14" to "Mười bốn",
          "15" to "Mười lăm",
          "16" to "Mười sáu",
          "17" to "Mười bảy",
          "18" to "Mười tám",
          "19" to "Mười chín",

          "20" to "Hai mươi",
          "21" to "Hai mươi mốt",
          "22" to "Hai mươi hai",
          "23" to "Hai mươi ba",
          "24" to "Hai mươi tư",
          "25" to "Hai mươi lăm",
          "26" to "Hai mươi sáu",
          "27" to "Hai mươi bảy",
          "28" to "Hai mươi tám",
          "29" to "Hai mươi chín",

          "30" to "Ba mươi",
          "31" to "Ba mươi mốt",
          "32" to "Ba mươi hai",
          "33" to "Ba mươi ba",
          "34" to "Ba mươi tư",
          "35" to "Ba mươi lăm",
          "36" to "Ba mươi sáu",
          "37" to "Ba mươi bảy",
          "38" to "Ba mươi tám",
          "39" to "Ba mươi chín",

          "40" to "Bốn mươi",
          "41" to "Bốn mươi mốt",
          "42" to "Bốn mươi hai",
          "43" to "Bốn mươi ba",
          "44" to "Bốn mươi tư",
          "45" to "Bốn mươi lăm",
          "46" to "Bốn mươi sáu",
          "47" to "Bốn mươi bảy",
          "48" to "Bốn mươi tám",
          "49" to "Bốn mươi chín",

          "50" to "Năm mươi",
          "51" to "Năm mươi mốt",
          "52" to "Năm mươi hai",
          "53" to "Năm mươi ba",
          "54" to "Năm mươi tư",
          "55" to "Năm mươi lăm",
          "56" to "Năm mươi sáu",
          "57" to "Năm mươi bảy",
          "58" to "Năm mươi tám",
          "59" to "Năm mươi chín",

          "60" to "Sáu mươi",
          "61" to "Sáu mươi mốt",
          "62" to "Sáu mươi hai",
          "63" to "Sáu mươi ba",
          "64" to "Sáu mươi tư",
          "65" to "Sáu mươi lăm",
          "66" to "Sáu mươi sáu",
          "67" to "Sáu mươi bảy",
          "68" to "Sáu mươi tám",
          "69" to "Sáu mươi chín",

          "70" to "Bảy mươi",
          "71" to "Bảy mươi mốt",
          "72" to "Bảy mươi hai",
          "73" to "Bảy mươi ba",
          "74" to "Bảy mươi tư",
          "75" to "Bảy mươi lăm",
          "76" to "Bảy mươi sáu",
          "77" to "Bảy mươi bảy",
          "78" to "Bảy mươi tám",
          "79" to "Bảy mươi chín",

          "80" to "Tám mươi",
          "81" to "Tám mươi mốt",
          "82" to "Tám mươi hai",
          "83" to "Tám mươi ba",
          "84" to "Tám mươi tư",
          "85" to "Tám mươi lăm",
          "86" to "Tám mươi sáu",
          "87" to "Tám mươi bảy",
          "88" to "Tám mươi tám",
          "89" to "Tám mươi chín",

          "90" to "Chín mươi",
          "91" to "Chín mươi mốt",
          "92" to "Chín mươi hai",
          "93" to "Chín mươi ba",
          "94" to "Chín mươi tư",
          "95" to "Chín mươi lăm",
          "96" to "Chín mươi sáu",
          "97" to "Chín mươi bảy",
          "98" to "Chín mươi tám",
          "99" to "Chín mươi chín",
     )
}
