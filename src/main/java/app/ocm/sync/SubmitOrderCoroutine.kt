/*
 * Submits one order. It loads the order details, then takes one of two paths: it validates the
 * order and creates an invoice through the presenter, or it sends a Gson deep copy of the order to
 * OrderService.handleOrder and picks a success or error lambda by result type. After either path
 * the loading indicator is hidden. If an exception is thrown, loading is hidden, the error toast
 * is shown and the exception is logged. The order field is public so SubmitSuccessLambda can read
 * it.
 */
package app.ocm.sync

import app.database.dl.OrderDal
import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

internal class SubmitOrderCoroutine(
    private val presenter: OrderSyncPresenter,
    val order: SAOrder,
    private val orders: List<InvoiceValidator.ValidationError>
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // A null orderID is replaced with an empty id, so the details lookup still runs.
            val orderDetails = OrderDal.getOrderDetails(order.orderID ?: "")
            // Website, mobile and Facebook orders are validated and turned into an invoice here;
            // all others go through OrderService.handleOrder.
            if ((order.orderSourceType == SalesSource.WEBSITE.value) || (order.ocmChannelID == OrderChannel.FACEBOOK.channelID) || (order.orderSourceType == SalesSource.MOBILE.value)) {
                // validate don hang truoc khi luu hoa don
                if (presenter.validateOrder(order, orderDetails, orders)) {
                    // If validation fails, no invoice is created and only the final hideLoading
                    // below runs.
                    presenter.createInvoiceAsync(order, orderDetails)
                }
            } else {
                // submit a deep copy of the order
                val json = GsonHelper.getInstance().toJson(order)
                // The JSON round trip gives handleOrder a separate SAOrder, so handleOrder's
                // changes don't reach the order field that SubmitSuccessLambda later passes to the
                // payment dialog.
                val entry = GsonHelper.getInstance().fromJson(json, SAOrder::class.java)
                val result = OrderService.handleOrder(entry, orderDetails, orders)
                // Only OrderSaveWarning leads to the payment dialog. Every other result ends in
                // the generic error toast, and the OrderErrorResult branch does so only when a
                // view exists.
                when (result) {
                    is OrderService.OrderResult.OrderSaveWarning -> SubmitSuccessLambda(presenter, this@SubmitOrderCoroutine, result).invokeSuspend()
                    is OrderService.OrderResult.OrderErrorResult -> presenter.viewOf()?.let { HideLoadingAndShowErrorLambda(it).invokeSuspend() }
                    is OrderService.OrderResult.OrderResultPolicyError -> ShowErrorLambda(presenter).invokeSuspend()
                    else -> ShowErrorLambda(presenter).invokeSuspend()
                }
            }
            // This runs after both non-throwing paths, even when a lambda above has already hidden
            // loading.
            presenter.viewOf()?.let { HideLoadingLambda(it).invokeSuspend() }
        } catch (ex: Exception) {
            // The lambdas catch their own view errors, so this catch sees failures from the
            // lookup, validation, invoice creation, copying or handleOrder.
            presenter.viewOf()?.let { HideLoadingAndShowErrorLambda(it).invokeSuspend() }
            ExceptionLogger.logException(ex)
        }
    }
}
