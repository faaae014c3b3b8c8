/*
 * Lists the operations that the invoice detail code can call on its screen. These cover progress,
 * data binding, status and payment actions, lot display, confirm and status dialogs, read-only
 * mode, and closing or popping the screen. The callbacks passed to setOnConfirm and setCallbacks
 * receive a Boolean from the screen.
 */
package app.delivery.invoicedetail

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction

interface InvoiceScreen : MvpView {
    fun showProgress()

    fun bindInvoiceData(data: SAInvoiceData)

    fun hideProgress()

    fun setStatus(status: String, enabled: Boolean)

    fun setInvoiceAction(action: DeliveryInvoiceAction?)

    fun setPaymentTypes(types: List<DeliveryInvoiceAction>)

    fun setOnConfirm(onConfirm: (Boolean) -> Unit)

    fun showAction(action: DeliveryInvoiceAction?)

    fun showNote(note: String)

    /**
     * The editable flag sets whether the shown lots can be changed.
     */
    fun showLots(lotResult: CheckItemInStockBL.CheckResult.LotResult, editable: Boolean)

    fun refreshItems(items: ItemList)

    fun finishEditing()

    fun showConfirm()

    fun hideConfirm()

    fun close()

    fun pop()

    fun setDefaultAction(action: DeliveryInvoiceAction?)

    /**
     * Registers both the confirm and the cancel handler in one call.
     */
    fun setCallbacks(onConfirm: (Boolean) -> Unit, onCancel: (Boolean) -> Unit)

    /**
     * Takes the same SAInvoiceData type that bindInvoiceData takes.
     */
    fun saveData(data: SAInvoiceData)

    fun showEmpty()

    fun setReadOnly(readOnly: Boolean)

    fun clearData()

    fun showMessage(message: String)

    fun refreshList()

    fun showCancelFailed()

    fun confirmChangeStatus(action: DeliveryInvoiceAction)

    fun showStatusDialog(action: DeliveryInvoiceAction)

    fun showPrinterSettingWarning()
}
