/*
 * Stores and queries sales invoices in the local database. Reads call named stored procedures
 * through the inherited baseDao.excuteDataTable, passing unnamed string lists. Writes go through
 * saveInvoiceData, which saves the invoice header, its details, payments, coupon and e-commerce
 * mapping, then queues one sync upload record for them. saveInvoice and saveReturnDelivery open
 * their own transaction and call saveInvoiceData with isUseTransaction false, so that method
 * neither commits nor ends the transaction. Only after that transaction closes do they call
 * updateExchangeInvoice, which reports returned quantities of the original invoice to the server.
 * Several filters read the session user from SessionCache and the current role from
 * RolePermissions.
 */
package app.database.dl

import app.datetime.DateFormatter
import app.db.base.DatabaseManager
import app.database.repository.EcomMappingRepository
import app.database.repository.SAInvoiceCouponRepository
import app.database.repository.SAInvoiceDetailRepository
import app.database.repository.SAInvoicePaymentRepository
import app.database.repository.SAInvoiceRepository
import app.database.repository.SyncUploadDataRepository
import app.util.ExceptionLogger
import app.util.StringUtils

import java.util.ArrayList
import java.util.Date

import kotlin.math.abs

import vn.com.cyretro.mshopsalephone.entities.ReturnDeliveryData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.base.SyncObjectData
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadDataBase
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemInformationForPrint
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.other.RefNoReturn
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.request.ExchangeInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.InvoiceParamModel
import vn.com.cyretro.mshopsalephone.enums.DateFilterType
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.network.api2.SyncServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Singleton DAO. Entity saves go through the repositories, transaction control goes through
 * DatabaseManager, and queries and deletes go through the inherited baseDao.
 */
class SAInvoiceDao private constructor() : BaseDL() {
    companion object {
        /**
         * Holds the shared instance. It is null until getInstance is first called.
         */
        private var instance: SAInvoiceDao? = null

        fun getInstance(): SAInvoiceDao {
            // The field is copied into a local so the null check and the return both work on one
            // non-null value.
            var inst = instance
            if (null == inst) {
                // The first call creates the DAO and stores it. Later calls return that same
                // object.
                inst = SAInvoiceDao().also { instance = it }
            }
            return inst
        }
    }

    /**
     * Xử lý danh sách để hoàn trả hàng đổi bán
     */
    private fun filterReturnItems(listDetail : List<SAInvoiceDetailWrapper>):List<SAInvoiceDetailWrapper>{
        // Keeps the input order and holds only return lines. An empty input gives an empty list.
        val list = ArrayList<SAInvoiceDetailWrapper>()
        for (item in listDetail) {
            // A wrapper with a null invoiceDetail yields null here. Null never equals the
            // RETURN_ITEM value, so that wrapper is dropped.
            if (item.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
                list.add(item)
            }
        }
        return list
    }


