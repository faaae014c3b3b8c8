/*
 * Identifies where an order or order event comes from by integer code, including the notification
 * kinds 16 to 19. fromValue maps codes to constants and falls back to UNKNOWN for anything
 * unmapped. The two getters supply a notification channel name and description, but only
 * PROCESS_ORDER and REJECT_ORDER have real text.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

enum class OrderSourceType private constructor(val value: Int) {
    /**
     * Fallback constant; fromValue returns it for -1, null or any code without its own constant.
     */
    UNKNOWN(-1),

    ISMAC(0),
    MSHOP(1),
    ORDER_DELIVERY(2),
    ORDER(3),
    ORDER_FROM_WEB(4),
    ORDER_FROM_OCM(5),
    LIST_ORDER(6),
    LIST_ORDER_FROM_WEB(7),
    LIST_ORDER_FROM_OCM(8),
    /**
     * Codes jump from 8 to 16, so values 9 to 15 decode as UNKNOWN.
     */
    PROCESS_ORDER(16),
    REJECT_ORDER(17),
    UPDATE_PAYMENT_STATUS(18),
    NEW_ORDER(19);

    /**
     * Every constant other than PROCESS_ORDER and REJECT_ORDER, including NEW_ORDER, yields an
     * empty string.
     */
    fun getNotificationChannelName(): String {
        when (this) {
            PROCESS_ORDER -> return ResourceUtils.getString(R.string.notification_channel_process_order)
            REJECT_ORDER -> return ResourceUtils.getString(R.string.notification_channel_reject_order)
            else -> return ""
        }
    }

    /**
     * Covers the same two constants as getNotificationChannelName, so name and description are
     * empty together.
     */
    fun getNotificationChannelDescription(): String {
        when (this) {
            PROCESS_ORDER -> return ResourceUtils.getString(R.string.notification_channel_process_order_description)
            REJECT_ORDER -> return ResourceUtils.getString(R.string.notification_channel_reject_order_description)
            else -> return ""
        }
    }

    companion object OrderSourceTypeFactory {
        fun fromValue(code: Int?): OrderSourceType {
            when (code) {
                0 -> return ISMAC
                1 -> return MSHOP
                2 -> return ORDER_DELIVERY
                3 -> return ORDER
                4 -> return ORDER_FROM_WEB
                5 -> return ORDER_FROM_OCM
                6 -> return LIST_ORDER
                7 -> return LIST_ORDER_FROM_WEB
                8 -> return LIST_ORDER_FROM_OCM
                16 -> return PROCESS_ORDER
                17 -> return REJECT_ORDER
                18 -> return UPDATE_PAYMENT_STATUS
                19 -> return NEW_ORDER
                -1 -> return UNKNOWN
                else -> return UNKNOWN
            }
        }
    }
}
