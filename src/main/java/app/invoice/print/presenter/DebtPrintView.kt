/*
 * Callbacks a debt print view implements: show a file, show print data with nullable customer debt
 * info, dismiss, and reload.
 */
package app.invoice.print.presenter

import app.base.mvp.MvpView
import java.io.File
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData

interface DebtPrintView : MvpView {

    fun showFile(file: File)

    fun showDebtInfo(printData: PrintData, customerDebtInfo: CustomerDebtInfo?)

    fun dismiss()

    fun reloadData()
}
