package app.order.detail.presenter

import app.database.dl.OrderDal
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * The order detail screen's data, read from the local database: the order with its detail lines
 * grouped for display (combo children under their parent), and the invoice made from the order.
 */
class OrderDetailRepositoryImpl : OrderDetailRepository {

    /**
     * An unknown id gives a blank SAOrder and no lines.
     */
    override suspend fun loadOrderDetails(orderId: String): Pair<SAOrder, List<SAOrderDetailWrapper>> {
        val order = OrderDal.getOrderById(orderId) ?: SAOrder()
        return Pair(order, InvoiceDetailUtils.groupOrderDetails(OrderDal.getOrderDetails(orderId)))
    }

    override suspend fun loadInvoice(orderId: String): SAInvoice? = OrderDal.getInvoiceByOrderNo(orderId)
}
