package app.invoice.save

import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.sync.callback.SyncController
import sync.model.DataType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.callback.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.event.DraftCountChangeEvent
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

class InvoicePointPresenter {

    private class SaveInvoiceLambda(private val presenter: InvoicePointPresenter) {
        private val invoiceData get() = presenter.invoiceData

        suspend operator fun invoke() {
            SAInvoiceBL.getInstance().fillInvoiceForSave(invoiceData.saInvoice, presenter.saleFlow.isEditFlow || presenter.saleFlow.isProcessDraftFlow)
            SAInvoiceBL.getInstance().prepareInvoiceDetails(invoiceData)
            // The invoice is saved as not paid with no completion date, whatever its state was
            // before.
            invoiceData.saInvoice.paymentStatus = InvoiceStatus.NOT_PAID.value
            invoiceData.saInvoice.completeInvoiceDate = null
            // Every existing payment is queued for deletion and the list is rebuilt below, so an
            // edited or draft invoice keeps none of its old payment rows.
            invoiceData.listPaymentDelete = ArrayList(invoiceData.listPayment)
            val listInvoicePayment = ArrayList<SAInvoicePayment>()
            val cashPayment = presenter.getCashPayment()
            listInvoicePayment.add(cashPayment)

            // The cash row is always added. A point row is added only when points were used.
            if (invoiceData.saInvoice.usedPointAmount > 0) {
                val pointPayment = presenter.getPointPayment()
                listInvoicePayment.add(pointPayment)
            }
            invoiceData.listPayment = listInvoicePayment

            // Points count as money received. For example, cash 80,000 plus 20,000 in points
            // against a total of 90,000 gives a receive amount of 100,000 and change of 10,000.
            val totalReceiveAmount = cashPayment.amount + invoiceData.saInvoice.usedPointAmount
            invoiceData.saInvoice.receiveAmount = totalReceiveAmount
            // This is negative when cash plus points fall short of the total.
            invoiceData.saInvoice.changeAmount = totalReceiveAmount - invoiceData.saInvoice.totalAmount
            try {
                val res = withContext(Dispatchers.b()) {
                    suspend {
                        val mutableListTemp = withContext(Dispatchers.b()) {
                            suspend { SAInvoiceBL.getInstance().getListInvoiceDetailForSaving(invoiceData)?.toMutableList() }.invoke()
                        }
                        // With no detail list, createInvoice is skipped and the block yields null.
                        // The cast to SaveInvoiceResponse then throws, and the catch below shows
                        // the generic error.
                        mutableListTemp?.let {
                            withContext(Dispatchers.b()) {
                                suspend { SAInvoiceBL.getInstance().createInvoice(invoiceData, mutableListTemp) }.invoke()
                            }
                        }
                    }.invoke() as SaveInvoiceResponse
                }
                if(!res.success) {
                    withContext(Dispatchers.Main) {
                        suspend {
                            // The ref ID returned by a failed save is still stored on invoiceData.
                            invoiceData.invoiceRefID = res.saInvoiceRefID
                            // Falls back to an empty code, and to the generic error text when the
                            // response has no message.
                            presenter.view?.showMessage(ExceptionCode.getFormatMessage(res.code
                                ?: "", res.errorMessageWithDebugInfo()
                                ?: ResourceUtils.getString2(vn.com.cyretro.mshopsalephone.R.string.common_msg_error)))
                            presenter.view?.hideLoading()
                        }.invoke()
                    }
                }
                else {
                    // The auto ID advances only for newly added invoices, and only after a
                    // successful save.
                    if (invoiceData.saInvoice.editMode == EditMode.ADD.value) {
                        AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString())
                    }
                    withContext(Dispatchers.Main) {
                        suspend {
                            presenter.view?.hideLoading()
                        }.invoke()
                    }
                    // Events and sync run only on success, after loading is hidden.
                    EventBus.getDefault().l(TakeMoneyEvent(presenter.saleFlow))

                    EventBus.getDefault().l(DraftCountChangeEvent())
                    SyncController.getInstance().startSync(DataType.ALL)
                }
            }
            catch (e: Exception) {
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    suspend {
                        presenter.view?.showMessage(
                            ResourceUtils.getString2(R.string.common_msg_error)
                        )
                        presenter.view?.hideLoading()
                    }.invoke()
                }
            }
        }
    }

    /**
     * Sends invoiceData as an order instead of saving it as an invoice.
     */
    private class CreateOrderLambda(private val presenter: InvoicePointPresenter) {
        /**
         * Each helper logs its own exceptions, so a failure in the view never leaves invoke.
         */
        private object OrderRefreshLambda {
            suspend operator fun invoke(lambda: CreateOrderLambda) {
                try {
                    lambda.presenter.view?.hideLoading()
                }
                catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }

        private object OrderErrorLambda {
            suspend operator fun invoke(lambda: CreateOrderLambda) {
                try {
                    lambda.presenter.view?.showMessage(
                        ResourceUtils.getString2(R.string.common_msg_error)
                    )
                    lambda.presenter.view?.hideLoading()
                }
                catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }

        private fun invoiceData() = presenter.invoiceData
        private fun customer() = presenter.customer
        suspend operator fun invoke() {
            try {
                SAInvoiceBL.getInstance().prepareInvoiceDetails(invoiceData())
                val dataMapper = InvoiceDetailUtils
                val order = dataMapper.toSaOrder(invoiceData(), customer())
                val listDetails = invoiceData().listDetailAll
                val listOrderDetails = dataMapper.mapInvoiceDetails(listDetails)
                val listDetailsCreate = listOrderDetails.map {
                    suspend {
                        val detail =  dataMapper.toOrderDetail(it)
                        // Each detail carries the order's ID before the details are sent.
                        detail.orderID = order.orderID
                        return@suspend detail
                    }.invoke()
                }
                val res = presenter.model.createOrder(order, listDetailsCreate)
                // A null response counts as a failure.
                if (res?.success != true) {
                    withContext(Dispatchers.Main) {
                        suspend {
                            OrderErrorLambda(this@CreateOrderLambda)
                        }.invoke()
                    }
                    return
                }
                withContext(Dispatchers.Main) {
                    suspend {
                        OrderSuccessLambda(this@CreateOrderLambda)
                    }.invoke()
                }
            } catch (ex: Exception) {
                // On an exception only the loading is hidden. No message is shown, unlike the
                // failed-response path.
                ExceptionLogger.logException(ex)
                withContext(Dispatchers.Main) {
                    suspend {
                        OrderRefreshLambda(this@CreateOrderLambda)
                    }.invoke()
                }
            }
        }

        private object OrderSuccessLambda {
            suspend operator fun invoke(lambda: CreateOrderLambda) {
                try {
                    lambda.presenter.view?.showMessage(ResourceUtils.getString2(R.string.label_send_order_success))
                    lambda.presenter.view?.hideLoading()
                    EventBus.getDefault().l(TakeMoneyEvent(lambda.presenter.saleFlow))
                }
                catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }

    }
}
