package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

/**
 * Validates an invoice for the delivery flow and updates the view with the result
 */
class SaveInvoiceCoroutine(
    private val fragment: ListInvoicePresenter,
    private val invoiceData: SAInvoiceData,
    private val invoiceIndex: Int,
    private val isUpdatePayment: Boolean
) {
    suspend fun run() {
        try {
            // Show loading
            fragment.view?.let { 
                // UI calls are switched to Main, while validation below runs on the caller's
                // dispatcher.
                withContext(Dispatchers.Main) {
                    // A failure to show loading is only logged, so validation still runs.
                    try {
                        it.showLoading()
                    } catch (e: Exception) {
                        app.util.ExceptionLogger.logException(e)
                    }
                }
            }

            // Validate
            val validationResult = InvoiceValidator.validateInvoice(
                invoiceData,
                vn.com.cyretro.mshopsalephone.enums.ESaleFlow.DELIVERY
            )

            // UI Updates on Main
            withContext(Dispatchers.Main) {
                // Loading is hidden before branching, so it is dismissed for every validation
                // result.
                fragment.view?.hideLoading()

                when (validationResult) {
                    is InvoiceValidator.ValidationResult.Valid -> {
                        fragment.updateInvoiceState(invoiceData.saInvoice, invoiceIndex, isUpdatePayment)
                    }

                    is InvoiceValidator.ValidationResult.Invalid -> {
                        val errorType = validationResult.status
                        when (errorType) {
                            // An ITEM_EXCEED_IN_STOCK with null data shows nothing, and data of another type
                            // throws ClassCastException, which the outer catch logs.
                            InvoiceValidator.ValidationError.ITEM_EXCEED_IN_STOCK -> {
                                // Error in lot
                                val lotError = validationResult.data
                                lotError?.let {
                                    // The view gets the lot result along with the same
                                    // invoice, index and payment flag this task was built with.
                                    fragment.view?.onInvoiceRequest(
                                        it, invoiceData.saInvoice, invoiceIndex, isUpdatePayment
                                    )
                                }
                            }
                            InvoiceValidator.ValidationError.ERROR_NO_INTERNET -> {
                                // Network error
                                fragment.view?.showToast(
                                    app.resources.AppResourceManager.getInstance()
                                        .getString(vn.com.cyretro.mshopsalephone.R.string.common_no_internet),
                                    vn.com.cyretro.mshopsalephone.enums.MessageType.ERROR
                                )
                            }
                            else -> {
                                // Any other or missing error type
                                fragment.view?.showToast(
                                    app.resources.AppResourceManager.getInstance()
                                        .getString(vn.com.cyretro.mshopsalephone.R.string.common_msg_error),
                                    vn.com.cyretro.mshopsalephone.enums.MessageType.ERROR
                                )
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Cancellation hides loading and is rethrown; other exceptions from validation or the
            // UI updates are logged, loading is hidden and an error message is shown.
            if (ex is CancellationException) {
                try {
                    withContext(NonCancellable + Dispatchers.Main) {
                        fragment.view?.hideLoading()
                    }
                } catch (e: Exception) {
                    app.util.ExceptionLogger.logException(e)
                }
                throw ex
            }
            app.util.ExceptionLogger.logException(ex)
            try {
                withContext(Dispatchers.Main) {
                    fragment.view?.hideLoading()
                    fragment.view?.showToast(
                        app.resources.AppResourceManager.getInstance()
                            .getString(vn.com.cyretro.mshopsalephone.R.string.common_msg_error),
                        vn.com.cyretro.mshopsalephone.enums.MessageType.ERROR
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                app.util.ExceptionLogger.logException(e)
            }
        }
    }
}
