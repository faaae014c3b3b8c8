package app.sales.inventory

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

/**
 * Applies the same customer to every invoice it is given; a null customer clears it. The detail
 * wrapper is part of the action signature but is never read.
 */
internal class InvoiceCustomerUpdater(
    private val customer: Customer?
) : (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit {

    override fun invoke(sAInvoice: SAInvoiceData, detailWrapper: SAInvoiceDetailWrapper?) {
        updateInvoiceCustomer(sAInvoice, detailWrapper)
    }

    fun updateInvoiceCustomer(sAInvoice: SAInvoiceData, detailWrapper: SAInvoiceDetailWrapper?) {
        sAInvoice.saInvoice.updateCustomerData(customer)
    }
}
