/*
 * Runs when serials are chosen. It forwards the SerialInfo list to the presenter view for the
 * invoice line the dialog holds at call time, then re-enables saving. With no presenter view
 * attached, nothing happens.
 */
package app.invoice.save

import app.invoice.amountdetail.SelectSerialDialog
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class SerialInfoCallback(
    private val selectDialog: SelectSerialDialog,
    private val serialList: List<*>,
    private val fragment: TakeBillFragment,
    detailWrapper: SAInvoiceDetailWrapper
) : (List<SerialInfo>) -> Unit {
    override fun invoke(param: List<SerialInfo>) {
        // The third argument is always false from this callback.
        this.fragment.getPresenterView()?.setSerialInfos(
            this.selectDialog.invoiceDetailWrapper,
            param,
            false
        )
        this.fragment.getPresenterView()?.setSaveEnabled(true)
    }
}
