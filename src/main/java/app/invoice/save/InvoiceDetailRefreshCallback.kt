/*
 * Runs with a reloaded invoice. It restarts the presenter's sale flow and refreshes the presenter
 * view, then reloads the detail list with every line of the invoice.
 */
package app.invoice.save

import h.a.a.a.invoice.SaleInvoiceView
import app.util.ExceptionLogger
import kotlinx.android.synthetic.main.fragment_take_bill.rcvInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

class InvoiceDetailRefreshCallback(
    private val view: SaleInvoiceView,
    private val fragment: TakeBillFragment
) : (SAInvoiceData) -> Unit {
    override fun invoke(data: SAInvoiceData) {
        val saleInvoiceData = data
        this.fragment.getPresenterView()?.startSaleFlow(
            saleInvoiceData,
            this.view.getSaleFlow()
        )
        this.fragment.getPresenterView()?.refreshView()
        val rcvInvoiceDetail = fragment.rcvInvoiceDetail
        // The adapter update is posted to the list's queue, so it runs after this method returns.
        // An exception there is logged rather than thrown.
        rcvInvoiceDetail.post {
            try {
                val adapter = this.fragment.getItemAdapter()
                adapter.setItems(saleInvoiceData.listDetailAll)
                this.fragment.getItemAdapter().notifyDataSetChanged()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        // Runs right away, before the posted adapter update.
        this.fragment.postRefreshBottomButtons()
        this.fragment.refreshTakeMoneyView()
    }
}