    /**
     * Ghi Invoice xuống SQL
     * */
    suspend fun saveInvoice(invoiceData: SAInvoiceData):Boolean{
        // Stays false unless saveInvoiceData reports success. An exception in the save path
        // therefore also yields false.
        var result = false

        try {
            // The transaction is opened here rather than inside saveInvoiceData, which is why
            // false is passed below. The nested call must neither commit nor end the transaction
            // this method owns.
            DatabaseManager.getInstance().database.beginTransaction()
            result = saveInvoiceData(invoiceData, false)

            if (result) {
                // The transaction is marked successful only on a true result. Without this call,
                // endTransaction in finally rolls back every write made by saveInvoiceData.
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        } finally {
            // Runs whether the save succeeded, failed or threw, so the transaction is always
            // closed.
            DatabaseManager.getInstance().database.endTransaction()
        }

        // A failed local save skips the server update entirely.
        if (!result) {
            return false
        }
        // Tự cập nhật trạng thái đã hoàn trả của hóa đơn gốc
        try {
            // Runs after the local transaction has closed, so the network call never holds the
            // transaction open. Its Boolean result is ignored and any exception is only logged.
            // saveInvoice returns true once the local save committed.
            updateExchangeInvoice(invoiceData.saInvoice, invoiceData.listDetailAll)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return result
    }


    /**
     * Lấy dữ liệu phân trang cho nghiệp vụ hoàn trả hàng
     * @param keyword
     * @param fromDate
     * @param toDate
     * @param employeeID
     * @param limit
     * @param offset
     */
    fun getPaymentedForExchangePaging(
        keyword: String, fromDate: Date, toDate: Date, employeeID: String, limit: Int, offset: Int
    ): List<SASollaLio> {
        // The list carries no parameter names, so only its order maps each value to the procedure.
        // Reordering or inserting a value shifts every later one.
        val values = ArrayList<String>()
        values.add(keyword)
        // Both bounds include a time of day. The not-paid and paymented queries below send
        // date-only strings instead.
        values.add(DateFormatter.format(fromDate, "yyyy-MM-dd HH:mm:ss"))
        values.add(DateFormatter.format(toDate, "yyyy-MM-dd HH:mm:ss"))
        values.add(limit.toString())
        values.add(offset.toString())
        // The role string and the employee ID come last, after the paging values.
        values.add(RolePermissions.currentRoles)
        values.add(employeeID)

        return baseDao.excuteDataTable(
            "dbo.Proc_SelectSAInvoicePaymentedForExchange_Paging",
            values,
            SASollaLio::class.java
        )
    }

    /**
     * Update số lượng hoàn trả của hóa đơn gốc và hóa đơn cùm
     *
     * @param invoice
     * @param listInvoiceDetail
     */
    suspend fun updateExchangeInvoice(
        invoice: SAInvoice,
        listInvoiceDetail: List<SAInvoiceDetailWrapper>
    ): Boolean {
        try {
            //listUpdate sẽ phục vụ cho việc update
            val listUpdate = ArrayList<SAInvoiceDetailWrapper>()
            val listReturnItems = filterReturnItems(listInvoiceDetail)
            //Danh sách này chứa cả hóa đơn cha cùm (và hóa đơn cha thường)
            for (item in listReturnItems) {
                //đấu cả hóa đơn cha vào
                listUpdate.add(item)
                //Lấy các hóa đơn con của hóa đổi bán cha
                if (item.invoiceDetail?.inventoryItemType == ItemType2.COMBO.value) {
                    // A combo whose child list is null adds only the parent line.
                    item.listChildInCombo?.let {
                        for (child in it) {
                            // Children are plain details, so each one is wrapped to fit the same
                            // list as the parents.
                            val savedItem = SAInvoiceDetailWrapper()
                            savedItem.invoiceDetail = child
                            listUpdate.add(savedItem)
                        }
                    }
                }
            }
            // An invoice with no refIdForReturnBySAInvoice has nothing to update, which counts as
            // success.
            val refIdForReturnBySAInvoice = invoice.refIdForReturnBySAInvoice ?: return true
            // Fetches the original invoice's details from the server. The matching below uses the
            // server's refDetailIDs, not local copies.
            val request =
                ApiServiceImpl.getInstance().getSAInvoiceDetailReturnMobile(
                    refIdForReturnBySAInvoice
                )
            // A failed request, missing data, missing invoice or empty detail list all return
            // false without sending anything.
            if (!request.success || request.data == null) {
                return false
            }
            val data = request.data
            var invoiceServer = data?.invoice
            var listDetailServer = data?.invoiceDetails
            if (null == invoiceServer || null == listDetailServer || listDetailServer.isEmpty()) {
                return false
            }
            //Chuẩn bị logic cho gọi tới api
            val listParam = ArrayList<ExchangeInvoiceParam>();
            // Example: a server detail with refDetailID D1 and a local line with oldRefDetailID D1
            // and quantity -2 produce one param, (D1, 2).
            for (detail : SAInvoiceDetail in listDetailServer) {
                for (item: SAInvoiceDetailWrapper in listUpdate) {
                    // Server details whose refID is null or empty produce no param.
                    if (detail.refID?.isNotEmpty() == true) {
                        if (detail.refDetailID == item.invoiceDetail?.oldRefDetailID) {
                            val param = ExchangeInvoiceParam()
                            param.refDetailID = detail.refDetailID
                            // A null quantity becomes 0.0. abs turns a negative return quantity
                            // into the positive amount that is sent.
                            val returnQuantity = item.invoiceDetail?.quantity ?: 0.0
                            param.quantity = abs(returnQuantity)
                            listParam.add(param)
                            // Stops at the first matching local line. Each server detail therefore
                            // yields at most one param, even if several local lines share its
                            // oldRefDetailID.
                            break
                        }
                    }
                }
            }
            // No matched lines means nothing to report. This counts as success, and no server call
            // is made.
            if (listParam.isEmpty()){
                return true
            }
            val requestServer = SyncServiceImpl.instance
                .requestUpdateExchangeInvoice(listParam)
            // The method's result is the server's success flag for the quantity update.
            return requestServer.success
        } catch (e:Exception){
            ExceptionLogger.logException(e)
            // Any exception, including one from either network call, is logged and reported as
            // false.
            return false
        }
    }


    @Throws(Exception::class)
    fun getAllByShiftRecordId(shiftRecordId: String): List<SAInvoice> {
        val values = ArrayList<String>()
        values.add(shiftRecordId)

        return baseDao.excuteDataTable(
            "dbo.Proc_GetAllSAInvoiceByShiftRecordID",
            values,
            SAInvoice::class.java
        )
    }

    @Throws(Exception::class)
    fun getPaymentsByShiftRecordId(shiftRecordId: String): List<SAInvoicePayment>? {
        val values = ArrayList<String>()
        values.add(shiftRecordId)

        return baseDao.excuteDataTable(
            "dbo.Proc_GetAllSAInvoicePaymentByShiftRecordID",
            values,
            SAInvoicePayment::class.java
        )
    }

    fun getDeliverySummary(
        keyword: String,
        fromDate: Date?,
        toDate: Date?,
        status: InvoiceStatus,
        isGetByDeliveryDate: DateFilterType,
        employeeID: String
    ): SummaryData? {
        // Typed String? because the session user ID added below may be null.
        val values = ArrayList<String?>()
        values.add(keyword)
        // A null bound is sent as an empty string, so every later value keeps its position.
        if (fromDate != null) {
            values.add(DateFormatter.format(fromDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            values.add("")
        }
        if (toDate != null) {
            values.add(DateFormatter.format(toDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            values.add("")
        }
        values.add(status.value.toString())
        val sessionCache = SessionCache
        // The session user ID is always sent here. For regular users it is sent again in the last
        // slot.
        values.add(sessionCache.userId)
        // Regular users send the fixed all-zero GUID in this slot and their own user ID in the
        // last slot. Other roles send the caller's employeeID here and the all-zero GUID last.
        values.add(
            (if (RolePermissions.isRegularUser()) "00000000-0000-0000-0000-000000000000" else employeeID))
        values.add(isGetByDeliveryDate.value.toString())
        // The keyword is sent twice. The first copy is as given. The second is trimmed of leading
        // and trailing spaces and control characters, then passed through
        // StringUtils.removeDiacritics.
        values.add(StringUtils.removeDiacritics(keyword.trim { it <= ' ' }))
        values.add((
                if (RolePermissions.isRegularUser()) sessionCache.userId
                else "00000000-0000-0000-0000-000000000000"))


        val data = baseDao.excuteDataTable(
            "dbo.Proc_SelectSAInvoiceDelivery_Summary",
            values,
            SummaryData::class.java
        )
        // The summary is the first row. An empty result gives null.
        return if (data.isNotEmpty()) {
            data[0]
        } else {
            null
        }
    }

    @Throws(Exception::class)
    fun getInventoryItemInformationForPrint(refID: String?): InventoryItemInformationForPrint? {
        // Only the first row is used, and no rows gives null. Exceptions propagate to the caller.
        return baseDao.excuteDataTable(
            "dbo.Proc_GetInventoryItemInformationForPrint",
            arrayListOf(refID),
            InventoryItemInformationForPrint::class.java
        ).firstOrNull()
    }

    fun getDeliveryPaging(
        keyword: String,
        fromDate: Date?,
        toDate: Date?,
        status: InvoiceStatus,
        isGetByDeliveryDate: DateFilterType,
        limit: Int,
        offset: Int,
        employeeID: String
    ): List<SAInvoice> {
        // Same layout as getDeliverySummary, except that limit and offset come right after status.
        // The two lists must change together, or page contents and totals will be filtered
        // differently.
        val values = ArrayList<String?>()
        values.add(keyword)
        if (fromDate != null) {
            values.add(DateFormatter.format(fromDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            values.add("")
        }
        if (toDate != null) {
            values.add(DateFormatter.format(toDate, "yyyy-MM-dd HH:mm:ss"))
        } else {
            values.add("")
        }
        values.add(status.value.toString())
        values.add(limit.toString())
        values.add(offset.toString())
        val sessionCache = SessionCache
        values.add(sessionCache.userId)
        values.add(
            (if (RolePermissions.isRegularUser()) "00000000-0000-0000-0000-000000000000" else employeeID))
        values.add(isGetByDeliveryDate.value.toString())
        values.add(StringUtils.removeDiacritics(keyword.trim { it <= ' ' }))
        values.add((
                if (RolePermissions.isRegularUser()) sessionCache.userId
                else "00000000-0000-0000-0000-000000000000"))

        return baseDao.excuteDataTable(
            "dbo.Proc_SelectSAInvoiceDelivery_Paging",
            values,
            SAInvoice::class.java
        )
    }

    @Throws(Exception::class)
    fun getIncompleted(): List<SAInvoice> {
        // The procedure takes no arguments, but an empty list is still passed.
        return baseDao.excuteDataTable(
            "dbo.Proc_GetSAInvoiceInCompleted",
            ArrayList(),
            SAInvoice::class.java
        )
    }

    /**
     * Selects every detail row stored under one invoice refID.
     */
    fun getDetailsByRefId(refID: String): List<SAInvoiceDetail> {
        val values = ArrayList<String>()
        values.add(refID)

        return baseDao.excuteDataTable(
            "dbo.Proc_GetListSAInvoiceDetailByRefID",
            values,
            SAInvoiceDetail::class.java
        )
    }

    fun getPaymentListByRefId(refID: String): List<SAInvoicePayment> {
        val values = ArrayList<String>()
        values.add(refID)

        return baseDao.excuteDataTable(
            "dbo.Proc_GetListSAInvoicePaymentByRefID",
            values,
            SAInvoicePayment::class.java
        )
    }

    @Throws(Exception::class)
    fun getReturnsByRefNo(refNo: String): List<RefNoReturn> {
        return baseDao.excuteDataTable(
            "dbo.Proc_SelectSASollaLioByRefNo",
            arrayListOf(refNo),
            RefNoReturn::class.java
        )
    }

    /**
     * Declared suspend, but it contains no suspension point. The query runs as the same blocking
     * excuteDataTable call used elsewhere.
     */
    suspend fun getByRefId(refID: String): SAInvoice? {
        return baseDao.excuteDataTable(
            "dbo.Proc_GetSAInvoiceByRefID",
            arrayListOf(refID),
            SAInvoice::class.java
        ).firstOrNull()
    }

    /**
     * Returns the first row of the print query for refID, or null if there is none.
     */
    fun getByRefIdForPrint(refID: String): SAInvoice? {
        val values = ArrayList<String>()
        values.add(refID)

        return baseDao.excuteDataTable(
            "dbo.Proc_GetSAInvoiceByRefIDForPrint", values, SAInvoice::class.java
        ).firstOrNull()
    }

    fun getByRefNo(refNo: String): SAInvoice? {
        val values = ArrayList<String>()

        values.add(refNo)
        return baseDao.excuteDataTable(
            "dbo.Proc_GetSAInvoiceByRefNo",
            values,
            SAInvoice::class.java
        ).firstOrNull()
    }

    /**
     * Unlike the other lookups, failures here are logged and swallowed. Null therefore means
     * either no row or an error.
     */
    fun getDeliveryByRefId(refID: String): SAInvoice? {
        try {
            return baseDao.excuteDataTable(
                "dbo.Proc_GetSAInvoiceDeliveryByRefID",
                arrayListOf(refID),
                SAInvoice::class.java
            ).firstOrNull()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return null
    }

    fun getNotPaidPaging(
        fromDate: Date?,
        toDate: Date?,
        refNoOrCustomerName: String?,
        limit: Int,
        offset: Int
    ): List<SAInvoice> {
        // A null search text and null bounds become empty strings. The bounds are date-only,
        // without a time.
        val params = ArrayList<String>()
        params.add(refNoOrCustomerName ?: "")
        if (fromDate != null) {
            params.add(DateFormatter.format(fromDate, "yyyy-MM-dd"))
        } else {
            params.add("")
        }

        if (toDate != null) {
            params.add(DateFormatter.format(toDate, "yyyy-MM-dd"))
        } else {
            params.add("")
        }

        params.add(limit.toString())
        params.add(offset.toString())

        return baseDao.excuteDataTable(
            "dbo.Proc_SelectSAInvoiceNotPaid_Paging", params, SAInvoice::class.java
        )
    }

    fun getPaymentsByRefId(refID: String): List<SAInvoicePayment> {
        return baseDao.excuteDataTable(
            "dbo.Proc_GetSAInvoicePaymentByRefID",
            arrayListOf(refID),
            SAInvoicePayment::class.java
        )
    }

    /**
     * The payment type is sent as its numeric value, after refID.
     */
    fun getPaymentsByRefIdAndType(
        refID: String,
        paymentType: PaymentType,
    ): List<SAInvoicePayment> {
        return baseDao.excuteDataTable(
            "dbo.Proc_GetSAInvoicePaymentByRefIDAndPaymentType",
            arrayListOf(refID, paymentType.value.toString()),
            SAInvoicePayment::class.java
        )
    }

    fun searchPaymentedPaging(model: InvoiceParamModel): List<SAInvoice> {
        val params = ArrayList<String>()

        params.add(model.refNoOrCustomerName ?: "")
        // A missing bound defaults to today, so an unset range filters on the current day.
        // getNotPaidPaging instead sends an empty string for a missing bound.
        params.add(DateFormatter.format(model.fromDate ?: Date(), "yyyy-MM-dd"))
        params.add(DateFormatter.format(model.toDate ?: Date(), "yyyy-MM-dd"))
        params.add(model.paymentStatus.toString())
        params.add(model.cashierId ?: "")
        params.add(model.limit.toString())
        params.add(model.offset.toString())
        // The COD flag is sent as "1" or "0".
        params.add(if (model.isReceiveCOD) "1" else "0")

        // System managers send an empty employee ID. Other users send their own session ID, or an
        // empty string if there is none.
        val employeeId = if (RolePermissions.isSystemManager()) {
            ""
        } else {
            SessionCache.userId ?: ""
        }

        params.add(employeeId)

        return baseDao.excuteDataTable(
            "dbo.Proc_SelectSAInvoicePaymented_Paging_iOS",
            params,
            SAInvoice::class.java
        )
    }

    /**
     * Uses the same filters as searchPaymentedPaging, in the same order, minus limit and offset.
     * Keep the two aligned so the summary covers the listed rows. Returns the first row or null.
     */
    fun getPaymentedSummary(model: InvoiceParamModel): SummaryData? {
        val params = ArrayList<String>()

        params.add(model.refNoOrCustomerName ?: "")
        params.add(DateFormatter.format(model.fromDate ?: Date(), "yyyy-MM-dd"))
        params.add(DateFormatter.format(model.toDate ?: Date(), "yyyy-MM-dd"))
        params.add(model.paymentStatus.toString())
        params.add(model.cashierId ?: "")
        params.add(if (model.isReceiveCOD) "1" else "0")

        val employeeId = if (RolePermissions.isSystemManager()) {
            ""
        } else {
            SessionCache.userId ?: ""
        }

        params.add(employeeId)

        return baseDao.excuteDataTable(
            "dbo.Proc_SelectSAInvoicePaymented_Summary",
            params,
            SummaryData::class.java
        ).firstOrNull()
    }

    /**
     * Never returns null: when no row comes back, a new empty SummaryData is returned.
     */
    fun getNotPaidSummary(
        fromDate: Date? = null, toDate: Date? = null, refNoOrCustomerName: String? = null
    ): SummaryData {
        val params = ArrayList<String>()
        params.add(refNoOrCustomerName ?: "")

        if (fromDate != null) {
            params.add(DateFormatter.format(fromDate, "yyyy-MM-dd"))
        } else {
            params.add("")
        }

        if (toDate != null) {
            params.add(DateFormatter.format(toDate, "yyyy-MM-dd"))
        } else {
            params.add("")
        }

        return baseDao.excuteDataTable(
            "dbo.Proc_GetSummarySAInvoiceNotPaid", params, SummaryData::class.java
        ).firstOrNull() ?: SummaryData()
    }

    suspend fun saveReturnDelivery(returnDeliveryData: ReturnDeliveryData): Boolean {
        // Starts true, so a call carrying neither part commits an empty transaction and returns
        // true.
        var result = true

        try {
            DatabaseManager.getInstance().database.beginTransaction()
            // The delivery invoice is saved first. The return part runs only if that save
            // succeeded.
            if (returnDeliveryData.invoiceDeliveryData != null) {
                // Passing false leaves commit and end to this method. Both parts share one
                // transaction and roll back together.
                result = saveInvoiceData(
                    returnDeliveryData.invoiceDeliveryData!!, false
                )
            }

            if (result) {
                if (returnDeliveryData.sollaLioData != null) {
                    result = saveInvoiceData(
                        returnDeliveryData.sollaLioData!!, false
                    )
                }
            }

            if (result) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            // An exception forces false, so the transaction is not marked successful.
            result = false
            ExceptionLogger.logException(e)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }

        if (!result) {
            return false
        }

        // Without a return part there is no original invoice to update.
        if (returnDeliveryData.sollaLioData == null) {
            return result
        }

        try {
            if (returnDeliveryData.sollaLioData?.saInvoice == null) {
                return result
            }
            // Only a return invoice that carries a referenceRefNo triggers the server update.
            if (returnDeliveryData.sollaLioData?.saInvoice?.referenceRefNo.isNullOrEmpty()) {
                return result
            }
            val sollaLioData = returnDeliveryData.sollaLioData ?: return result

            // Unlike saveInvoice, this returns the server update's result, so a committed local
            // save can still return false. An exception raised outside updateExchangeInvoice's own
            // handling is logged and leaves result true.
            result = updateExchangeInvoice(sollaLioData.saInvoice,
                sollaLioData.listDetailAll)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        return result
    }

    /**
     * Lưu đơn hàng
     *
     * @param data dữ liệu cần lưu
     * @return `true` nếu lưu thành công, `false` nếu có lỗi xảy ra
     */
    fun saveInvoiceData(data: SAInvoiceData, isUseTransaction: Boolean = true): Boolean {
        // Each save step sets this in turn. Once it is false, every later step is skipped.
        var result: Boolean

        try {
            val invoice = data.saInvoice
            val mapper = InvoiceDetailUtils
            //Xử lý ghi dữ liệu
            val listItems = mapper.flattenInvoiceDetails(data.listDetailAll)
            val listDeletedItems = mapper.flattenInvoiceDetails(data.listInvoiceDetailWrapperDelete)
            val listPayments = data.listPayment
            val listDeletedPayments = data.listPaymentDelete
            val listInvoiceReceiptReferences = data.listSAInvoiceReceiptReference
            val coupon = data.coupon

            //Khởi tạo
            var invoiceBase = mapper.toInvoiceBase(invoice)
            // The entity forms are what the repositories save and what is serialized for sync. The
            // exception is deleted details, whose sync entries use listDeletedItems instead.
            val entityPairs = mapper.toInvoiceDetailBases(listItems)
            val entityDeletedPairs = mapper.toInvoiceDetailBases(listDeletedItems)
            val entityPayments = mapper.toInvoicePaymentBases(listPayments)
            val entityDeletedPayments = mapper.toInvoicePaymentBases(listDeletedPayments)
            var couponBase = if (coupon != null) mapper.toInvoiceCouponBase(coupon) else null
            val ecomMapp = data.ecomMapping
            var ecomMappBase = if (null != ecomMapp) {
                mapper.toEcomMappingBase(ecomMapp)
            } else {
                null
            }

            //Khởi tạo kết nối có transaction riêng (thay cho trong trường hợp ghi gộp)
            if (isUseTransaction) {
                DatabaseManager.getInstance().database.beginTransaction()
            }

            // The header is saved first. If it fails, the deletes and every later save are
            // skipped.
            result = SAInvoiceRepository.getInstance().saveWithoutTimestamp(invoiceBase)

            // Deletes run before the new detail and payment rows are saved.
            if (result && entityDeletedPairs.isNotEmpty()) {
                for (item in entityDeletedPairs) {
                    baseDao.delete(item)
                }
            }

            if (result && entityDeletedPayments.isNotEmpty()) {
                for (item in entityDeletedPayments) {
                    baseDao.delete(item)
                }
            }

            // Details, payments, coupon and mapping are saved in this order, each only if all
            // earlier steps succeeded. The coupon and mapping are skipped when absent.
            if (result) {
                result = SAInvoiceDetailRepository.getInstance().saveAll(entityPairs)
            }

            if (result) {
                result = SAInvoicePaymentRepository.getInstance().saveAll(entityPayments)
            }

            if (result && couponBase != null) {
                result = SAInvoiceCouponRepository.getInstance().saveWithoutTimestamp(couponBase)
            }

            if (result && ecomMappBase != null) {
                result = EcomMappingRepository.instance.saveWithoutTimestamp(ecomMappBase)
            }

            if (result) {
                // Every change is gathered into one list and stored as a single upload record, so
                // the invoice and its parts are queued as one unit.
                var listSyncObject = ArrayList<SyncObjectData>()

                val syncObjectRefInvoice = SyncObjectData()
                // Any editMode other than EDIT is sent as ADD. The same rule applies to details,
                // payments, receipt references, the coupon and the mapping.
                if (invoice.editMode != EditMode.EDIT.value) {
                    syncObjectRefInvoice.action = EditMode.ADD.value
                } else {
                    syncObjectRefInvoice.action = EditMode.EDIT.value
                }
                syncObjectRefInvoice.objectID = invoice.refID
                syncObjectRefInvoice.tableName = "SAInvoice"

                // The JSON is built from the invoice model, not from the mapped invoiceBase.
                syncObjectRefInvoice.objectData = GsonHelper.getInstance().toJson(invoice)

                listSyncObject.add(syncObjectRefInvoice)

                for (item in entityPairs) {
                    val syncObjectRefInvoiceDetail = SyncObjectData()
                    syncObjectRefInvoiceDetail.objectID = item.refDetailID
                    if (item.editMode == EditMode.EDIT.value) {
                        syncObjectRefInvoiceDetail.action = EditMode.EDIT.value
                    } else {
                        syncObjectRefInvoiceDetail.action = EditMode.ADD.value
                    }
                    syncObjectRefInvoiceDetail.tableName = "SAInvoiceDetail"
                    syncObjectRefInvoiceDetail.objectData =
                        GsonHelper.getInstance().toJson(item)

                    listSyncObject.add(syncObjectRefInvoiceDetail)
                }

                // Deleted details are always sent with the DELETE action.
                for (item in listDeletedItems) {
                    val syncObjectRefInvoiceDetailDelete = SyncObjectData()
                    syncObjectRefInvoiceDetailDelete.objectID = item.refDetailID
                    syncObjectRefInvoiceDetailDelete.action = EditMode.DELETE.value
                    syncObjectRefInvoiceDetailDelete.tableName = "SAInvoiceDetail"
                    syncObjectRefInvoiceDetailDelete.objectData =
                        GsonHelper.getInstance().toJson(item)

                    listSyncObject.add(syncObjectRefInvoiceDetailDelete)
                }

                for (item in entityDeletedPayments) {
                    val syncObjectRefInvoicePaymentDelete = SyncObjectData()
                    syncObjectRefInvoicePaymentDelete.objectID = item.sAInvoicePaymentID
                    syncObjectRefInvoicePaymentDelete.action = EditMode.DELETE.value
                    syncObjectRefInvoicePaymentDelete.tableName = "SAInvoicePayment"
                    syncObjectRefInvoicePaymentDelete.objectData =
                        GsonHelper.getInstance().toJson(item)

                    listSyncObject.add(syncObjectRefInvoicePaymentDelete)
                }

                for (item in entityPayments) {
                    val syncObjectRefInvoicePayment = SyncObjectData()
                    syncObjectRefInvoicePayment.objectID = item.sAInvoicePaymentID
                    if (item.editMode == EditMode.EDIT.value) {
                        syncObjectRefInvoicePayment.action = EditMode.EDIT.value
                    } else {
                        syncObjectRefInvoicePayment.action = EditMode.ADD.value
                    }
                    syncObjectRefInvoicePayment.tableName = "SAInvoicePayment"
                    syncObjectRefInvoicePayment.objectData =
                        GsonHelper.getInstance().toJson(item)

                    listSyncObject.add(syncObjectRefInvoicePayment)
                }

                // Receipt references appear only in the sync payload. This method saves no local
                // row for them.
                for (item in listInvoiceReceiptReferences) {
                    val syncObjectRefInvoiceReceiptReference = SyncObjectData()
                    syncObjectRefInvoiceReceiptReference.objectID = item.sAInvoiceReceiptReferenceID
                    if (item.editMode == EditMode.EDIT.value) {
                        syncObjectRefInvoiceReceiptReference.action = EditMode.EDIT.value
                    } else {
                        syncObjectRefInvoiceReceiptReference.action = EditMode.ADD.value
                    }
                    syncObjectRefInvoiceReceiptReference.tableName = "SAInvoiceReceiptReference"
                    syncObjectRefInvoiceReceiptReference.objectData =
                        GsonHelper.getInstance().toJson(item)

                    listSyncObject.add(syncObjectRefInvoiceReceiptReference)
                }

                if (couponBase != null) {
                    val syncObjectSAInvoiceCoupon = SyncObjectData()
                    syncObjectSAInvoiceCoupon.objectID = couponBase.sAInvoiceCouponID
                    if (couponBase.editMode == EditMode.EDIT.value) {
                        syncObjectSAInvoiceCoupon.action = EditMode.EDIT.value
                    } else {
                        syncObjectSAInvoiceCoupon.action = EditMode.ADD.value
                    }
                    syncObjectSAInvoiceCoupon.tableName = "SAInvoiceCoupon"
                    syncObjectSAInvoiceCoupon.objectData =
                        GsonHelper.getInstance().toJson(couponBase)

                    listSyncObject.add(syncObjectSAInvoiceCoupon)
                }
                if (ecomMappBase != null) {
                    val syncObjectRefEcomMapping = SyncObjectData()
                    syncObjectRefEcomMapping.objectID = ecomMappBase.ecomMappingID
                    if (ecomMappBase.editMode == EditMode.EDIT.value) {
                        syncObjectRefEcomMapping.action = EditMode.EDIT.value
                    } else {
                        syncObjectRefEcomMapping.action = EditMode.ADD.value
                    }
                    syncObjectRefEcomMapping.tableName = "EcomMapping"
                    syncObjectRefEcomMapping.objectData =
                        GsonHelper.getInstance().toJson(ecomMappBase)

                    listSyncObject.add(syncObjectRefEcomMapping)
                }
                // A new UUID is generated per save. Saving the same invoice twice therefore queues
                // two upload records with the same aggregateObjectID. A null refID becomes an
                // empty string.
                var syncUploadData = SyncUploadDataBase()
                syncUploadData.syncUploadDataID = MISACommon.generateUuid()
                syncUploadData.aggregateObjectName = "SAInvoiceAggregateObject"
                syncUploadData.aggregateObjectID = invoice.refID ?: ""
                syncUploadData.createdDate = Date()
                syncUploadData.data = (
                    GsonHelper.getInstance().toJson(listSyncObject)
                )
                // Written inside the same transaction as the invoice rows, so the local rows and
                // the pending upload commit or roll back together.
                SyncUploadDataRepository.getInstance().saveWithTimestamp(syncUploadData)

                //Xử lý end transaction ở trong trường hợp ghi riêng
                if (isUseTransaction) {
                    // Commits only in the own-transaction mode. In caller mode, the caller decides
                    // after this returns true.
                    DatabaseManager.getInstance().database.setTransactionSuccessful()
                }
            }
        } catch (e: Exception) {
            // Any exception becomes false. In the own-transaction mode, the finally block then
            // ends the transaction without a commit.
            result = false
            ExceptionLogger.logException(e)
        } finally {
            //Xử lý end transaction ở trong trường hợp ghi riêng
            if (isUseTransaction) {
                // Ends the transaction only when isUseTransaction is true, so a caller's
                // transaction is left open for the caller to close.
                DatabaseManager.getInstance().database.endTransaction()
            }
        }

        return result
    }
}
