/*
 * Lists invoice actions, each giving a localized title through ResourceUtils and a drawable icon
 * id, so a menu can be built from the constants.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

enum class InvoiceAction(val value: Int) {
    TAKE_NOTE(0),
    SAVE_DRAFT(1),
    DELETE_INVOICE(2),
    CHOOSE_COUPON(3),
    USED_POINT(4),
    CHOOSE_SALES_EMPLOYEE(5);

    //Tên action
    fun getTitle(): String {
        // The when covers all six constants with no else, so a new constant without a title here
        // stops compiling.
        return when (this) {
            TAKE_NOTE -> ResourceUtils.getString(R.string.invoice_delivery_note_print)
            SAVE_DRAFT -> ResourceUtils.getString(R.string.take_bill_label_save_invoice)
            DELETE_INVOICE -> ResourceUtils.getString(R.string.take_bill_label_delete_invoice)
            CHOOSE_COUPON -> ResourceUtils.getString(R.string.get_coupon_dialog_coupon_code)
            USED_POINT -> ResourceUtils.getString(R.string.customer_info_used_point)
            CHOOSE_SALES_EMPLOYEE -> ResourceUtils.getString(R.string.choose_sales_employee)
        }
    }

    //icon action
    fun getIconId() : Int{
        // The branch order differs from the declaration order, but each constant still maps to
        // exactly one icon.
        return when (this) {
            TAKE_NOTE -> R.drawable.ic_note
            SAVE_DRAFT -> R.drawable.ic_save_blue
            DELETE_INVOICE -> R.drawable.ic_delete_blue
            CHOOSE_COUPON -> R.drawable.ic_coupon
            CHOOSE_SALES_EMPLOYEE -> R.drawable.ic_employee
            USED_POINT -> R.drawable.ic_point
        }
    }

    /**
     * An empty companion object, which still lets extension functions be declared on
     * InvoiceAction.Companion.
     */
    companion object
}
