package app.delivery.invoice.detail

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.resources.AppResourcesHolder
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.enums.MessageType

class DeliveryInvoicePresenter {
    private inner class SaveInvoiceLambda {
        private inner class ApplyPromotionAction(
            private val invoice: SAInvoiceData,
            private val autoPromotion: AutoPromotionBL,
            private var pricePolicy: PricePolicyBL?
        ) {
            suspend fun run() {
                try {
                    // With no attached view nothing is shown and no exception is raised.
                    this@DeliveryInvoicePresenter.view?.showInvoice(
                        invoice, autoPromotion, pricePolicy
                    )
                } catch (e: Exception) {
                    // Failures while showing are logged, not passed on to the calling coroutine.
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class PricePolicyNameLoader(private val mvpView: MvpView) {
            suspend fun run() {
                try {
                    // If mvpView is not an OrderListView the cast throws, the catch logs it, and
                    // neither hideLoading nor the message runs.
                    val view = mvpView as OrderListView
                    // Loading is hidden before the message, so it is cleared even if showing the
                    // message throws.
                    view.hideLoading()
                    // The name is read from orderValue when run() executes, not when this loader
                    // is built.
                    val str = this@DeliveryInvoicePresenter.orderValue.pricePolicyName
                    // A null policy name is shown as an empty string instead of failing.
                    view.showCannotApplyPricePolicy(str ?: "")
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class ErrorDialogAction(private val mvpView: MvpView) {
            suspend fun run() {
                try {
                    val view = mvpView as OrderListView
                    view.hideLoading()
                    view.showMessage(
                        ResourceUtils.getString(R.string.common_msg_error)
                    )
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class ErrorAlertAction {
            suspend fun run() {
                try {
                    this@DeliveryInvoicePresenter.view?.showToast(
                        AppResourcesHolder.get().getString(R.string.common_msg_error), MessageType.ERROR
                    )
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        /**
         * Shows the same error toast as ErrorAlertAction.
         */
        private inner class ErrorBannerAction {
            suspend fun run() {
                try {
                    this@DeliveryInvoicePresenter.view?.showToast(AppResourcesHolder.get().getString(R.string.common_msg_error), MessageType.ERROR)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class HideLoadingAction {
            suspend fun run() {
                try {
                    this@DeliveryInvoicePresenter.view?.hideLoading()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }
}
