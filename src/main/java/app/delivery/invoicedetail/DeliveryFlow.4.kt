package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger
import app.resources.AppResourceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.MessageType

// Presenter of the invoice screen: runs delivery actions on an invoice and shows their result,
// with loading and error messages along the way.
class DeliveryFlow : BaseCoroutinePresenter<InvoiceScreen>(), InvoiceView {

    private var view: InvoiceDataSource? = null

    private val loadingDialog: ItemList? = ItemList()

    /**
     * Xử lý hóa đơn qua DeliveryBL.printDelivery và cập nhật màn hình theo kết quả
     * @param invoice: hóa đơn cần xử lý
     */
    private fun saveInvoice2(invoice: SAInvoice) {
        try {
            launch {
                // Empty counts as completion here and closes editing rather than showing an error.
                when (DeliveryBL.getInstance().printDelivery(invoice)) {
                    is DeliveryBL.Result.Empty -> {
                        // View calls are switched to the main dispatcher, and getView() may be
                        // null, which skips the update.
                        withContext(Dispatchers.Main) {
                            getView()?.finishEditing()
                        }
                    }
                    is DeliveryBL.Result.ErrorCode -> {
                        withContext(Dispatchers.Main) {
                            getView()?.showToast(
                                AppResourceManager.factory.getResourceManager()
                                    .getString(R.string.common_msg_error), MessageType.ERROR
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Xử lý hóa đơn qua DeliveryBL.printInvoice và cập nhật màn hình theo kết quả
     * @param invoice: hóa đơn cần xử lý
     */
    private fun cancelInvoice(invoice: SAInvoice) {
        try {
            launch {
                // Empty closes editing and ErrorCode shows the generic error toast.
                when (DeliveryBL.getInstance().printInvoice(invoice)) {
                    is DeliveryBL.Result.Empty -> {
                        withContext(Dispatchers.Main) {
                            getView()?.finishEditing()
                        }
                    }
                    is DeliveryBL.Result.ErrorCode -> {
                        withContext(Dispatchers.Main) {
                            getView()?.showToast(
                                AppResourceManager.factory.getResourceManager()
                                    .getString(R.string.common_msg_error), MessageType.ERROR
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    override fun onInvoiceAction(deliveryParty: DeliveryParty, action: String) {
        try {
            launch {
                // Without an invoice the coroutine ends before the loading indicator appears, so
                // no loading, toast or refresh is shown.
                val invoice = getInvoiceData()?.saInvoice ?: return@launch
                withContext(Dispatchers.Main) {
                    getView()?.showLoading()
                }
                // The loading indicator is already visible, so each branch below must hide it
                // again.
                val result = DeliveryBL.getInstance().cancelInvoice(invoice, deliveryParty, action)
                if (result is DeliveryBL.Result.Success) {
                    withContext(Dispatchers.Main) {
                        getView()?.hideLoading()
                        getView()?.refreshList()
                    }
                    // Runs after the view refresh and expects Success to carry an SAInvoice; any
                    // other data type throws ClassCastException inside the coroutine.
                    bindInvoice(result.data as SAInvoice)
                } else {
                    withContext(Dispatchers.Main) {
                        getView()?.showToast(
                            AppResourceManager.factory.getResourceManager()
                                .getString(R.string.common_msg_error), MessageType.ERROR
                        )
                        getView()?.hideLoading()
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
