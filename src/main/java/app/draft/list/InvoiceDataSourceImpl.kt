/*
 * Answers InvoiceDataSource by delegating every call to the object SAInvoiceDao.getInstance()
 * returns, passing arguments on unchanged and adding no caching or checks.
 */
package app.draft.list

import app.database.dl.SAInvoiceDao

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

class InvoiceDataSourceImpl : InvoiceDataSource {

    override suspend fun getPayments(refId: String): List<SAInvoicePayment> {
        return SAInvoiceDao.getInstance().getPaymentListByRefId(refId)
    }

    override suspend fun getDetails(refId: String): List<SAInvoiceDetail> {
        return SAInvoiceDao.getInstance().getDetailsByRefId(refId)
    }

    override suspend fun getInvoice(refId: String): SAInvoice? {
        return SAInvoiceDao.getInstance().getByRefId(refId)
    }

    /**
     * Declares a non-null list, narrowing the interface's nullable result; the dates, filter text,
     * firstResult and maxResult go to getNotPaidPaging exactly as given.
     */
    override fun getInvoices(startDate: Date?, endDate: Date?, filterText: String?, firstResult: Int, maxResult: Int): List<SAInvoice> {
        return SAInvoiceDao.getInstance().getNotPaidPaging(startDate, endDate, filterText, firstResult, maxResult)
    }

    /**
     * Also narrows the result to non-null; it takes the same date and text arguments as
     * getInvoices, but no paging arguments.
     */
    override fun getSummary(startDate: Date?, endDate: Date?, filterText: String?): SummaryData {
        return SAInvoiceDao.getInstance().getNotPaidSummary(startDate, endDate, filterText)
    }

}
