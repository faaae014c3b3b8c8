/*
 * Callbacks a draft summary screen implements to show totals, invoice data and a progress
 * indicator.
 */
package app.draft.list

import app.base.mvp.MvpView

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData

interface DraftSummaryView : MvpView {
    fun showSummary(summary: SummaryData)
    fun showInvoiceData(data: SAInvoiceData)
    fun showProgress()
    fun hideProgress()
}
