/*
 * Answers each InvoiceSource query by passing the reference ID to the SAInvoiceDao instance,
 * fetched anew on every call, and returns the DAO result unchanged.
 */
package app.invoice.print.presenter

import app.database.dl.SAInvoiceDao

/**
 * Implement InvoiceSource using SAInvoiceDao
 */
class InvoiceDataSourceImpl : InvoiceSource {
    override suspend fun getInvoicePayments(refId: String) =
        SAInvoiceDao.getInstance().getPaymentListByRefId(refId)

    override suspend fun getInvoiceDetails(refId: String) =
        SAInvoiceDao.getInstance().getDetailsByRefId(refId)

    override suspend fun getInvoice(refId: String) = SAInvoiceDao.getInstance().getByRefIdForPrint(refId)

}
