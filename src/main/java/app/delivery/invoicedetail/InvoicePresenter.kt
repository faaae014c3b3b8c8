package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.common.AppContext
import app.util.ResourceUtils
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.MessageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvoicePresenter : BaseCoroutinePresenter<InvoiceScreen>(), InvoiceView {
    private var paymentType: DeliveryInvoiceAction? = null
    private var invoiceData: SAInvoiceData? = null
    private val itemList = ItemList()
    private var dataSource: InvoiceDataSource? = null
    override fun showCard(card: Card) {
        try {
            // Only a failure to start the coroutine reaches this catch; anything thrown inside the
            // launched block is not caught here.
            launch {
                // With no invoice loaded, nothing runs: no loading indicator, no payment call and
                // no toast.
                invoiceData?.saInvoice?.let { invoice ->
                    withContext(Dispatchers.Main) {
                        getView()?.showLoading()
                    }
                    val result = DeliveryBL.getInstance().receivePayment(invoice, card)
                    when (result) {
                        is DeliveryBL.Result.Success -> {
                            withContext(Dispatchers.Main) {
                                getView()?.showToast(
                                    AppContext.getInstance().getString(R.string.common_msg_get_payment_successfully),
                                    MessageType.ERROR
                                )
                                getView()?.hideLoading()
                                getView()?.refreshList()
                            }

                            bindInvoice(result.value)
                        }
                        is DeliveryBL.Result.NotLoggedIn -> {
                            withContext(Dispatchers.Main) {
                                getView()?.showToast(
                                    AppContext.getInstance().getString(R.string.common_no_internet),
                                    MessageType.ERROR
                                )
                                getView()?.hideLoading()
                            }
                        }
                        else -> {
                            withContext(Dispatchers.Main) {
                                getView()?.showToast(
                                    AppContext.getInstance().getString(R.string.common_msg_error),
                                    MessageType.ERROR
                                )
                                getView()?.hideLoading()
                            }
                        }
                    }
                }

            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun setEditable(isViewOnly: Boolean) {
        // Does nothing until invoice data is loaded.
        invoiceData?.saInvoice?.let { invoice ->
            if (invoice.hasConnectedShippingPartner && !isViewOnly) {
                // With a connected shipping partner in edit mode, the detail is shown from a
                // coroutine on the main dispatcher instead of directly.
                launch {
                    withContext(Dispatchers.Main) {
                        showInvoiceDetail(invoice, isViewOnly)
                    }
                }
            } else {
                showInvoiceDetail(invoice, isViewOnly)
            }
        }
    }

    override fun getInvoice(): SAInvoice {
        // Never returns null; with no data a new blank invoice is returned, and changes to it are
        // not stored in invoiceData.
        return invoiceData?.saInvoice ?: SAInvoice()
    }

    override fun getPaymentType(): DeliveryInvoiceAction? {
        return paymentType
    }

    override fun setSaveEnabled(isViewOnly: Boolean) {
        try {
            invoiceData?.let { invoiceData ->
                val saInvoice = invoiceData.saInvoice!!
                // Example: total 500, deposit 200 gives 300 left, so a debt of 350 is rejected and
                // 300 is accepted.
                val remainAmount = saInvoice.totalAmount - saInvoice.depositAmount
                // The debt cannot exceed what is still owed after the deposit
                if (saInvoice.debitAmount > 0 && saInvoice.debitAmount > remainAmount) {
                    getView()?.showToast(
                        ResourceUtils.getString(R.string.take_debt_msg_enter_amount)
                    )

                } else {
                    launch {
                        withContext(Dispatchers.Main) {
                            invoiceData.saInvoice?.let { bindInvoice(it) }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

}
