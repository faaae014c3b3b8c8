package app.delivery.invoicedetail

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty

/**
 * Extends Presenter, so this is a presenter-side contract despite its name.
 */
interface InvoiceView : Presenter {
    fun setPartyName(party: DeliveryParty, name: String)

    fun showInvoiceDetail(invoice: SAInvoice, editable: Boolean)

    fun setTotalAmount(total: Double)

    fun onRefresh()

    fun setLoading(loading: Boolean)

    fun bindInvoice(invoice: SAInvoice)

    /**
     * Accepts null to show no card.
     */
    fun showCard(card: Card?)

    fun setEditable(editable: Boolean)

    fun getInvoice(): SAInvoice

    /**
     * Null means no payment action is set.
     */
    fun getPaymentType(): DeliveryInvoiceAction?

    fun setSaveEnabled(enabled: Boolean)

    fun clearInputs()

    /**
     * Nullable, so callers must handle an invoice with no mapping.
     */
    fun getEcomMapping(): EcomMapping?

    fun getPaymentTypes(): List<DeliveryInvoiceAction>

    fun setAction(action: DeliveryInvoiceAction)

    fun setPartyAddress(party: DeliveryParty, address: String)

    fun showTitle(title: String)

    fun setSelectedAction(action: DeliveryInvoiceAction)

    fun reloadData()
}
