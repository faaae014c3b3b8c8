/*
 * Asks the API whether an invoice was collected outside the current shift, using the invoice, an
 * optional deposit invoice and the session's shift record.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class CollectedOutOfShiftTask(
    private val invoice: SAInvoice,
    private val depositInvoice: SAInvoice?,
) {
    /**
     * Missing values fall back: refID and shiftRecordID become empty strings, and a null deposit
     * or ref type becomes PaymentMethod.TRANSFER's value before toString.
     */
    suspend operator fun invoke() =
        ApiServiceImpl.getInstance().checkIsCollectedOutOfShift(
            invoice.refID ?: "",
            (depositInvoice?.depositRefType ?: PaymentMethod.TRANSFER.value).toString(),
            AppSession.getShiftRecord()?.shiftRecordID ?: "",
        )
}
