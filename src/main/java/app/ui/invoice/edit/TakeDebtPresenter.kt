/*
 * Holds the take-debt screen's state in plain fields, with no logic beyond storing and returning
 * values. Several interface methods read or write a field that their names do not describe; the
 * pairs are noted on each field.
 */
package app.ui.invoice.edit

import app.base.mvp.BaseCoroutinePresenter
import vn.com.cyretro.mshopsalephone.entities.model.Customer

class TakeDebtPresenter(view: InvoiceEditContract, private val router: InvoiceMarker) :
    BaseCoroutinePresenter<InvoiceEditContract>(view),
    InvoiceEditView {

    private var customer: Customer? = null

    /**
     * Written by setRecipientAddress and read by getRecipientEmail.
     */
    private var customerANme: String? = null

    /**
     * Written by setRecipientName and read by getRecipientPhone.
     */
    private var customerId: String? = null

    /**
     * Written by setRecipientPhone and read by getNote.
     */
    private var customerTel: String? = null

    /**
     * Written by setReceivedAmount and read by getPointRate, which therefore never returns null
     * here.
     */
    private var amount: Double = 0.0

    /**
     * Written by setPaidAmount and read by getTotalAmount, the upper limit for the keyboard entry.
     */
    private var remainAmount: Double = 0.0

    /**
     * Written by setNote and read by getRecipientAddress.
     */
    private var refNo: String? = null

    override fun setPaidAmount(remainAmount: Double) {
        this.remainAmount = remainAmount
    }

    override fun setRecipientName(customerId: String) {
        this.customerId = customerId
    }

    override fun getRecipientPhone(): String? {
        return this.customerId
    }

    override fun getPointRate(): Double? {
        return this.amount
    }

    override fun getTotalAmount(): Double {
        return this.remainAmount
    }

    override fun setCustomer(customer: Customer) {
        this.customer = customer
    }

    override fun getRecipientAddress(): String? {
        return this.refNo
    }

    override fun setNote(refNo: String) {
        this.refNo = refNo
    }

    override fun setReceivedAmount(amount: Double) {
        this.amount = amount
    }

    override fun getNote(): String? {
        return this.customerTel
    }

    override fun setRecipientPhone(customerTel: String) {
        this.customerTel = customerTel
    }

    override fun getRecipientEmail(): String? {
        return this.customerANme
    }

    override fun getCustomer(): Customer? {
        return this.customer
    }

    override fun setRecipientAddress(customerName: String) {
        this.customerANme = customerName
    }
}
