/*
 * Declares lookups for one order's related data: its customer, line details, invoice, the order
 * itself, coupon and e-commerce mapping.
 */
package app.delivery.invoice.detail

import vn.com.cyretro.mshopsalephone.entities.base.SAOrderCouponBase
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper

interface OrderDataSource {
    /**
     * Only getOrderDetails and getOrder are plain functions; the rest are suspend and must be
     * called from a coroutine.
     */
    suspend fun getCustomer(customerId: String): Customer?

    fun getOrderDetails(orderNo: String): List<SAOrderDetailWrapper>?

    suspend fun getInvoice(orderNo: String): SAInvoice?

    fun getOrder(invoiceCode: String): SAOrder

    suspend fun getCouponBase(orderNo: String): SAOrderCouponBase?

    suspend fun getEComMappingData(orderNo: String): EcomMapping?
}
