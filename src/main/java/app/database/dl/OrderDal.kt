package app.database.dl

import app.datetime.DateFormatter
import app.util.NumberFormatter.firstNonNull
import java.util.ArrayList
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderCouponBase
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.other.GetOrderAmount
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.SalesSource

/**
 * A single shared object. Every method fetches its own DAO, and no state is kept between calls.
 */
object OrderDal : BaseDL() {

    /**
     * Lấy tổng đơn hàng ở tất cả các kênh OCM đã chấp nhận đơn
     */
    fun sumAllChannels(): GetOrderAmount {
        // Only these five channels are totalled, so a channel not listed here is left out of the
        // sum. Each count is null when its procedure returns no row.
        val total = GetOrderAmount.sumAll(
            getProcessableOcmOrderCount(OrderChannel.FACEBOOK.channelID),
            getProcessableOcmOrderCount(OrderChannel.SHOPEE.channelID),
            getProcessableOcmOrderCount(OrderChannel.LAZADA.channelID),
            getProcessableOcmOrderCount(OrderChannel.ZALO.channelID),
            getProcessableOcmOrderCount(OrderChannel.SENDO.channelID)
        )
        return total
    }

    /**
     * Lấy thông tin ánh xạ đơn hàng
     */
    fun getEcomMapping(ecomOrderNo: String?): EcomMapping? {
        // Only the first matching row is returned, or null when there is none.
        return getBaseDao().excuteDataTable(
            "dbo.Proc_SelectEcomMapping_ByID",
            arrayListOf(ecomOrderNo),
            EcomMapping::class.java
        )
            .firstOrNull()
    }

