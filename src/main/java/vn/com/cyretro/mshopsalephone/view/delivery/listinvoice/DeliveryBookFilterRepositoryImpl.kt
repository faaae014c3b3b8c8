/*
 * Serves the delivery book's data by passing each call to one backend. Shipping-order info comes
 * from the network API. Invoice, detail, payment, paging and summary queries go to the local
 * invoice DAO. The filter is kept as JSON in the key-value cache. The class holds no state of its
 * own, and getSavedFilter and saveFilter share one cache key, so a saved filter can be read back
 * later. Only getInvoices handles failures itself; the other calls pass any exception on to the
 * caller.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import com.google.gson.reflect.TypeToken

import app.database.dl.SAInvoiceDao
import app.util.ExceptionLogger

import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.response.ShippingOrderInfoResponse
import vn.com.cyretro.mshopsalephone.enums.DateFilterType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class DeliveryBookFilterRepositoryImpl : InvoiceDataSource {
    override suspend fun getShippingOrderInfo(sessionId: String, referenceNumber: String): ShippingOrderInfoResponse {
        return ApiServiceImpl.getInstance().getShippingOrderInfo(sessionId, referenceNumber)
    }

    override suspend fun getInvoiceDetails(orderId: String): List<SAInvoiceDetail> {
        return SAInvoiceDao.getInstance().getDetailsByRefId(orderId)
    }

    override suspend fun getInvoiceByRefId(orderId: String): SAInvoice? {
        return SAInvoiceDao.getInstance().getDeliveryByRefId(orderId)
    }

    /**
     * Any exception from the DAO is logged and turned into an empty list, so a failed read looks
     * the same to the caller as having no incomplete invoices.
     */
    override suspend fun getInvoices(): List<SAInvoice> {
        try {
            return SAInvoiceDao.getInstance().getIncompleted()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return ArrayList()
        }
    }

    override fun getSavedFilter(): InvoiceFilter? {
        val json = MISACache.getInstance().getString("KEY_FILTER_DELIVERY_BOOK", null)
        // A missing value and an empty string both mean no filter has been saved yet, so the
        // caller gets null in either case.
        if (json.isNullOrEmpty()) return null
        // Gson throws on malformed JSON, and this method does not catch it.
        return GsonHelper.gson.fromJson<InvoiceFilter>(json,
            object : TypeToken<InvoiceFilter>() {}.type)
    }

    override fun saveFilter(filter: InvoiceFilter) {
        // Stored under the same key that getSavedFilter reads.
        MISACache.getInstance().putObject("KEY_FILTER_DELIVERY_BOOK", filter)
    }

    override suspend fun getEmployees(): List<Employee> = enableFlagCoroutine()

    /**
     * skip and take go to the DAO unchanged. For example, skip 40 with take 20 asks for the third
     * page of 20 rows.
     */
    override suspend fun getInvoicePage(
        branchId: String,
        startDate: Date?,
        endDate: Date?,
        deliveryType: InvoiceStatus,
        searchType: DateFilterType,
        skip: Int,
        take: Int,
        referenceNumber: String,
    ): List<SAInvoice> {
        return SAInvoiceDao.getInstance().getDeliveryPaging(branchId, startDate, endDate, deliveryType,
            searchType, skip, take, referenceNumber)
    }

    /**
     * It takes the same filter arguments as getInvoicePage, except skip and take.
     */
    override suspend fun getSummary(branchId: String, startDate: Date?, endDate: Date?,
                                    deliveryType: InvoiceStatus,
                                    searchType: DateFilterType,
                                    referenceNumber: String): SummaryData? {
        return SAInvoiceDao.getInstance().getDeliverySummary(branchId, startDate, endDate, deliveryType,
            searchType, referenceNumber)
    }

    override suspend fun getInvoicePayments(refId: String): List<SAInvoicePayment> {
        return SAInvoiceDao.getInstance().getPaymentListByRefId(refId)
    }
}
