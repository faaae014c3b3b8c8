/*
 * Loads a stored order on Dispatchers.IO, checks it with InvoiceValidator, and shows a reject
 * dialog whose reason list depends on the order's source and OCM channel. Website orders, and OCM
 * orders whose channel matches no branch, get the default reasons at once. Sendo and Lazada orders
 * fetch reasons over the network, and Facebook orders with a deposit load card data first. The
 * ...Coroutine helper calls are switched to Dispatchers.Main, while direct viewOf() calls run in
 * the caller's context.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

/**
 * Picks reject reasons for the stored order whose id is orderStatus. A null order ends in
 * ReleaseViewOnStartCoroutine, a normal finish in ReleaseViewOnStopCoroutine, and an exception
 * reaching the outer catch in ReleaseViewOnFinishCoroutine.
 */
internal suspend fun OrderSyncPresenter.syncFailureReasons(orderStatus: String) {
        try {
            // BuildItemListCoroutine gets the order id and the presenter, and its possibly null
            // result is the order used for the rest of the flow.
            val data = withContext(Dispatchers.IO) {
                BuildItemListCoroutine(orderStatus, this@syncFailureReasons).run()
            }
            // A null order skips validation and returns early, so ReleaseViewOnStopCoroutine is not
            // called on this path.
            if (data == null) {
                withContext(Dispatchers.Main) {
                    ReleaseViewOnStartCoroutine(this@syncFailureReasons, this@syncFailureReasons).run()
                }
                return
            }
            // The Sendo cancel check applies to every order, whatever its source. An Invalid
            // result shows no reject dialog, but control still reaches ReleaseViewOnStopCoroutine
            // at the end.
            val isvalidateOrder = InvoiceValidator.validateSendoCancel(data)
            if (isvalidateOrder is InvoiceValidator.ValidationResult.Invalid) {
                when (isvalidateOrder.status) {
                    // Only a cancel refused by the partner has its own view callback; every other
                    // validation error shows the generic message.
                    InvoiceValidator.ValidationError.CANCEL_ORDER_FAIL_FROM_PARTNER -> {
                        viewOf()?.dismissDialog()
                    }
                    else -> {
                        viewOf()
                            ?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                    }
                }
            } else if (isvalidateOrder is InvoiceValidator.ValidationResult.Valid) {
                // A source that is neither WEBSITE nor OCM shows nothing but is still released
                // normally.
                when (data.orderSourceType) {
                    SalesSource.WEBSITE.value -> {
                        // Website orders never make a network call and use only the built-in
                        // reasons.
                        viewOf()?.showRejectDialog(data, OrderService.getDefaultRejectReasons())
                    }
                    SalesSource.OCM.value -> {
                        when (data.ocmChannelID) {
                            OrderChannel.SENDO.channelID -> {
                                // A failed Sendo lookup is only logged; the flow still completes
                                try {
                                    val response =
                                        ApiServiceImpl
                                            .getInstance()
                                            .getFailureReasonFromSendo()
                                    // The response's data is passed to the helper as it is, with
                                    // no null check here.
                                    val failureReasons = response.data
                                    withContext(Dispatchers.Main) {
                                        ApplyOrderListCoroutine(this@syncFailureReasons, failureReasons, data, this@syncFailureReasons).run()
                                    }
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                            // There is no local catch here, so a failed request reaches the outer
                            // catch and the view gets ReleaseViewOnFinishCoroutine instead of
                            // ReleaseViewOnStopCoroutine.
                            OrderChannel.LAZADA.channelID -> {
                                val response =
                                    ApiServiceImpl
                                        .getInstance()
                                        .getFailureReasonFromLazada()
                                val failureReasons = response.data
                                withContext(Dispatchers.Main) {
                                    ApplyOrderItemsCoroutine(this@syncFailureReasons, data, failureReasons, this@syncFailureReasons).run()
                                }
                            }
                            OrderChannel.FACEBOOK.channelID -> {
                                // This is an exact comparison with 0.0, so only a deposit of
                                // exactly 0.0 takes the default-reasons branch. Any other value,
                                // such as 50000.0 or a negative amount, loads cards first.
                                if (data.depositAmount != 0.0) {
                                    // loadCards runs in the caller's context, and anything it
                                    // throws goes to the outer catch.
                                    val meta = loadCards()
                                    withContext(Dispatchers.Main) {
                                        ApplyOrderWithDefaultsCoroutine(this@syncFailureReasons, data, meta, this@syncFailureReasons).run()
                                    }
                                } else {
                                    viewOf()?.showRejectDialog(data, OrderService.getDefaultRejectReasons())
                                }
                            }
                            else -> viewOf()?.showRejectDialog(data, OrderService.getDefaultRejectReasons())
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            // Reached after every path that does not throw, including Invalid results, a logged
            // Sendo failure and the unhandled source.
            withContext(Dispatchers.Main) {
                ReleaseViewOnStopCoroutine(this@syncFailureReasons, this@syncFailureReasons).run()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ReleaseViewOnFinishCoroutine(this@syncFailureReasons, this@syncFailureReasons).run()
            }
            // The exception is logged and not rethrown, so the caller sees a normal return.
            ExceptionLogger.logException(e)
        }
    }
