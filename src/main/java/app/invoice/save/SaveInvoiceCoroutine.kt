/*
 * Checks and saves the presenter's current invoice, then reports the outcome on the view. A debt
 * amount larger than what remains after the deposit stops everything. Otherwise membership history
 * may be synced and the invoice is prepared as a delivery. It is then saved either as receipt data
 * or as shipping data. The returned result is matched on the main dispatcher, where loading is
 * hidden and each result kind maps to a success callback, a toast or a confirm dialog. Exceptions
 * raised there are logged. If no view is attached when the result arrives, nothing is shown.
 */
package app.invoice.save

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.business.MembershipPointManager
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3

class SaveInvoiceCoroutine(private val presenter: InvoicePointPresenter) {

    suspend operator fun invoke() {
        var invoice: SAInvoice = presenter.invoiceData.saInvoice
        val invoiceDetails = presenter.invoiceData.listDetailAll
        // The amount still owed after the deposit. For example, total 500 and deposit 200 leave
        // 300, so a debt of 350 is rejected and a debt of 300 passes. A debt of zero or less is
        // never rejected.
        val intRemainAmount: Double = invoice.totalAmount - invoice.depositAmount
        if (invoice.debitAmount > 0 && invoice.debitAmount > intRemainAmount) {
            presenter.view?.showToast(
                ResourceUtils.getString2(R.string.take_debt_msg_enter_amount)
            )
            // Returns before DeliveryBL preparation and any save, so neither receipt nor shipping
            // data is written.
            return
        }
        // Membership history is synced only when points are used, membership is on, and delivery
        // is off. This runs after the debt check, so a rejected debt amount syncs nothing.
        if (invoice.usedPoint > 0 && AppSession.dbOptionValue.isUseMembership) {
            if (!presenter.isDeliveryEnabled()) {
                MembershipPointManager.syncMembershipHistory(invoice)
            }
        }
        // Filled as a delivery with its delivery date: a new one waits for delivery (as the
        // return's delivery does), an edited one keeps its status.
        val isEdit = presenter.isDeliveryEnabled()
        // isEdit is just isDeliveryEnabled, so the same flag that skips the membership sync also
        // selects EDIT mode. In EDIT mode the status is read back from the invoice's
        // paymentStatus.
        DeliveryBL.getInstance().prepareSaInvoice(presenter.invoiceData,
            if (isEdit) InvoiceStatus.fromValue(invoice.paymentStatus)
            else if (presenter.hasCustomer()) InvoiceStatus.WAIT_FOR_DELIVERY else InvoiceStatus.DELIVERING,
            if (isEdit) EditMode.EDIT else EditMode.ADD, false)
        // The shipping path is taken only when a partner is connected and there is no customer. A
        // connected partner with a customer still goes through saveReceiptData.
        val isNeedSync = invoice.hasConnectedShippingPartner && !presenter.hasCustomer()
        val result = if (!isNeedSync) {
            // The last argument is true only when no shipping partner is connected.
            presenter.saveReceiptData(
                presenter.deliveryDepositInfo, invoice, presenter.isDeliveryEnabled(), !invoice.hasConnectedShippingPartner
            )
        } else {
            presenter.saveShippingData(presenter.invoiceData)
        }
        // The view is read once, so the whole result block works on the same instance even if
        // presenter.view changes meanwhile.
        val view = presenter.view
        if (view != null) {
            // The save above runs on the caller's dispatcher; only the view updates are moved to
            // Main.
            withContext(Dispatchers.Main) {
                try {
                    // Loading is hidden before any branch runs, so every result kind, including
                    // success, ends the progress state.
                    view.hideLoading()
                    when (result) {
                        is DeliveryBL.Result.Success<*> -> {
                            // If the value is not an ISaveDataSuccess, the cast throws and the
                            // exception is logged by the catch below.
                            presenter.onSaveSuccess(result.value as ISaveDataSuccess)
                        }
                        is DeliveryBL.Result.Empty<*> -> {
                            view.showToast(
                                ResourceUtils.getString2(
                                    R.string.common_msg_error
                                )
                            )
                        }
                        is DeliveryBL.Result.ErrorCode<*> -> {
                            // ErrorCode shows the same generic error as Empty.
                            view.showToast(
                                ResourceUtils.getString2(
                                    R.string.common_msg_error
                                )
                            )
                        }
                        is DeliveryBL.Result.Skipped<*> -> {
                            // A null partner name becomes an empty string. The true flag separates
                            // this dialog from the NotLoggedIn one.
                            view.showConfirmDialog(invoice.shippingPartnerName ?: "", true)
                        }
                        is DeliveryBL.Result.NotLoggedIn<*> -> {
                            // Only the shipping path offers the partner dialog; a receipt save
                            // that is not logged in shows a no-connection toast instead.
                            if (isNeedSync) {
                                view.showConfirmDialog(invoice.shippingPartnerName ?: "", false)
                            } else {
                                view.showToast(
                                    ResourceUtils.getString2(R.string.common_msg_no_connection)
                                )
                            }
                        }
                        is DeliveryBL.Result.StatusCode<*> -> {
                            // This uses the same status-to-message mapping as
                            // SaveInvoiceErrorHandler's UpdateOrderFailed branch. Codes outside
                            // the three known statuses fall through to the generic error.
                            val code: Int = result.code
                            when {
                                code == OrderStatus3.ORDER_EXECUTED.value -> {
                                    view.showToast(
                                        ResourceUtils.getString2(R.string.order_msg_conflict_receipt)
                                    )
                                }
                                code == OrderStatus3.ORDER_REJECT.value -> {
                                    view.showToast(
                                        ResourceUtils.getString2(R.string.order_msg_conflict_reject)
                                    )
                                }
                                code == OrderStatus3.ORDER_CANCELED.value -> {
                                    view.showToast(
                                        ResourceUtils.getString2(R.string.order_msg_conflict_cancel)
                                    )
                                }
                                else -> {
                                    view.showToast(
                                        ResourceUtils.getString2(
                                            R.string.common_msg_error
                                        )
                                    )
                                }
                            }
                        }
                        is DeliveryBL.Result.Idle<*> -> {
                            view.showToast(
                                ResourceUtils.getString2(
                                    R.string.coupon_msg_error
                                )
                            )
                        }
                        is DeliveryBL.Result.Waiting<*> -> {
                            view.showToast(
                                ResourceUtils.getString2(
                                    R.string.msg_warning_error_use_point
                                )
                            )
                        }
                        is DeliveryBL.Result.Message<*> -> {
                            // The result carries its own text, which is shown without using any
                            // resource.
                            view.showToast(result.message)
                        }
                    }
                } catch (ex: Exception) {
                    // Any exception thrown while showing the result is logged and swallowed, so
                    // nothing propagates to the caller.
                    ExceptionLogger.logException(ex)
                }
            }
        }
    }
}
