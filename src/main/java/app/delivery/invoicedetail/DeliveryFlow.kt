package app.delivery.invoicedetail

import app.base.mvp.MvpView
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator.ValidationError
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * Manages the delivery (shipping partner) flow for an invoice.
 *
 * [attachedView] supplies the currently attached view, [saveDelivery] continues
 * the delivery once the invoice has passed validation.
 */
class DeliveryFlow(
    private val attachedView: () -> MvpView?,
    private val saveDelivery: (Boolean) -> Unit,
) {

    /**
     * Handles the result of a shipping partner operation.
     *
     * Success refreshes and closes the screen, NotLoggedIn shows the
     * no-internet message, anything else a generic error.
     */
    inner class StateResultListenerLambda(private val state: DeliveryBL.Result<*>) {

        suspend fun invoke() {
            when (state) {
                is DeliveryBL.Result.Success -> {
                    (attachedView() as? InvoiceScreen)?.refreshList()
                    (attachedView() as? InvoiceScreen)?.pop()
                }
                is DeliveryBL.Result.NotLoggedIn -> {
                    attachedView()?.showToast(
                        ResourceUtils.getString(R.string.common_no_internet),
                        MessageType.ERROR
                    )
                }
                else -> {
                    attachedView()?.showToast(
                        AppResourceManager.instance.getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
            }
        }
    }

    /**
     * Hides the loading indicator and shows the assigned shipping partner
     * as selected.
     */
    inner class ShippingPartnerSelectedLambda(private val shippingInfo: DeliveryBL.Info) {

        suspend fun invoke() {
            attachedView()?.hideLoading()
            (attachedView() as? InvoiceScreen)?.apply {
                // A null partner name is shown as an empty string. True marks the partner as
                // selected.
                setStatus(shippingInfo.getShippingPartnerName() ?: "", true)
            }
        }

    }

    /**
     * Shows the loading indicator, validates the invoice for the delivery flow
     * and handles the validation result on the main thread.
     */
    inner class SaveAndDeliverLambda(
        private val invoice: SAInvoiceData,
        private val isSaved: Boolean,
    ) {
        suspend fun invoke() {
            try {
                val view = attachedView() as? InvoiceScreen
                if (view != null) {
                    // Loading is shown on Main. A failure here is only logged, so validation still
                    // runs.
                    withContext(Dispatchers.Main) {
                        try {
                            view.showLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }

                // Validation runs on the caller's dispatcher, not Main. Only the UI calls before
                // and after it are switched to Main.
                val saveStatus = InvoiceValidator.validateInvoice(
                    invoice,
                    ESaleFlow.DELIVERY
                )
                withContext(Dispatchers.Main) {
                    // The view is fetched again rather than reusing the one above, because it may
                    // have been detached or replaced while validation ran.
                    attachedView()?.hideLoading()
                    when (saveStatus) {
                        is InvoiceValidator.ValidationResult.Valid -> {
                            // The flag is passed through unchanged, so the continuation knows
                            // whether the invoice was already saved.
                            saveDelivery(isSaved)
                        }
                        is InvoiceValidator.ValidationResult.Invalid -> {
                            when (saveStatus.status) {
                                ValidationError.ITEM_EXCEED_IN_STOCK -> {
                                    saveStatus.data?.let {
                                        (attachedView() as? InvoiceScreen)?.showLots(
                                            it,
                                            isSaved
                                        )
                                    }
                                    // Returning skips the generic error toast below. If there is
                                    // no data, nothing is shown at all.
                                    return@withContext
                                }
                                ValidationError.ERROR_NO_INTERNET -> {
                                    attachedView()?.showToast(
                                        AppResourceManager.instance.getString(R.string.common_no_internet),
                                        MessageType.ERROR
                                    )
                                    // Returning keeps the generic error toast from appearing on
                                    // top of the no-internet message.
                                    return@withContext
                                }
                                else -> {}
                            }
                            // This is reached only for Invalid error types not handled in the when
                            // above.
                            attachedView()?.showToast(
                                AppResourceManager.instance.getString(R.string.common_msg_error),
                                MessageType.ERROR
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from validation or the UI handling is logged and not rethrown.
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    attachedView()?.hideLoading()
                    attachedView()?.showToast(
                        AppResourceManager.instance.getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
            }
        }
    }

    /**
     * Hides the loading indicator and shows the shipping partner as not
     * selected.
     */
    inner class ShippingPartnerClearedLambda(private val shippingInfo: DeliveryBL.Info) {

        suspend fun invoke() {
            attachedView()?.hideLoading()
            (attachedView() as? InvoiceScreen)?.apply {
                // The same status row as the selected case, with false marking the partner as not
                // selected.
                setStatus(shippingInfo.getShippingPartnerName() ?: "", false)
            }
        }

    }

    /**
     * Error fallback: hides the loading indicator and shows a localized
     * error message.
     */
    inner class ShowErrorLambda {

        suspend fun invoke() {
            attachedView()?.hideLoading()
            attachedView()?.showToast(
                AppResourceManager.instance.getString(R.string.common_msg_error),
                MessageType.ERROR
            )
        }
    }

    /**
     * Hides the loading indicator and shows the message carried by the result.
     */
    inner class ShowMessageLambda (
        private val state: DeliveryBL.Result<*>,
    ) {

        suspend fun invoke() {
            attachedView()?.hideLoading()
            (attachedView() as? InvoiceScreen)?.apply {
                // The state must be a Message2. Any other result makes this cast throw
                // ClassCastException.
                showToast((state as DeliveryBL.Result.Message2<*>).getMessage())
            }
        }

    }

    /**
     * Shows the loading indicator; failures are logged as non-fatal.
     */
    inner class RefreshViewLambda {

        suspend fun invoke() {
            try {
                // A failure to show loading is logged so the caller continues without it.
                attachedView()?.showLoading()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    inner class HideLoadingLambda(){
        suspend fun invoke() {
            attachedView()?.hideLoading()
        }
    }

}
