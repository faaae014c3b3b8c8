package app.delivery.invoicedetail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.DeliveryBL.Result
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.ApprovalPolicy
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class DeliveryFlow : BaseCoroutinePresenter<InvoiceScreen>(), InvoiceView {

    private var loadingDialog = ItemList()
    private var view3: InvoiceDataSource? = null

    override fun showInvoiceDetail(invoice: SAInvoice, navigateWhenError: Boolean) {
        launch {
            val result =
                DeliveryBL.getInstance().saveDeliveryInvoice(invoice, navigateWhenError)
            // Any non-success result ends here with the generic error message, and nothing later
            // runs for it.
            if (result !is Result.Success) {
                withContext(Dispatchers.Main) {
                    view?.showToast(
                        AppResourceManager.factory.getContext()
                            .getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
                return@launch
            }
            // Both task runs take the saved invoice and finish before the list refresh, so the
            // refreshed list and title come from that saved invoice.
            SAInvoiceBL.getInstance().runInvoiceTasks(true, result.value)
            SAInvoiceBL.getInstance().runFollowUpTasks(true, result.value)
            // Chuyển sang thread ui để hiển thi dữ liệu hoặc ẩn loading
            withContext(Dispatchers.Main) {
                view?.refreshList()
                view?.hideProgress()
            }
            bindInvoice(result.value)
        }
    }

    override fun setTotalAmount(paidAmount: Double) {
        try {
            launch {
                // With no invoice loaded the call returns quietly, with no message.
                val invoiceData = saInvoiceData ?: return@launch
                val invoice = invoiceData.saInvoice ?: return@launch

                val result = DeliveryBL.getInstance().refundInvoice(invoice, paidAmount)

                if (result is Result.Success) {
                    withContext(Dispatchers.Main) {
                        view?.refreshList()
                    }
                    bindInvoice(result.value)
                } else if (result is Result.NotLoggedIn) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            AppResourceManager.factory.getContext()
                                .getString(R.string.common_no_internet),
                            MessageType.ERROR
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            AppResourceManager.factory.getContext()
                                .getString(R.string.common_msg_error),
                            MessageType.ERROR
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onRefresh() {
        // Full access skips the deposit option check; otherwise the shop option decides, and any
        // value other than ALLOW or MANAGER_CONFIRM leaves the screen unchanged.
        if (RolePermissions.isFullAccess()) {
            setLoading(true)
        } else {
            val op = AppSession.dbOptionValue.editDeleteDeposit
            val allow = op == ApprovalPolicy.ALLOW.value
            if (allow) {
                setLoading(true)
            } else if (op == ApprovalPolicy.MANAGER_CONFIRM.value) {
                view?.hideConfirm()
            }
        }
    }

    override fun setLoading(isVisible: Boolean) {
        launch {
            deleteUnpaidInvoice(isVisible)
        }
    }

    override fun bindInvoice(invoice: SAInvoice) {
        // A missing refID becomes an empty title.
        showTitle(invoice.refID.orEmpty())
    }
}
