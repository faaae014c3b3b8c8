/*
 * Fulfils each order lookup from the database-layer objects CustomerDL and OrderDal, falling back
 * to the remote API only for e-commerce mapping; calls share no state.
 */
package app.delivery.invoice.detail

import app.database.dl.CustomerDL
import app.database.dl.OrderDal
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderCouponBase
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

class OrderDataSourceImpl : OrderDataSource {

    override suspend fun getCustomer(customerId: String): Customer? {
        return CustomerDL.getInstance().getCustomerById(customerId)
    }

    override fun getOrderDetails(orderNo: String): List<SAOrderDetailWrapper>? {
        // Never null here despite the nullable signature; grouped details are stably sorted by
        // sortOrder.
        return InvoiceDetailUtils.groupOrderDetails(OrderDal.getOrderDetails(orderNo)).sortedWith(OrderDetailComparator())
    }

    override suspend fun getInvoice(orderNo: String): SAInvoice? {
        return OrderDal.getInvoiceByOrderNo(orderNo)
    }

    override fun getOrder(orderNo: String): SAOrder {
        // A missing order becomes an empty SAOrder, never null.
        return OrderDal.getOrderById(orderNo) ?: SAOrder()
    }

    override suspend fun getCouponBase(orderNo: String): SAOrderCouponBase? {
        return OrderDal.getOrderCoupon(orderNo)
    }

    // Local mapping first, then the server
    override suspend fun getEComMappingData(orderNo: String): EcomMapping? {
        // The API is queried only when no local mapping exists; a null response or null data
        // yields null.
        return OrderDal.getEcomMapping(orderNo) ?: ApiServiceImpl.getInstance().getEComMappingData(orderNo)?.data
    }

    class OrderDetailComparator<T> : Comparator<T> {
        /**
         * Both items are cast to SAOrderDetailWrapper; compareValues orders a null sortOrder
         * first, so values null, 3, 1 sort as null, 1, 3.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as SAOrderDetailWrapper).orderDetail?.sortOrder,
                (o2 as SAOrderDetailWrapper).orderDetail?.sortOrder
            )
        }
    }
}
