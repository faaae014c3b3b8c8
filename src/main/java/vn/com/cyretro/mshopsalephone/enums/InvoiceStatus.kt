/*
 * Maps integer invoice codes to statuses and derives each status's title, colors, backgrounds and
 * delivery-book actions. Actions come from getListActionForDeliveryBook: it stops restricted
 * users, takes the main action from getMainActionForDeliveryBook and appends a MORE entry when
 * getActionMoreForDeliveryBook returns a non-empty list for the same invoice. The extra list
 * depends on the status, the invoice's cashier compared with the session user, full-access
 * permission and whether a shipping partner is connected. Text colors are resolved through
 * AppResourceManager, while the other style methods return resource ids.
 */
package vn.com.cyretro.mshopsalephone.enums

import androidx.annotation.ColorInt
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

enum class InvoiceStatus(val value: Int) {
    ALL(0),
    NOT_PAID(1),        // Chưa thanh toán
    DEBIT(2),           // Còn nợ
    PAID(3),            // Đã thanh toán
    CANCELED(4),    // Đã hủy
    WAIT_FOR_DELIVERY(5),       // Chờ giao hàng
    DELIVERING(6),              //Đang giao hàng
    FAIL(7),                    //Giao hàng thất bại
    DONE(8),                    //Đã giao hàng
    REFUND(9),                  //Hoàn hàng
    WAIT_FOR_COD(10);           //Chờ nhận COD

    /**
     * Returns a resolved color int, not a resource id; only NOT_PAID, DEBIT, PAID and DELIVERING
     * get their own color, and every other status uses colorPrimary.
     */
    @ColorInt
    fun getTextColorForDeliveryBook(): Int {
        return AppResourceManager.getInstance().getColor(when (this) {
            NOT_PAID -> R.color.orange
            DEBIT -> R.color.colorRed
            PAID  -> R.color.green
            DELIVERING -> R.color.green
            else -> R.color.colorPrimary

        })
    }

    /**
     * Returns a drawable resource id; PAID and DELIVERING share the green background, while ALL
     * and the remaining statuses get blue.
     */
    fun getBackgroundResourceForDeliveryBook(): Int {
        return when (this) {
            NOT_PAID -> R.drawable.bg_orange_alpha
            DEBIT -> R.drawable.bg_red_alpha
            PAID,

            DELIVERING -> R.drawable.bg_green_alpha
            else -> R.drawable.bg_blue_alpha
        }
    }

    /**
     * Unlike getTextColorForDeliveryBook, this returns an unresolved color resource id, with the
     * same grouping of statuses.
     */
    fun getBackgroundResourceNotification(): Int {
        return when (this) {
            NOT_PAID -> R.color.orange
            DEBIT -> R.color.colorRed
            PAID,

            DELIVERING -> R.color.green
            else -> R.color.colorPrimary
        }
    }

    /**
     * Checks run in order: a restricted user gets an empty list, then a status with no main action
     * (for example ALL or PAID) also gets an empty list. For example, WAIT_FOR_DELIVERY yields
     * [DELIVERY, MORE_FOR_WAIT_DELIVERY].
     */
    fun getListActionForDeliveryBook(saInvoice: SAInvoice): List<DeliveryInvoiceAction> {
        if (RolePermissions.isRestrictedUser())
            return emptyList()

        // The later !! calls rely on this check, because the main action is recomputed each time
        // from the same status and so stays non-null.
        if (getMainActionForDeliveryBook(saInvoice) != null) {
            when (this) {
                WAIT_FOR_DELIVERY -> {
                    return if (getActionMoreForDeliveryBook(saInvoice).isEmpty()) {
                        listOf(getMainActionForDeliveryBook(saInvoice)!!)
                    } else {
                        listOf(getMainActionForDeliveryBook(saInvoice)!!, DeliveryInvoiceAction.MORE_FOR_WAIT_DELIVERY)
                    }
                }
                DELIVERING -> {
                    return if (getActionMoreForDeliveryBook(saInvoice).isEmpty()) {
                        listOf(getMainActionForDeliveryBook(saInvoice)!!)
                    } else {
                        listOf(getMainActionForDeliveryBook(saInvoice)!!, DeliveryInvoiceAction.MORE_FOR_DELIVERY)
                    }
                }
                // COD and refund statuses show only their main action, with no MORE entry.
                WAIT_FOR_COD, REFUND -> {
                    return listOf(getMainActionForDeliveryBook(saInvoice)!!)
                }
                else -> return emptyList()
            }
        } else {
            return emptyList()
        }
    }

