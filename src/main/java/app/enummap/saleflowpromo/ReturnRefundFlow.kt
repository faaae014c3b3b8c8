package app.enummap.saleflowpromo

import android.os.Handler
import android.os.Looper
import app.base.navigation.Navigator
import app.enummap.discount.ReturnFeeFragment
import app.invoice.debt.TakeMoneyReturnFragment
import app.invoice.save.TakeBillFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import h.a.a.a.invoice.SaleInvoiceDialogView
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * The refund of a return cart whose total is below 0: the return fee page, then the refund page
 * (cash, transfer or lowering the customer's debt), then [ReturnInvoicePresenter] saves the return
 * invoice with its refund. The cart screen stays the view of everything else the presenter shows.
 */
class ReturnRefundFlow(private val host: TakeBillFragment) : InvoiceActionView, SaleInvoiceDialogView by host {

    private val presenter = ReturnInvoicePresenter(this, InvoiceValidatorImpl())

    private val navigator: Navigator?
        get() = host.activity as? Navigator

    private var flow = ESaleFlow.RETURN

    /**
     * Works on a copy of the cart's invoice, so leaving these pages leaves the cart as it was.
     */
    fun start(data: SAInvoiceData, saleFlow: ESaleFlow) {
        try {
            flow = saleFlow
            val copy = GsonHelper.getInstance().fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(data))
            presenter.attach()
            presenter.startSaleFlow(copy, saleFlow)
            val fee = ReturnFeeFragment.newInstance(copy.saInvoice)
            fee.amountCallback = { rate, amount ->
                presenter.updateAmounts(rate, amount)
                presenter.refreshView()
                // The fee page pops itself right after this callback; the next page follows it.
                Handler(Looper.getMainLooper()).post { presenter.clearSelection() }
            }
            navigator?.pushFragment(fee)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showInvoice2(invoiceData: SAInvoiceData) {
        try {
            val refund = TakeMoneyReturnFragment.newInstance(invoiceData)
            refund.setCompleteCallback { paymentType, decreaseDebtInfo ->
                presenter.setPaymentInfo(paymentType, decreaseDebtInfo)
                presenter.clearPromotions()
            }
            navigator?.pushFragment(refund)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideProgress() {
        host.hideSaveLoading()
    }

    override fun closeView() {
        navigator?.pop()
    }

    override fun showError2() {
        host.showToast(ResourceUtils.getString(R.string.common_msg_error), MessageType.ERROR)
    }

    /** The return list reloads and comes back to the top. */
    override fun onSaveCompleted() {
        try {
            host.hideSaveLoading()
            EventBus.getDefault().post(TakeMoneyEvent(flow))
            presenter.detach()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showNoReturnItemsWarning() {
        host.showToast(ResourceUtils.getString(R.string.sale_label_not_chose_item), MessageType.WARNING)
    }
}
