package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.MessageType

class DeliveryFlow() :
    BaseCoroutinePresenter<InvoiceScreen>(),
    InvoiceView {

    // region private member
    private var invoiceData: SAInvoiceData? = null
    private var itemList: ItemList = ItemList()
    private var actions: List<DeliveryInvoiceAction> = listOf()
    private var invoiceDataSource: InvoiceDataSource? = null
    // endregion

    /**
     * Hủy đơn giao hàng chờ lấy
     */

    override fun cancelInvoice(
        deliveryParty: DeliveryParty,
        cancelReason: String
    ) {

        launch {

            // With no invoice loaded, this returns before the loading indicator is shown, so
            // nothing is left to hide.
            val saInvoice: SAInvoice = invoiceData?.saInvoice ?: return@launch

            // Every view call in this coroutine is switched to Main; the cancel calls in between
            // run on the coroutine's own dispatcher.
            withContext(Dispatchers.Main) { view?.showLoading() }

            // Invoices already handed to a shipping partner are cancelled through the partner
            val result = if (!saInvoice.hasConnectedShippingPartner) {
                DeliveryBL.getInstance().cancelSAInvoice(
                    saInvoice,
                    deliveryParty,
                    cancelReason
                )
            } else {
                DeliveryBL.getInstance().cancelDeliveryOrder(
                    saInvoice,
                    deliveryParty,
                    cancelReason
                )
            }

            // Each result branch hides the loading indicator first and then shows its own outcome.
            if (result is DeliveryBL.Result.Empty) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showProgress()
                }
            }
            if (result is DeliveryBL.Result.ErrorCode) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showToast(
                        AppResourceManager.getSharedInstance().getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
            }
            // A NotLoggedIn result is shown to the user as the no-internet message.
            if (result is DeliveryBL.Result.NotLoggedIn) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showToast(
                        AppResourceManager.getSharedInstance()
                            .getString(R.string.common_no_internet), MessageType.ERROR
                    )
                }
            }
            // The list is refreshed before this screen is popped.
            if (result is DeliveryBL.Result.Success) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.refreshList()
                    view?.pop()
                }
            }
        }
    }

    /**
     * Xóa đơn hàng chưa thanh toán
     */
    suspend fun deleteUnpaidInvoice(isCancelForced: Boolean) {
        // Any exception is logged and swallowed, so the caller gets no signal that the delete
        // failed.
        try {
            // A missing invoice returns quietly without calling the cancel.
            val data = invoiceData ?: return
            val saInvoice = data.saInvoice ?: return
            // The cancel reason is always this fixed resource string, never user input.
            val reason =
                AppResourceManager.getSharedInstance().getString(R.string.delivery_book_msg_cashier_delete_unpaid_invoice)
            val result = DeliveryBL.getInstance()
                .cancelInvoice(saInvoice, reason, isCancelForced = isCancelForced)
            withContext(Dispatchers.Main) { handleStateResult(result) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
