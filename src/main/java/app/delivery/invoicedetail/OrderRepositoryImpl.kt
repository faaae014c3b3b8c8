/*
 * Serves InvoiceDataSource from local storage, passing each id straight to one SAInvoiceDao or
 * OrderDal lookup; only the e-commerce mapping may also come from the network.
 */
package app.delivery.invoicedetail

import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class OrderRepositoryImpl : InvoiceDataSource {
    override suspend fun getInvoicePayments(localId: String): List<SAInvoicePayment> {
        return SAInvoiceDao.getInstance().getPaymentListByRefId(localId)
    }

    /**
     * Same lookup as getInvoiceDetailsList, fed an order's local id instead of a delivery's.
     */
    override suspend fun getInvoiceDetails(orderLocalId: String): List<SAInvoiceDetail> {
        return SAInvoiceDao.getInstance().getDetailsByRefId(orderLocalId)
    }

    /**
     * Never returns null: a missing order yields an empty SAOrder(), so callers must inspect its
     * fields.
     */
    override fun getOrder(orderLocalId: String): SAOrder {
        return OrderDal.getOrderById(orderLocalId) ?: SAOrder()
    }

    override suspend fun getInvoice(deliveryLocalId: String): SAInvoice? {
        return SAInvoiceDao.getInstance().getDeliveryByRefId(deliveryLocalId)
    }

    override suspend fun getInvoiceDetailsList(deliveryLocalId: String): List<SAInvoiceDetail> {
        return SAInvoiceDao.getInstance().getDetailsByRefId(deliveryLocalId)
    }

    /**
     * Matches the order id against the reference number, unlike getInvoice.
     */
    override suspend fun getSavedInvoice(orderLocalId: String): SAInvoice? {
        return SAInvoiceDao.getInstance().getByRefNo(orderLocalId)
    }

    override suspend fun getEComMappingData(refNo: String): EcomMapping? {
        // Use the locally stored mapping; ask the server only when none is stored.
        val data = OrderDal.getEcomMapping(refNo)
            ?: ApiServiceImpl.getInstance().getEComMappingData(refNo)?.data
        // Null when neither storage nor the response supplies a mapping.
        return data
    }
}
