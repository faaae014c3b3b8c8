package app.invoice.save

import h.a.a.a.invoice.SaleInvoiceDialogView
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface InvoiceView : SaleInvoiceDialogView {
    fun showInvoiceStatus(isPaid: Boolean, isPrint: Boolean, status: Int)

    /**
     * info may be null while pointText is still given for display.
     */
    fun showCustomerPoints(info: CustomerPointInfo?, pointText: String)

    fun showSaveSuccess2()

    /**
     * Accepts a null invoice.
     */
    fun showInvoice(invoice: SAInvoice?)

    fun showInvoiceError()

    fun hideInvoice()

    /** Opens the customer's membership points. */
    fun showMembershipPoints()

    /** The invoice has no membership whose points could be shown. */
    fun showPointsError()
}
