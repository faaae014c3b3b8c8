/*
 * Holds the return-fee value and its mode for ReturnFeeFragment, capping percents at 100 and
 * turning each entry into display text through NumberFormatter. reset seeds both from the bound
 * invoice, so bindInvoice must run first for the invoice to count. After setDebtAmount the value
 * is re-parsed from the shown text, keeping value and screen in step.
 */
package app.enummap.discount

import app.base.mvp.BaseCoroutinePresenter
import app.util.logException
import app.util.NumberFormatter
import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class ReturnFeePresenter(view: MessageView, private val repository: Selectable) : BaseCoroutinePresenter<MessageView>(view),
    DiscountView {
    private var invoice: SAInvoice? = null
    private var value: Double = 0.0
    /**
     * Fixed percent suggestions 1 to 6, shown as tags by the fragment.
     */
    private val suggestions =
        arrayListOf(PercentDiscount(1.0), PercentDiscount(2.0), PercentDiscount(3.0), PercentDiscount(4.0), PercentDiscount(5.0), PercentDiscount(6.0))

    private var mode: DiscountType = DiscountType.RATE

    override fun reset() {
        try {
            val invoice = invoice
            // Money mode applies only when the invoice has no rate but a positive amount; for
            // example, rate 0.0 and amount 50000 give AMOUNT with 50000. Anything else, including
            // no invoice, gives RATE with the invoice rate or 0.
            if (invoice != null && invoice.returnExchangeRate == 0.0 && invoice.returnExchangeAmount > 0.0) {
                value = invoice.returnExchangeAmount
                mode = DiscountType.AMOUNT
                getView()?.onSaveSuccess()
            } else {
                value = invoice?.returnExchangeRate ?: 0.0
                mode = DiscountType.RATE
                getView()?.hideLoading7()
            }
            setDebtAmount(value)
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun setDebtAmount(amount: Double) {
        val amountText: String = when (mode) {
            DiscountType.RATE -> {
                // A percent of 100 or more is capped, e.g. 150 becomes 100.0.
                if (amount >= 100) {
                    value = 100.0
                } else {
                    value = amount
                }
                NumberFormatter.formatPrice(value)
            }
            DiscountType.AMOUNT -> {
                value = amount
                NumberFormatter.formatAmount(value)
            }
            else -> ""
        }
        getView()?.showMessage(amountText)
        value = StringUtils.parseNumber(amountText, true)
    }

    override var discountType: DiscountType
        get() = mode
        set(mode) {
            this.mode = mode
        }

    override fun calculateDiscount(type: DiscountType): Double {
        return if (mode == type) value else 0.0
    }

    override fun getDiscounts(): List<PercentDiscount> = suggestions

    override fun getValue(): Double = value

    override fun bindInvoice(data: SAInvoice) {
        this.invoice = data
    }
}