    /**
     * For WAIT_FOR_DELIVERY, a user without full access viewing an invoice whose cashierID is not
     * the session user gets only printing, whatever the shipping partner, because this check runs
     * first. Otherwise a connected partner puts DELIVERY_OFFLINE before print, edit and delete.
     */
    fun getActionMoreForDeliveryBook(saInvoice: SAInvoice): List<DeliveryInvoiceAction> {
        return when (this) {
            WAIT_FOR_DELIVERY -> {
                if (!RolePermissions.isFullAccess() && saInvoice.cashierID != SessionCache.instance.userId) {
                    listOf(DeliveryInvoiceAction.PRINT_DELIVERY_TICKET)
                } else if (saInvoice.hasConnectedShippingPartner) {
                    listOf(
                        DeliveryInvoiceAction.DELIVERY_OFFLINE,
                        DeliveryInvoiceAction.PRINT_DELIVERY_TICKET,
                        DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE,
                        DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE
                    )
                } else {
                    listOf(
                        DeliveryInvoiceAction.PRINT_DELIVERY_TICKET,
                        DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE,
                        DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE
                    )
                }
            }
            // No ownership check applies here; a connected partner only adds CANCEL after the
            // print and failure actions.
            DELIVERING -> {
                if (saInvoice.hasConnectedShippingPartner) {
                    listOf(
                        DeliveryInvoiceAction.PRINT_INVOICE,
                        DeliveryInvoiceAction.PRINT_DELIVERY_TICKET,
                        DeliveryInvoiceAction.DELIVERY_FAIL,
                        DeliveryInvoiceAction.CANCEL
                    )

                } else {
                    listOf(
                        DeliveryInvoiceAction.PRINT_INVOICE,
                        DeliveryInvoiceAction.PRINT_DELIVERY_TICKET,
                        DeliveryInvoiceAction.DELIVERY_FAIL
                    )
                }
            }
            else -> emptyList()
        }
    }

    /**
     * The result depends on the status alone: four statuses have a main action, and any other
     * status returns null.
     */
    fun getMainActionForDeliveryBook(saInvoice: SAInvoice): DeliveryInvoiceAction? {
        return when (this) {
            WAIT_FOR_DELIVERY -> DeliveryInvoiceAction.DELIVERY
            DELIVERING -> DeliveryInvoiceAction.DELIVERY_DONE
            WAIT_FOR_COD -> DeliveryInvoiceAction.RECEIVE_COD
            REFUND -> DeliveryInvoiceAction.REFUND
            else -> null
        }
    }

    /**
     * The when covers every constant with no else, so a new status must be given a title here
     * before it compiles.
     */
    fun getTitle(): String {
        return when (this) {
            ALL -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_all)
            NOT_PAID -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_not_paid)
            DEBIT -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_debit)
            PAID -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_paid)
            CANCELED -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_cancelled)
            WAIT_FOR_DELIVERY -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_wait_for_delivery)
            DELIVERING -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_delivery)
            FAIL -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_fail)
            DONE -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_done)
            REFUND -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_refund)
            WAIT_FOR_COD -> AppResourceManager.getInstance().getString(R.string.invoice_payment_status_wait_for_cod)
        }
    }

    /**
     * NOT_PAID through DELIVERING return the same number as their value, for example PAID gives 3;
     * ALL and codes 7 to 10 give 0.
     */
    fun getSTT(): Int {
        return when (this) {
            NOT_PAID -> 1
            DEBIT -> 2
            PAID -> 3
            CANCELED -> 4
            WAIT_FOR_DELIVERY -> 5
            DELIVERING -> 6
            else -> 0
        }
    }

    companion object {
        /**
         * Accepts null. Null, 0 and unknown codes such as 11 all map to ALL, so ALL serves as both
         * the filter value and the fallback.
         */
        fun fromValue(value: Int?): InvoiceStatus {
            return when (value) {
                NOT_PAID.value -> NOT_PAID
                DEBIT.value -> DEBIT
                PAID.value -> PAID
                CANCELED.value -> CANCELED
                WAIT_FOR_DELIVERY.value -> WAIT_FOR_DELIVERY
                DELIVERING.value -> DELIVERING
                FAIL.value -> FAIL
                DONE.value -> DONE
                REFUND.value -> REFUND
                WAIT_FOR_COD.value -> WAIT_FOR_COD
                else -> ALL
            }
        }
    }
}
