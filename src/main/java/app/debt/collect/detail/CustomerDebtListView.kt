/*
 * Screen actions a presenter can call: finish, go back, show errors or the printer-setup dialog.
 */
package app.debt.collect.detail

import app.base.mvp.MvpView

interface CustomerDebtListView: MvpView {
    fun finishView()
    override fun hideLoading()
    fun showError()
    fun navigateBack()
    fun showPrinterNotSetupDialog()
}
