/*
 * Declares the data access used when taking payment for an invoice: reading and storing the
 * selected sale channel's id and name, listing sale channels and cards, and saving an invoice
 * either plainly or with a draft flag.
 */
package app.sale.takemoney

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceResponse

interface InvoiceRepository {
    fun setSaleChannelId(saleChannelId: String)
    suspend fun saveInvoice(data: SAInvoiceData): SaveInvoiceResponse
    fun getSaleChannelName():String?
    fun setSaleChannelName(saleChannelName: String)
    fun getSaleChannels():List<SaleChannel>
    fun getSaleChannelId():String?
    suspend fun submitInvoice(data: SAInvoiceData, isDraft:Boolean):SaveInvoiceResponse
    fun getCards():List<CardBase>
}
