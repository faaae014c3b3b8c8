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
 * Picks reject reasons for the order built from orderStatus. A null order ends in
 * releaseViewOnStart, a normal finish in releaseViewOnComplete, and an exception reaching the
 * outer catch in releaseViewOnFinish.
 */
internal suspend fun OrderSyncPresenter.syncFailureReasons(orderStatus: String) {
        try {
            val data = withContext(Dispatchers.IO) {
                buildItemList(orderStatus)
            }
            // A null order skips validation and returns early, so releaseViewOnComplete is not
            // called on this path.
            if (data == null) {
                withContext(Dispatchers.Main) {
                    releaseViewOnStart()
                }
                return
            }
            val isvalidateOrder = InvoiceValidator.validateOrder(data)
            if (isvalidateOrder is InvoiceValidator.ValidationResult.Invalid) {
                when (isvalidateOrder.status) {
                    // Only a delivery-service error has its own view callback; every other
                    // validation error shows the generic message.
                    InvoiceValidator.ValidationError.DELIVERY_SERVICE -> {
                        viewOf()?.onDeliveryServiceInvalid()
                    }
                    else -> {
                        viewOf()
                            ?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                    }
                }
            } else if (isvalidateOrder is InvoiceValidator.ValidationResult.Valid) {
                when (data.orderSourceType) {
                    SalesSource.WEBSITE.value -> {
                        viewOf()?.showRejectDialog(data, OrderService.getDefaultFailureReasons())
                    }
                    SalesSource.OCM.value -> {
                        when (data.ocmChannelID) {
                            OrderChannel.SENDO.channelID -> {
                                // A failed Sendo lookup is only logged; the flow still completes
                                try {
                                    val response =
                                        ApiServiceImpl
                                            .api()
                                            .getFailureReasonFromSendo()
                                    val failureReasons = response.data
                                    withContext(Dispatchers.Main) {
                                        applyOrderList(failureReasons, data)
                                    }
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                            // There is no local catch here, so a failed request reaches the outer
                            // catch and the view gets releaseViewOnFinish instead of
                            // releaseViewOnComplete.
                            OrderChannel.LAZADA.channelID -> {
                                val response =
                                    ApiServiceImpl
                                        .api()
                                        .getFailureReasonFromLazada()
                                val failureReasons = response.data
                                withContext(Dispatchers.Main) {
                                    applyOrderItems(data, failureReasons)
                                }
                            }
                            OrderChannel.FACEBOOK.channelID -> {
                                // A non-zero deposit takes reasons built from loadCards; a deposit
                                // of exactly 0.0 gets the default reasons.
                                if (data.depositAmount != 0.0) {
                                    val meta = loadCards()
                                    withContext(Dispatchers.Main) {
                                        applyOrderWithDefaults(data, meta)
                                    }
                                } else {
                                    viewOf()?.showRejectDialog(data, OrderService.getDefaultFailureReasons())
                                }
                            }
                            else -> viewOf()?.showRejectDialog(data, OrderService.getDefaultFailureReasons())
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            withContext(Dispatchers.Main) {
                releaseViewOnComplete()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                releaseViewOnFinish()
            }
            ExceptionLogger.logException(e)
        }
    }
