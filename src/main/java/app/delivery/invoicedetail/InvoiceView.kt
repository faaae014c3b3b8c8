/*
 * Declares the presenter side of invoice delivery: cancelling or failing a delivery, showing and
 * binding an invoice, totals, loading and editable state, and status changes. Implementations must
 * expose a non-null invoice and an optional e-commerce mapping.
 */
package app.delivery.invoicedetail

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty

interface InvoiceView : Presenter {
    fun cancelDelivery(deliveryParty: DeliveryParty, cancelReason: String)

    fun showInvoiceDetail(invoice: SAInvoice, editable: Boolean)

    fun setTotalAmount(total: Double)

    fun onRefresh()

    fun setLoading(loading: Boolean)

    fun bindInvoice(invoice: SAInvoice)

    fun showCard(card: Card)

    fun setEditable(editable: Boolean)

    val invoice: SAInvoice

    fun getPaymentType(): DeliveryInvoiceAction?

    fun setSaveEnabled(enabled: Boolean)

    fun clearInputs()

    /**
     * Nullable, so an invoice may have no e-commerce mapping.
     */
    val ecomMapping: EcomMapping?

    fun getPaymentTypes(): List<DeliveryInvoiceAction>

    fun confirmChangeStatus(action: DeliveryInvoiceAction)

    /**
     * Unlike confirmChangeStatus, this takes the action as a plain String together with the
     * delivery party.
     */
    fun markDeliveryFailed(deliveryParty: DeliveryParty, action: String)

    fun showTitle(title: String)

    fun onShippingStatusSelected(status: DeliveryInvoiceAction)

    fun reloadData()
}
