/*
 * Enumerates fourteen actions offered on delivery invoices, coded 0–13, and turns each one into
 * the color, icon and label a screen shows for it. getColor and getTitle resolve resource ids
 * through the AppResourceManager singleton, while getIcon only returns a drawable id. All three
 * take a hasConnected flag, but only getTitle reads it, and only for DELIVERY.
 */
package vn.com.cyretro.mshopsalephone.enums

import androidx.annotation.ColorInt
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R

/**
 * value is declared var, and enum entries are single shared instances, so any reassignment is seen
 * by every user of that constant.
 */
enum class DeliveryInvoiceAction(var value: Int) {
    MORE_FOR_WAIT_DELIVERY(0),
    MORE_FOR_DELIVERY(1),
    PRINT_DELIVERY_TICKET(2),
    EDIT_DELIVERY_INVOICE(3),
    DELETE_DELIEVERY_INVOICE(4),
    DELIVERY(5),
    PRINT_INVOICE(6),
    DELIVERY_FAIL(7),
    DELIVERY_DONE(8),
    RECEIVE_COD(9),
    REFUND(10),
    CANCEL(11),
    DELIVERY_OFFLINE(12),
    GO_TO_INVOICE_DETAIL(13);


    /**
     * Picks a color resource id per action, then converts it through AppResourceManager to a
     * packed ARGB int. Entries without a case, such as DELIVERY_FAIL or CANCEL, get colorPrimary.
     * hasConnected is not read.
     */
    @ColorInt
    fun getColor(hasConnected: Boolean): Int {
        val colorId = when (this) {
            MORE_FOR_WAIT_DELIVERY -> R.color.colorOrangeForMoreBackground
            MORE_FOR_DELIVERY -> R.color.colorGreenDarkForMoreBackground
            PRINT_DELIVERY_TICKET -> R.color.colorOrangeMain
            EDIT_DELIVERY_INVOICE -> R.color.colorGreenDark
            DELIVERY -> R.color.colorGreenMain
            PRINT_INVOICE -> R.color.colorRedMain
            else -> R.color.colorPrimary
        }
        return AppResourceManager.getInstance().getColor(colorId)
    }

    /**
     * Only the two MORE_ entries have an icon; every other action returns 0, which here means no
     * drawable.
     */
    fun getIcon(hasConnected: Boolean): Int {
        return when (this) {
            MORE_FOR_WAIT_DELIVERY -> R.drawable.ic_arrow_down_orange
            MORE_FOR_DELIVERY -> R.drawable.ic_arrow_down_green
            else -> 0
        }
    }
    /**
     * Looks up a localized label per action. The MORE_ entries and GO_TO_INVOICE_DETAIL reach the
     * else branch and return an empty string.
     */
    fun getTitle(hasConnected: Boolean): String {
        when (this) {
            PRINT_DELIVERY_TICKET -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_print_delivery_ticket)
            }

            EDIT_DELIVERY_INVOICE -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_edit_delivery_invoice)
            }

            DELETE_DELIEVERY_INVOICE -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_delete_delivery_invoice)
            }

            // When hasConnected is true, DELIVERY shows the send-invoice label; when it is false,
            // it shows the plain delivery label.
            DELIVERY -> {
                return if (hasConnected) {
                    AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_send_invoice)
                } else AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_delivery)
            }

            PRINT_INVOICE -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_print_invoice)
            }

            DELIVERY_FAIL -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_delivery_fail)
            }

            DELIVERY_DONE -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_delivery_done)
            }

            RECEIVE_COD -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_receive_cod)
            }

            REFUND -> {
                return AppResourceManager.getInstance().getString(R.string.delivery_invoice_action_refund)
            }
            // CANCEL reuses the shared delete-order label rather than a delivery-specific string.
            CANCEL -> {
                return AppResourceManager.getInstance().getString(R.string.common_label_delete_order)
            }
            DELIVERY_OFFLINE  -> {
                return AppResourceManager.getInstance().getString(R.string.take_bill_msg_warning_delivery_offline2)
            }

            else -> return ""
        }
    }
}
