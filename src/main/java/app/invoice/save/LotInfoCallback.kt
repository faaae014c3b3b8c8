/*
 * Runs when a lot is picked. It shows the LotInfo on the invoice line held by the dialog at call
 * time, then re-enables saving.
 */
package app.invoice.save

import app.invoice.amountdetail.SelectLotDialog
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class LotInfoCallback(
    private val selectDialog: SelectLotDialog,
    private val fragment: TakeBillFragment,
    detailWrapper: SAInvoiceDetailWrapper
) : (LotInfo) -> Unit {
    override fun invoke(entity: LotInfo) {
        // With no presenter view attached, both calls are skipped.
        this.fragment.getPresenterView()?.showLotInfo(this.selectDialog.invoiceDetailWrapper, entity)
        this.fragment.getPresenterView()?.setSaveEnabled(true)
    }
}
