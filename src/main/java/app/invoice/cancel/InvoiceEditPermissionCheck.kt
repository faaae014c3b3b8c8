package app.invoice.cancel

import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.enums.ApprovalPolicy
import vn.com.cyretro.mshopsalephone.enums.VoucherType

/**
 * TOP-LEVEL FUNCTION: Kiểm tra quyền sửa hóa đơn
 */
suspend fun invoiceEditPermissionCheck(presenter: InvoiceDetailPresenter, sAInvoiceId: String) {
    try {
        // Without invoice data there is nothing to check, so this returns silently.
        val currentData = presenter.getInvoiceData() ?: return

        // Check pick list name
        if (!presenter.containsPickListName(presenter.getPickList(), sAInvoiceId)) {
            // The delete runs in the context given by Dispatchers.IO, and its result is ignored.
            withContext(Dispatchers.IO) {
                depositFetch(presenter, sAInvoiceId)
            }
        }

        // Non-delivery invoices skip the policy check. A null saInvoice throws here and is logged
        // below.
        if (currentData.saInvoice!!.refType != VoucherType.DELIVERY.value) {
            presenter.finishSaving()
            return
        }

        // Check policy editDeleteDeposit
        val policy = AppSession.dbOptionValue.editDeleteDeposit
        // Both ALLOW and MANAGER_CONFIRM permit submitting; any other value only finishes saving.
        val allowAction =
            policy == ApprovalPolicy.ALLOW.value || policy == ApprovalPolicy.MANAGER_CONFIRM.value

        if (allowAction) {
            currentData.saInvoice?.let { invoice ->
                presenter.submitInvoice(invoice)
            }
        } else {
            presenter.finishSaving()
        }
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
