/*
 * Gives each order status a background drawable, a text color resource and a localized title.
 * REJECTED and CANCELED share red styling, EXECUTED is green, and ALL and SENT use blue or
 * primary.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * value is a var on singleton constants, so assigning it changes the code for every user of that
 * constant.
 */
enum class OrderStatus2(var value: Int) {
    ALL(-1),//Tất cả
    SENT(1),//	Đã gửi
    EXECUTED(2),//	Đã thực hiện
    REJECTED(3),//	Hủy bỏ
    CANCELED(4);//	Đã hủy

    fun getBackgroundResource(): Int {
        return when (this) {
            EXECUTED -> R.drawable.bg_green_alpha
            REJECTED,
            CANCELED -> R.drawable.bg_red_alpha
            else -> R.drawable.bg_blue_alpha
        }
    }

    /**
     * Returns a color resource id, not a resolved color int.
     */
    fun getTextColor(): Int {
        return when (this) {
            EXECUTED -> R.color.green
            REJECTED,
            CANCELED -> R.color.colorRed
            else -> R.color.colorPrimary
        }
    }

    /**
     * ALL reaches the else branch and gets the "all" label.
     */
    fun getTitle(): String {
        return when (this) {
            SENT -> ResourceUtils.getString(R.string.order_label_sent)
            EXECUTED -> ResourceUtils.getString(R.string.order_label_executed)
            REJECTED -> ResourceUtils.getString(R.string.order_label_rejected)
            CANCELED -> ResourceUtils.getString(R.string.order_label_canceled)
            else -> ResourceUtils.getString(R.string.order_label_all)
        }
    }

    /**
     * An empty companion object, which still allows extension functions on the Companion.
     */
    companion object
}
