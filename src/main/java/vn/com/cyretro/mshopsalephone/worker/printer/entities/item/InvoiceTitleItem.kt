package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

/**
 * The title block of a receipt: title, payment status badge, invoice number and a subtitle such
 * as the delivery mode (hidden when empty).
 *
 * @param isDebt whether the invoice still has debt, so a completed invoice shows as in debt
 */
class InvoiceTitleItem(
    val title: String?,
    val status: InvoiceStatus?,
    private val isDebt: Boolean,
    val refNo: String?,
    val subTitle: String
) {
    fun hasRemainingDebt(): Boolean = isDebt
}
