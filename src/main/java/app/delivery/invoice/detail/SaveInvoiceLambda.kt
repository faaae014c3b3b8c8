/*
 * Saves the presenter's order and its mapped details through OrderService, then reports the
 * outcome on the view from the Main dispatcher. Before saving, the order's price policy ID is
 * checked against freshly loaded policies, and an unknown ID stops the save. An
 * OrderResultPolicyError result that carries an invoice gets auto promotions and invoice totals
 * calculated, updates the order and selects its price policy before onSaveInvoiceSuccess. Any
 * exception hides loading, shows the common error and is logged.
 */
package app.delivery.invoice.detail

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.business.SaleBL
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * Save order via OrderService; on success apply auto promotions, update the order
 * from the invoice and select the order's price policy.
 */
private class SaveInvoiceLambda(private val presenter: DeliveryInvoicePresenter) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            // Declared as a nullable var because it is set to null when the saved order has no
            // price policy.
            var pricePolicyBL: PricePolicyBL? = PricePolicyBL().apply { loadData() }
            val pricePolicyID = presenter.getOrderValue().pricePolicyID
            if (pricePolicyID != null) {
                // The "== true" comparison makes a null policy list count as not found, so the
                // save is refused in that case too.
                val existsPolicy = pricePolicyBL?.listPricePolicy?.any { it.pricePolicyID == pricePolicyID } == true
                if (!existsPolicy) {
                    val view = presenter.getView()
                    if (view != null) {
                        withContext(Dispatchers.Main) {
                            // Loading is hidden here because the early return skips the
                            // hideLoading5 call further down.
                            view.hideLoading5()
                            view.showErrorMessage(ResourceUtils.getString2(R.string.msg_price_policy_deleted))
                        }
                    }
                    // Returns without saving.
                    return
                }
            }
            // A null pricePolicyID skips the check above, so the order is saved without a policy
            // check.
            val orderResult = OrderService.saveOrder(
                presenter.getOrderValue(),
                InvoiceDetailUtils.mapToDetails(presenter.getOrderDetailsField())
            )
            // Only OrderResultPolicyError and OrderConflictResult are handled; any other result
            // falls through silently to the hide-loading step.
            when (orderResult) {
                is OrderService.OrderResult.OrderResultPolicyError -> {
                    val invoice = orderResult.data
                    if (invoice != null) {
                        val autoPromotionBL = AutoPromotionBL()
                        autoPromotionBL.setSaleFlow(ESaleFlow.ORDER)
                        autoPromotionBL.calculatePromotion(invoice.saInvoice)
                        // Promotions are calculated before the invoice totals so that
                        // calculateInvoice receives the already computed autoPromotionBL.
                        SaleBL.getInstance().calculateInvoice(invoice, invoice.listDetailAll, autoPromotionBL)
                        invoice.order?.let { order ->
                            OrderService.updateOrderFromInvoice(order, invoice.saInvoice)
                        }
                        // Keep the price policy of the saved order selected, or drop it
                        val orderPricePolicyID = invoice.order?.pricePolicyID
                        if (orderPricePolicyID != null) {
                            // If no loaded policy has that ID, the current policy is left as
                            // loaded.
                            pricePolicyBL?.let { bl ->
                                bl.listPricePolicy.firstOrNull { it.pricePolicyID == orderPricePolicyID }
                                    ?.let { bl.setCurrentPricePolicy(it) }
                            }
                        } else {
                            pricePolicyBL = null
                        }
                        // Copied into a val so that the Main-thread block receives the choice made
                        // above.
                        val selectedPricePolicyBL = pricePolicyBL
                        withContext(Dispatchers.Main) {
                            presenter.getView()?.onSaveInvoiceSuccess(invoice, autoPromotionBL, selectedPricePolicyBL)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            presenter.getView()?.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error))
                        }
                    }
                }
                is OrderService.OrderResult.OrderConflictResult -> {
                    withContext(Dispatchers.Main) {
                        presenter.getView()?.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error))
                    }
                }
                else -> {
                }
            }
            // Runs after every handled result, including after onSaveInvoiceSuccess, so loading is
            // hidden once the view has been updated.
            withContext(Dispatchers.Main) {
                presenter.getView()?.hideLoading5()
            }
        } catch (e: Exception) {
            // A null view means nothing is shown, but the exception is still logged.
            val view = presenter.getView()
            if (view != null) {
                withContext(Dispatchers.Main) {
                    view.hideLoading5()
                    view.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error))
                }
            }
            ExceptionLogger.logException(e)
        }
    }
}
