package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.VendorDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Presenter for completing a delivery invoice. Every view call inside a coroutine is switched to
 * Dispatchers.Main.
 */
class DeliveryFlow : BaseCoroutinePresenter<InvoiceScreen>(), InvoiceView {
    private var invoiceData: SAInvoiceData? = null
    private var paymentType: DeliveryInvoiceAction? = null
    private var dataSource: InvoiceDataSource? = null
    private val loadingDialog = ItemList()

    private fun saveInvoice(invoice: SAInvoice) {
        try {
            launch {
                withContext(Dispatchers.Main) {
                    view?.showLoading()
                }
                // The success value pairs the saved invoice with a flag saying whether it was paid
                // fully by cash.
                val result = DeliveryBL.getInstance().completeInvoice(invoice)
                if (result is DeliveryBL.Result.Success) {
                    val savedInvoice = result.value.first
                    val totalPaidByCash = result.value.second
                    withContext(Dispatchers.Main) {
                        if (totalPaidByCash) {
                            view?.showToast(
                                AppResourceManager.getInstance().getString(R.string.delivery_book_msg_payment_success_by_cash),
                                MessageType.ERROR,
                            )
                        }
                        view?.hideLoading()
                        view?.refreshList()
                    }
                    // Rebinds with the invoice returned by the save, not the one passed in.
                    bindInvoice(savedInvoice)
                } else {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            AppResourceManager.getInstance().getString(R.string.common_msg_error),
                            MessageType.ERROR,
                        )
                        view?.hideLoading()
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun submitInvoice(actionType: DeliveryInvoiceAction, isEnable: Boolean) {
        // Falls back to an empty invoice so the shipping-partner check still runs when no data is
        // loaded.
        val invoice = invoiceData?.saInvoice ?: SAInvoice()
        if (SAInvoiceBL.getInstance().isShippingPartnerMissing(invoice)) {
            view?.showToast(ResourceUtils.getString2(R.string.delivery_info_label_warning_cod_2))
            view?.bindInvoiceData(invoiceData ?: SAInvoiceData())
            return
        }

        // Wrapped in a Runnable so the same final step can run directly or later from the warning
        // dialog.
        val callShowView = Runnable {
            if (SaleBusinessUtils.isCustomerDebtWarningNeeded()) {
                view?.setReadOnly(isEnable)
            } else {
                setSaveEnabled(isEnable)
            }
        }
        // With no shipping partner ID, an empty ID is looked up. A null vendor skips the
        // partner-specific checks.
        val vendor = VendorDL.getInstance().getVendorById(invoiceData?.saInvoice?.shippingPartnerID ?: "")
        if (vendor?.OCMPartnerID?.lowercase(Locale.getDefault()) == "ghtk") {
            // Only an unset value takes the total item amount. An explicit 0.0 is kept and
            // rejected below.
            if (invoiceData?.saInvoice?.invoiceValueAmount == null) {
                invoiceData?.saInvoice?.invoiceValueAmount = invoiceData?.saInvoice?.totalItemAmount
            }
            if (invoiceData?.saInvoice?.invoiceValueAmount == null || 0.0 == invoiceData?.saInvoice?.invoiceValueAmount) {
                view?.showToast(ResourceUtils.getString2(R.string.take_bill_msg_valite_invoice_value))
                return
            }
            // The value is already known non-null and non-zero here, so the 0.0 default never
            // applies.
            val invoiceValueAmount = NumberFormatter.firstNonNull(invoiceData?.saInvoice?.invoiceValueAmount, 0.0) ?: 0.0
            // High-value invoices ask the user to confirm before continuing
            if (invoiceValueAmount > 3_000_000.0 &&
                MISACache.getInstance().shouldShowItemAmountWarning()
            ) {
                // Both callbacks store the "show again" choice. Only the second continues to
                // callShowView.
                view?.setCallbacks({ isShowAgain ->
                    MISACache.getInstance().setShowItemAmountWarningAgain(isShowAgain)
                    view?.bindInvoiceData(invoiceData ?: SAInvoiceData())
                }, { isShowAgain ->
                    MISACache.getInstance().setShowItemAmountWarningAgain(isShowAgain)
                    callShowView.run()
                })
            } else {
                callShowView.run()
            }
        } else {
            callShowView.run()
        }
    }
}
