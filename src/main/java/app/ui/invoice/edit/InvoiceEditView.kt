package app.ui.invoice.edit

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Customer

/**
 * Only the total amount is always set; the customer, point rate and text getters may return null.
 */
interface InvoiceEditView : Presenter {
    fun setCustomer(customer: Customer)
    fun getCustomer(): Customer?
    fun getRecipientEmail(): String?
    fun setRecipientName(name: String)
    fun getRecipientPhone(): String?
    fun setRecipientPhone(phone: String)
    fun getRecipientAddress(): String?
    fun setRecipientAddress(address: String)
    fun getPointRate(): Double?
    fun getNote(): String?
    fun setNote(note: String)
    fun setReceivedAmount(amount: Double)
    fun setPaidAmount(amount: Double)
    fun getTotalAmount(): Double
}
