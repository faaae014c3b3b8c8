/*
 * Lists date fields to filter by, each with an Int code and a title read from string resources
 * through ResourceUtils.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

enum class DateFilterType(val value: Int) {
    CREATED_DATE(1),
    DELIVERY_DATE(2),
    FINISHED_DATE(3);

    /**
     * Looks up the string resource on every call instead of storing it, and the when covers every
     * constant, so no else branch is needed.
     */
    fun getTitle(): String {
        return when (this) {
            CREATED_DATE -> ResourceUtils.getString2(R.string.delivery_book_created_time_invoice)
            DELIVERY_DATE -> ResourceUtils.getString2(R.string.delivery_book_delivery_time_invoice)
            FINISHED_DATE -> ResourceUtils.getString2(R.string.delivery_book_finished_time_invoice)
        }
    }

    companion object {

    }
}
