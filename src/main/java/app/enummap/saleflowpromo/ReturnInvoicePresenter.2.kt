package app.enummap.saleflowpromo

import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.ReturnDeliverySaveSuccess
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3

class ReturnInvoicePresenter {
        /**
         * Subclassing TypeToken keeps the SAInvoiceData type argument available at runtime for
         * Gson.
         */
        private class InvoiceDataTypeToken : TypeToken<SAInvoiceData>()

        /**
         * Shows loading, saves through the shipping-partner path or the receipt path, then reports
         * the result to the view. Loading is hidden on both success and failure.
         */
        private suspend fun saveDeliveryInfo(invoice: SAInvoice) {
            try {
                val view = view
                view?.let {
                    withContext(Dispatchers.Main) {
                        this@ReturnInvoicePresenter.reloadInvoice(it)
                    }
                }
                var result: DeliveryBL.Result? = null
                val hasConnectedShippingPartner = invoice.hasConnectedShippingPartner
                // When there is no invoiceDeliveryData, nothing is saved and result stays null.
                // The view then only hides loading, through the empty else branch.
                returnDeliveryData.invoiceDeliveryData?.let{invoiceData->
                    result = when {
                        hasConnectedShippingPartner -> createToMISA(invoiceData)
                        else -> {
                            saveReceiptData(
                                this.deliveryDepositInfo,
                                invoiceData.saInvoice, isDeliveryEnabled || saleFlow.isProcessDraftFlow,
                                !invoice.hasConnectedShippingPartner
                            )

                        }
                    }
                }

                // The view is read again since it may have been detached while saving
                this.view?.let {
                    // View calls run on Main. The inner catch keeps a UI failure here from
                    // reaching the outer catch, which would call hideLoading a second time.
                    withContext(Dispatchers.Main) {
                        try {
                            it.hideLoading()
                            when (result) {
                                is DeliveryBL.Result.Success -> {
                                    if ((result as DeliveryBL.Result.Success).value is ReturnDeliverySaveSuccess) {
                                        ((result as DeliveryBL.Result.Success).value as ReturnDeliverySaveSuccess).returnDeliveryData
                                    }
                                    onSaveDataSuccess((result as DeliveryBL.Result.Success).value)
                                }

                                is DeliveryBL.Result.NotLoggedIn -> {
                                    // With a connected partner, the user gets a confirm dialog
                                    // naming it (empty when the name is null). Otherwise a plain
                                    // no-connection message is shown.
                                    if (hasConnectedShippingPartner) it.showConfirmDialog(
                                        invoice.shippingPartnerName ?: "",
                                        false
                                    ) else it.showMessage(
                                        ResourceUtils.getString(R.string.common_msg_no_connection)
                                    )
                                }

                                is DeliveryBL.Result.StatusCode -> {
                                    // Codes are matched against OrderStatus3 values. Any code not
                                    // listed falls back to the generic error.
                                    when ((result as DeliveryBL.Result.StatusCode).code) {
                                        OrderStatus3.ORDER_EXECUTED.value -> it.showMessage(
                                            ResourceUtils.getString(R.string.order_msg_conflict_receipt)
                                        )

                                        OrderStatus3.ORDER_REJECT.value -> it.showMessage(
                                            ResourceUtils.getString(R.string.order_msg_conflict_reject)
                                        )

                                        OrderStatus3.ORDER_CANCELED.value -> it.showMessage(
                                            ResourceUtils.getString(R.string.order_msg_conflict_cancel)
                                        )

                                        else -> it.showMessage(
                                            ResourceUtils.getString(R.string.common_msg_error)
                                        )
                                    }
                                }

                                is DeliveryBL.Result.Empty -> it.showMessage(ResourceUtils.getString(R.string.common_msg_error))
                                is DeliveryBL.Result.Idle -> it.showMessage(ResourceUtils.getString(R.string.coupon_msg_error))
                                is DeliveryBL.Result.Waiting -> it.showMessage(
                                    ResourceUtils.getString(
                                        R.string.msg_warning_error_use_point
                                    )
                                )

                                is DeliveryBL.Result.ErrorCode -> it.showMessage(
                                    ResourceUtils.getString(
                                        R.string.common_msg_error
                                    )
                                )

                                else -> {}
                            }
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any failure during the save still clears the loading indicator. The nested try
                // lets the original exception be logged even if the view call throws.
                val view = view
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
                ExceptionLogger.logException(ex)
            }
        }

        /**
         * A failing showLoading is only logged, so the save still goes ahead.
         */
        private fun reloadInvoice(it: InvoiceActionView) {
            try {
                it.showLoading()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
