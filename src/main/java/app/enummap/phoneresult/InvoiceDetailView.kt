/*
 * Declares what the invoice detail screen must do: show invoice data and returned items, report
 * errors and messages, signal return-state changes and continuation, and expose its detail rows
 * with a per-row checked test.
 */
package app.enummap.phoneresult

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

interface InvoiceDetailView : Presenter {
    fun showError(error: String?)
    fun updateReturnState()
    fun onContinue()
    fun showInvoiceData(saInvoiceData: SAInvoiceData)
    fun showSollaLio(saSollaLio: SASollaLio)
    fun getDetailList(): ArrayList<SAInvoiceDetailWrapper>
    fun showMessage(message: String?)
    fun isDetailChecked(detail: SAInvoiceDetailWrapper): Boolean
}
