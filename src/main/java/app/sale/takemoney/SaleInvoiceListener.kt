/*
 * Screen callbacks for invoice save results, stock lot check results and error messages.
 */
package app.sale.takemoney

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL

interface SaleInvoiceListener: MvpView {
    fun onSaveSuccess()
    fun onSaveFailed()
    fun setCallback(callback:CheckItemInStockBL.CheckResult.LotResult)
    fun showError(message:String)

}
