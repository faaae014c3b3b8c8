/*
 * Lists the serial-number errors that can come back for a voucher or sale, each tied to its own
 * bit value. getType turns one received integer back into a constant, and errorMessage turns a
 * constant into its localized text through ResourceUtils.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * Each value is a distinct single bit, from 0x1 up to 0x1000, so the thirteen codes never overlap
 * and can be ORed into one mask.
 */
enum class ESerialErrorTypeV2(val value: Int) {
    DUPLICATE_IN_VOUCHER(0x00000001),
    SERIAL_LENGTH_OVER_MAX_LENGTH(0x00000002),
    EXIST_SERIAL(0x00000004),
    SERIAL_IS_ARISEN(0x00000008),
    NOT_EXIST_SERIAL(0x00000010),
    SERIAL_INVALID_WITH_INVENTORY(0x00000020),
    SERIAL_OUT_OF_STOCK(0x00000040),
    SERIAL_IN_OTHER_STOCK(0x00000080),
    NOT_DELETE_SOLD_SERIAL(0x00000100),
    SALE_INVALID_REF_DATE(0x00000200),
    SALE_INVALID_RETURN_SERIAL(0x00000400),
    SALE_SERIAL_IN_STOCK(0x00000800),
    SALE_DIFF_BRANCH_SERIAL_IN_STOCK(0x00001000),
    ;

    companion object {
        /**
         * Matches only exact single-bit values; a combined mask such as 0x00000005
         * (DUPLICATE_IN_VOUCHER with EXIST_SERIAL) and 0 both fall to the else branch and return
         * null, so a caller holding a mask must test each bit on its own. The list is written out
         * by hand, so a new constant also needs a branch here or it will map to null.
         */
        fun getType(value: Int): ESerialErrorTypeV2? {
            return when (value) {
                0x00000001 -> DUPLICATE_IN_VOUCHER
                0x00000002 -> SERIAL_LENGTH_OVER_MAX_LENGTH
                0x00000004 -> EXIST_SERIAL
                0x00000008 -> SERIAL_IS_ARISEN
                0x00000010 -> NOT_EXIST_SERIAL
                0x00000020 -> SERIAL_INVALID_WITH_INVENTORY
                0x00000040 -> SERIAL_OUT_OF_STOCK
                0x00000080 -> SERIAL_IN_OTHER_STOCK
                0x00000100 -> NOT_DELETE_SOLD_SERIAL
                0x00000200 -> SALE_INVALID_REF_DATE
                0x00000400 -> SALE_INVALID_RETURN_SERIAL
                0x00000800 -> SALE_SERIAL_IN_STOCK
                0x00001000 -> SALE_DIFF_BRANCH_SERIAL_IN_STOCK
                else -> null
            }
        }
    }

    /**
     * Looks up the string resource on every read rather than caching it, so the text follows the
     * resource set that ResourceUtils resolves at that moment. The when has no else and covers
     * every constant, so adding a constant without a message branch stops compilation.
     */
    val errorMessage: String
        get() {
            return when (this) {
                DUPLICATE_IN_VOUCHER -> ResourceUtils.getString(R.string.error_msg_serial_duplicate_in_voucher)
                SERIAL_LENGTH_OVER_MAX_LENGTH -> ResourceUtils.getString(R.string.error_msg_serial_length_over_max_length)
                EXIST_SERIAL -> ResourceUtils.getString(R.string.error_msg_serial_exist_serial)
                SERIAL_IS_ARISEN -> ResourceUtils.getString(R.string.error_msg_serial_serial_has_arisen)
                NOT_EXIST_SERIAL -> ResourceUtils.getString(R.string.error_msg_serial_not_exist_serial)
                SERIAL_INVALID_WITH_INVENTORY -> ResourceUtils.getString(R.string.error_msg_serial_serial_invalid_with_inventory)
                SERIAL_OUT_OF_STOCK -> ResourceUtils.getString(R.string.error_msg_serial_out_of_stock)
                SERIAL_IN_OTHER_STOCK -> ResourceUtils.getString(R.string.error_msg_serial_in_other_stock)
                NOT_DELETE_SOLD_SERIAL -> ResourceUtils.getString(R.string.error_msg_serial_sold)
                SALE_INVALID_REF_DATE -> ResourceUtils.getString(R.string.error_msg_serial_invalid_ref_date)
                SALE_INVALID_RETURN_SERIAL -> ResourceUtils.getString(R.string.error_msg_serial_invalid_return)
                SALE_SERIAL_IN_STOCK -> ResourceUtils.getString(R.string.error_msg_serial_in_stock)
                SALE_DIFF_BRANCH_SERIAL_IN_STOCK -> ResourceUtils.getString(R.string.error_msg_serial_diff_branch_in_stock)
            }
        }
}
