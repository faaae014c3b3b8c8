/*
 * Implements InvoiceRepository by passing each call through. The selected sale channel id and name
 * are written to and read from MISACache under fixed string keys. Channel and card lists come from
 * their data-layer singletons. Invoices are saved through SAInvoiceDao or SAInvoiceBL.
 */
package app.sale.takemoney

import app.database.dl.CardDL
import app.database.dl.SAInvoiceDao
import app.database.dl.SaleChannelDal
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceResponse
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Holds no fields. Every call goes to the MISACache, DAO or BL singletons, so separate instances
 * share the same data.
 */
class InvoiceRepositoryImpl: InvoiceRepository {
    override fun setSaleChannelId(saleChannelId: String) {
        // getSaleChannelId reads this same key, so the two string literals must stay identical or
        // the stored id will not be found.
        MISACache.getInstance().putString( "PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_ID",saleChannelId)
    }

    /**
     * Wraps the DAO result in a SaveInvoiceResponse; unlike submitInvoice, it takes no draft flag
     * and does not go through SAInvoiceBL.
     */
    override suspend fun saveInvoice(data: SAInvoiceData): SaveInvoiceResponse {
        val invoiceSave = SAInvoiceDao.getInstance().saveInvoice(data)
        return SaveInvoiceResponse(invoiceSave)
    }

    override fun getSaleChannelName(): String? {
      return MISACache.getInstance().getString("PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_NAME")
    }

    override fun setSaleChannelName(saleChannelName: String) {
        // Id and name are kept under separate keys, so callers must set both to keep them
        // matching.
        MISACache.getInstance().putString("PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_NAME",saleChannelName)
    }

    override fun getSaleChannels(): List<SaleChannel> {
        return SaleChannelDal.instance.getAllSaleChannels()
    }

    override fun getSaleChannelId(): String? {
        return MISACache.getInstance().getString("PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_ID")
    }

    override suspend fun submitInvoice(data: SAInvoiceData,isDraft:Boolean): SaveInvoiceResponse {
        return SAInvoiceBL.getInstance().saveInvoice(data,isDraft)
    }

    override fun getCards(): List<CardBase> {
        return  CardDL.getInstance().cardBases
    }
}