    /**
     * Lấy danh sách đơn hàng theo từ khóa
     *  @param salesSource kiểu sourceId
     * @param storeId ID của store
     * @param orderStatus Trạng thái của đơn hàng
     * @param fromDate Ngày băt đầu
     * @param toDate Ngày kết thúc
     * @param pageIndex Index của trang
     * @param pageSize Số lượng bản ghi của một trang
     * @return danh sách đơn hàng
     */
    fun getOrdersByKey(
        storeId: String?,
        salesSource: SalesSource,
        pageIndex: Int,
        pageSize: Int,
        fromDate: Date? = null,
        toDate: Date? = null,
        orderStatus: OrderStatus? = null
    ): List<SAOrder> {
        // Arguments are positional, so their order must match the procedure's parameters. Every
        // slot is always filled.
        val params = ArrayList<String?>()
        params.add(storeId)
        // A null status falls back to WAITING, so leaving it out never asks for all statuses.
        params.add(firstNonNull(orderStatus, OrderStatus.WAITING).value.toString())
        params.add(salesSource.value.toString())
        // A missing date is sent as an empty string rather than dropped, which keeps the later
        // arguments in their positions.
        if (fromDate != null) {
            // This uses a 24-hour clock with seconds, and the text carries no time zone.
            params.add(DateFormatter.format(fromDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            params.add("")
        }

        if (toDate != null) {
            params.add(DateFormatter.format(toDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            params.add("")
        }

        // Page values are passed through unchecked, so a zero or negative size reaches the
        // procedure as given.
        params.add(pageIndex.toString())
        params.add(pageSize.toString())

        return getBaseDao().excuteDataTable("dbo.Proc_GetSAOrderByKey", params, SAOrder::class.java)
    }


    /**
     * Lấy danh sách đơn hàng ocm bằng từ khoá tìm kiếm
     *
     * @param storeId mã  vùng
     * @param sourceId mã kênh bán hàng
     * @param status trạng  thái
     * @param pageIndex index trang hiện tại
     * @param pageSize số lượng bản ghi mỗi trang
     * @return list đơn hàng ocm
     */
    fun getOcmOrdersByKey(
        storeId: String?,
        sourceId: String?,
        pageIndex: Int,
        pageSize: Int,
        fromDate: Date?,
        toDate: Date?,
        status: OrderStatus?
    ): List<SAOrder> {
        val args = ArrayList<String?>()
        args.add(storeId)
        args.add(firstNonNull(status, OrderStatus.WAITING).value.toString())
        // Unlike getOrdersByKey, the source goes in here as a raw nullable string.
        args.add(sourceId)

        if (fromDate != null) {
            args.add(DateFormatter.format(fromDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            args.add("")
        }
        if (toDate != null) {
            args.add(DateFormatter.format(toDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            args.add("")
        }
        args.add(pageIndex.toString())
        args.add(pageSize.toString())

        return getBaseDao().excuteDataTable("dbo.Proc_GetSAOrderOCMByKey", args, SAOrder::class.java)
    }

    /**
     * Lấy thông tin danh sách đơn hàng ocm bằng từ khoá tìm kiếm
     *
     * @param storeId mã  vùng
     * @param sourceId mã kênh bán hàng
     * @param status trạng thái
     * @return thông tin đơn hàng ocm
     */
    fun getTotalOcmOrderInfo(
        storeId: String?, sourceId: String?, fromDate: Date?, toDate: Date?, status: OrderStatus?
    ): GetOrderAmount {
        val args = ArrayList<String?>()
        args.add(storeId)
        args.add(firstNonNull(status, OrderStatus.WAITING).value.toString())
        args.add(sourceId)

        if (fromDate != null) {
            args.add(DateFormatter.format(fromDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            args.add("")
        }
        if (toDate != null) {
            args.add(DateFormatter.format(toDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            args.add("")
        }

        val data = getBaseDao()
            .excuteDataTable("dbo.Proc_GetTotalSAOrderOCMInfo", args, GetOrderAmount::class.java)

        // An empty result gives a new GetOrderAmount instead of null, so callers need no null
        // check.
        return data.elementAtOrNull(0) ?: GetOrderAmount()
    }

    /**
     * Lấy tổng đơn hàng
     *
     * @param storeId mã  vùng
     * @return dữ liệu đơn hàng
     */
    @Throws(Exception::class)
    fun getTotalOrderInfo(storeId: String?): GetOrderAmount {
        val args = ArrayList<String?>()
        args.add(storeId)

        val data = getBaseDao().excuteDataTable("dbo.Proc_GetTotalSAOrderInfo", args, GetOrderAmount::class.java)

        return data.elementAtOrNull(0) ?: GetOrderAmount()
    }

    /**
     * Lấy tổng đơn hàng web
     *
     * @param storeId mã  vùng
     * @return dữ liệu đơn hàng
     */
    fun getTotalWebOrderInfo(
        storeId: String?,
        salesSource: SalesSource,
        fromDate: Date? = null,
        toDate: Date? = null,
        orderStatus: OrderStatus? = null
    ): GetOrderAmount {
        val args = ArrayList<String?>()
        args.add(storeId)
        args.add(firstNonNull(orderStatus, OrderStatus.WAITING).value.toString())

        if (fromDate != null) {
            args.add(DateFormatter.format(fromDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            args.add("")
        }
        if (toDate != null) {
            args.add(DateFormatter.format(toDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            args.add("")
        }
        // The sales source comes last here, after the dates, while getOrdersByKey sends it third.
        args.add(salesSource.value.toString())
        val data =
            getBaseDao().excuteDataTable("dbo.Proc_GetTotalSAOrderFromWeb", args, GetOrderAmount::class.java)

        return data.elementAtOrNull(0) ?: GetOrderAmount()
    }

    /**
     * Lấy đơn hàng ocm đã tiếp nhận của kênh bán hàng
     *
     * @param salesSource mã kênh bán hàng
     * @return số lượng đơn hàng ocm đã tiếp nhận
     */
    fun getProcessableOcmOrderCount(salesSource: String?): GetOrderAmount? {
        // This returns null when the procedure yields no row, and sumAllChannels passes such nulls
        // straight to sumAll.
        return getBaseDao().excuteDataTable(
            "dbo.Proc_GetProcessableOCMOrderCount",
            arrayListOf(salesSource),
            GetOrderAmount::class.java
        )
            .firstOrNull()
    }

    /**
     * Lấy thông tin hóa đơn qua orderBace
     */
    fun getInvoiceByOrderNo(refOrderID: String?): SAInvoice? {
        return getBaseDao().excuteDataTable(
            "dbo.Proc_GetSAInvoiceByOrderNo",
            arrayListOf(refOrderID),
            SAInvoice::class.java
        )
            .firstOrNull()
    }

    /**
     * Lấy thông tin đơn hàng theo Id
     */
    fun getOrderById(orderId: String?): SAOrder? {
        return getBaseDao().excuteDataTable(
            "dbo.Proc_SelectSAOrder_ByID",
            arrayListOf(orderId),
            SAOrder::class.java
        )
            .firstOrNull()
    }

    /**
     * Lấy thông tin chi tiết đơn hàng theo No đơn hàng
     *
     * @param storeId   id cửa hàng
     * @param orderId Mã đơn hàng
     */
    fun getOrderByOrderNo(orderId: String?, storeId: String?): SAOrder? {
        return getBaseDao().excuteDataTable(
            "dbo.Proc_SelectSAOrder_ByOrderNo",
            arrayListOf(orderId, storeId),
            SAOrder::class.java
        )
            .firstOrNull()
    }

    /**
     * Lấy thông tin có phiếu giảm giá
     */
    fun getOrderCoupon(orderID: String?): SAOrderCouponBase? {
        return getBaseDao().excuteDataTable(
            "dbo.Proc_GetSAOrderCouponByOrderID",
            arrayListOf(orderID),
            SAOrderCouponBase::class.java
        )
            .firstOrNull()
    }

    /**
     * Lấy chi tiết đơn hàng theo order id
     */
    fun getOrderDetails(orderID: String?): List<SAOrderDetail> {
        return getBaseDao().excuteDataTable(
            "dbo.Proc_GetSAOrderDetailByOrderID",
            arrayListOf(orderID),
            SAOrderDetail::class.java
        )
    }

    /**
     * Kiểm tra thông tin đơn hàng tồn tại
     */
    fun isOrderExists(orderNumber: String?): Boolean {
        // A null or empty number returns false without touching the database.
        if (orderNumber.isNullOrEmpty()) {
            return false
        }
        // A scalar that is null or not an Int is read as 0, so the order counts as missing.
        val count = getBaseDao()
            .executeScalar(
                "dbo.Proc_CheckExistOrderByOrderID",
                arrayListOf(orderNumber),
                null
            ) as? Int
            ?: 0
        return count > 0
    }
}
