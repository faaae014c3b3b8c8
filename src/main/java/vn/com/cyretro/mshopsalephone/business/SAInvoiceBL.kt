/*
 * Turns a sales invoice held in an SAInvoiceData into saved, printable records. It works out line
 * discounts from promotions and order-level value conditions, rolls the lines up into invoice
 * totals, and spreads the whole-invoice promotion and coupon discount back over the item lines. It
 * then stamps audit fields and edit modes on the invoice and its lines. Saving validates used
 * points and coupons, writes locally and then sends the invoice remotely. Other helpers build
 * payment and debt-collection records and post print requests on the IO dispatcher. Nearly every
 * method changes the SAInvoiceData or its objects in place, so the order of calls decides which
 * values later steps see.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.CustomerDL
import app.database.dl.SAInvoiceDao
import app.resources.AppResourceManager
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import app.util.firstNonNull
import app.util.NumberFormatter.roundAmount
import com.github.salomonbrys.kotson.fromJson
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceReceiptReferenceBase
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionValueCondition
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.other.DecreaseDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.request.lomas.ValidatePointFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceError
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.DiscountBasis
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PromotionLimit
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.PromotionType2
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync
import kotlin.comparisons.compareValues
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import app.database.dl.CouponDL
import app.database.dl.OrderDal
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.enums.ProductScope
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager

/**
 * Holds the invoice business rules as a singleton, so callers reach it through getInstance rather
 * than a constructor.
 */
class SAInvoiceBL {
    companion object {
        /**
         * Stays null until the first getInstance call creates the one shared object.
         */
        private var instance: SAInvoiceBL? = null
        fun getInstance(): SAInvoiceBL{
            // Later calls find the field set and return that same object, so any state the object
            // holds is shared by every caller.
            if (instance == null){
                instance = SAInvoiceBL()
            }
            return instance as SAInvoiceBL
        }
    }

    //Cập nhật khuyến mãi cho hoá đơn nếu là khuyến mãi theo đơn hàng
    fun updatePromotionByLevel(saInvoice: SAInvoice,promotion: Promotion?){
        // Copies the promotion onto the invoice only for order-level (BY_LEVEL) promotions. A null
        // promotion or any other type leaves the invoice as it was. calculatePromotionDiscount
        // calls this on every totals recalculation.
        promotion?.let {
            if(it.promotionType == PromotionType2.BY_LEVEL.value){
                saInvoice.updatePromotion(it)
            }
        }
    }

    //handle promotion apply condition
    fun applyPromotionConditions(saInvoiceData: SAInvoiceData,saInvoiceDetailWrapper: SAInvoiceDetailWrapper?){
        // Stops without changes when the wrapper, its detail or its promotion is missing, or when
        // the promotion is not order-level.
        if (saInvoiceDetailWrapper == null) {
            return
        }
        val saInvoiceDetail = saInvoiceDetailWrapper.invoiceDetail ?: return
        val promotion = saInvoiceDetailWrapper.promotionDetail?.promotion ?: return
        //Kiểm tra: phải khuyến mãi theo đơn hàng
        if (promotion.promotionType != PromotionType2.BY_LEVEL.value) {
            return
        }
        //A. xét điều kiện theo các items trong cùng đơn hàng
        val listDetailExtra = saInvoiceData.listDetailExtra
            .asSequence()
            .filter { wrapper ->
                wrapper.invoiceDetail?.promotionID == saInvoiceDetail.promotionID
            }
        //Tính khuyến mãi theo kiểu tính khuyến mãi
        val orderValue = when(DiscountBasis.fromValue(promotion.discountType)){
            // Sums the quantities of every extra line whose promotionID equals this line's. For
            // example, lines of 2 and 3 give 5. A line with no promotionID matches every other
            // line without one. The filtered sequence is lazy, so it is filtered again when the
            // forEach below walks it.
            DiscountBasis.BY_ITEM_QUANTITY->{
                //Tính khuyến mãi theo số lượng mặt hàng
                listDetailExtra
                    .sumByDouble {
                        // A missing quantity counts as 0 here, so that line adds nothing to the
                        // level value.
                        firstNonNull(it.invoiceDetail?.quantity, 0.0)
                    }
            }
            // Sums price times quantity over the same lines. For example, 2 × 50,000 plus 1 ×
            // 30,000 gives 130,000.
            DiscountBasis.BY_ITEM_VALUE->{
                //tổng giá trị đơn hàng
                listDetailExtra
                    .sumByDouble {
                        val quantity = firstNonNull(it.invoiceDetail?.quantity, 0.0)
                        val unitPrice = firstNonNull(it.invoiceDetail?.unitPrice, 0.0)
                        quantity*unitPrice
                    }
            }
            else->{
                // For any other discount basis the order value is 0, so only a condition whose
                // fromValue is at most 0 can match.
                0.0
            }
        }

        // Each line in the promotion group takes the first condition, in list order, whose
        // fromValue is at or below the order value. This is the first match, not the highest. With
        // an order value of 120 and conditions [100, 50], 100 is picked, but with [50, 100], 50 is
        // picked. A null fromValue is treated as Double.MAX_VALUE, so it practically never
        // matches.
        listDetailExtra
            .forEach {
                val promotionDetail = it.promotionDetail
                var promotionValueCondition: PromotionValueCondition? = null
                promotionDetail
                    ?.let {promotionDetail->
                        val listPromotionValueCondition = promotionDetail.promotionValueConditions
                        if (listPromotionValueCondition != null) {
                            val matchedCondition = listPromotionValueCondition.firstOrNull {condition ->
                                orderValue >= firstNonNull(condition.fromValue, Double.MAX_VALUE)
                            }
                            if (matchedCondition != null) {
                                //để tránh gán đè con trỏ thì phải clone promotionValueCondition
                                promotionValueCondition = GsonHelper.getInstance().fromJson<PromotionValueCondition>(
                                    GsonHelper.getInstance().toJson(matchedCondition)
                                )
                            }
                        }
                    }
                // Assigned even when nothing matched, so a line that fell below every level loses
                // any best condition it held before.
                it.promotionDetail?.bestPromotionValueCondition = promotionValueCondition

                //nếu là phần tử this thì không cần tính lại chiết khấu vì đã cập nhật ở trên
                if(it != saInvoiceDetailWrapper){
                    // Recalculates the other lines in the group so their discounts follow the new
                    // level. The triggering wrapper is left for its caller to recalculate.
                    recalculateDetail(it)
                }
            }
    }

    /**
     * Readies an invoice built from its lines for saving: its totals from the lines, then the
     * lines stamped with the invoice's refID and edit mode. Called again once the invoice's own
     * fields (refID among them) are set, so the lines follow them.
     */
    fun addInvoiceForSave(saInvoiceData: SAInvoiceData): SAInvoiceData {
        // The totals run first so that the invoice's amounts and the lines' allocation amounts
        // reflect the current lines before the lines are stamped.
        recalculateInvoiceTotals(saInvoiceData)
        return prepareInvoiceDetails(saInvoiceData)
    }

    //Services chuẩn bị sản phẩm để lưu cho hoá đơn
    fun prepareInvoiceDetails(saInvoiceData: SAInvoiceData): SAInvoiceData{
        // Flattens listDetailAll into plain details, stamps them, and rebuilds the wrappers from
        // the stamped list. The wrappers on saInvoiceData are therefore replaced, not edited.
        val saInvoiceDetails = saInvoiceData.listDetailAll
        val saInvoiceDetailData = InvoiceDetailUtils.flattenInvoiceDetails(saInvoiceDetails)
        // With no logged-in user, the creator and modifier names become null.
        val user = MISACache.instance.loginObject
        val fullName = user?.fullName
        val currentDate = Date()
        // Sort order starts at 1 and rises by one per flattened detail, so it follows the
        // flattened order, nested details included.
        var sortOrder = 1
        //cập nhật thông tin hoá đơn chi tiết
        saInvoiceDetailData.forEach {
            // The invoice's edit mode wins when it is set. Otherwise the line keeps its own, and
            // that mode decides below whether the created audit fields are reset.
            it.editMode = saInvoiceData.saInvoice.editMode ?: it.editMode
            it.refID = saInvoiceData.saInvoice.refID
            //audit
            // A new line is stamped now; a line already saved keeps its creation date and creator.
            val isNew = it.editMode == EditMode.ADD.value
            it.createdDate = if (isNew) currentDate else it.createdDate ?: currentDate
            it.createdBy = if (isNew) fullName else it.createdBy ?: fullName
            it.modifiedDate = currentDate
            it.modifiedBy = fullName
            // After the sort order, amount is set to the gross price × quantity, with no discount
            // subtracted. A null quantity counts as 1 and a null price as 0, so 3 × 20,000 gives
            // 60,000.
            it.sortOrder = sortOrder
            //column tính toán
            it.amount = (it.unitPrice ?: 0.0) * (it.quantity ?: 1.0)

            sortOrder++
        }

        //cập nhật thông tin chi tiết cần xoá
        val saInvoiceDetailDataDelete = InvoiceDetailUtils.flattenInvoiceDetails(saInvoiceData.listInvoiceDetailWrapperDelete)

        // Lines queued for removal are flattened and all marked DELETE, whatever mode they had.
        saInvoiceDetailDataDelete.forEach {
            it.editMode = EditMode.DELETE.value
        }

        // Both lists are rebuilt from the stamped details, so later readers of saInvoiceData see
        // the new edit modes and audit values.
        saInvoiceData.listDetailAll = InvoiceDetailUtils.buildInvoiceDetailWrappers(saInvoiceDetailData)
        saInvoiceData.listInvoiceDetailWrapperDelete = InvoiceDetailUtils.buildInvoiceDetailWrappers(saInvoiceDetailDataDelete)

        return saInvoiceData
    }

    /**
     * Lưu hoá đơn bán hàng
     */
    suspend fun saveInvoice(saInvoiceData: SAInvoiceData,isAdd: Boolean): SaveInvoiceResponse {
        // Runs in order: the order-status step for new invoices from an order, then a local-only
        // save for non-add calls, then point validation, coupon use and the local plus remote
        // save. Each failure returns at once with its own SaveInvoiceError.
        val saInvoice = saInvoiceData.saInvoice
        val order = saInvoiceData.order

        //kiểm tra nếu thêm mới theo đơn hàng thì cập nhật đơn hàng và gọi đồng bộ ngay
        if (saInvoice.editMode == EditMode.ADD.value  && order != null) {

            // A new invoice made from an order needs a network connection, because the order
            // status is updated remotely before anything is saved.
            if (!MISACommon.isNetworkConnected())
                return SaveInvoiceResponse(
                    success = false,
                    error = SaveInvoiceError.NoInternet
                )

            // The first value of the pair is success and the second an optional error code. When
            // no code comes back, 1000 is reported.
            val updateOrderResult = OrderService.updateOrderStatusFromOcm(order)
            if (!updateOrderResult.first) {
                return SaveInvoiceResponse(
                    success = false,
                    error = SaveInvoiceError.UpdateOrderFailed(updateOrderResult.second ?: 1000)
                )
            }
            // A missing orderID is passed as an empty id.
            NotificationSync.processOrderNotification(
                orderId = order.orderID ?: "",
                salesSource = SalesSource.fromValue(order.orderSourceType)
            )
            // A full synchronisation starts here, before the invoice itself is saved, and the
            // method then carries on to the save steps.
            SyncController.getInstance().startSynchronize(DataType.ALL)
        }

        //Không cần xác thực gì thì lưu ở local rồi trả về luôn
        if (!isAdd) {
            // When isAdd is false, only the local save runs, with no point or coupon check and no
            // remote save. The order step above still runs whenever the invoice is in ADD mode and
            // has an order.
            return SaveInvoiceResponse(
                success = SAInvoiceDao.getInstance()
                    .saveInvoiceData(saInvoiceData)
                )
        }

        //1. sử dụng điểm tích luỹ
        val usedPoint = saInvoice.usedPoint
        // Points are validated remotely only when usedPoint is not zero and the option is on. Both
        // the call's success and the returned data's success must be true, and otherwise the save
        // stops with that data's errorType.
        if (usedPoint != 0 && AppSession.dbOptionValue.isUseLomasApp) {
            try {
                val param = ValidatePointFromLomasParam().apply {
                    customerId = saInvoice.membershipID
                    this.usedPoint = saInvoice.usedPoint
                }
                val result =
                    ApiServiceImpl.getInstance()
                        .validatePointFromLomas(param)
                val data = result.data
                if (!result.success || data?.success != true) {
                    return SaveInvoiceResponse(
                        success = false,
                        error = SaveInvoiceError.UsePointFailed(
                            errorCode = result.data?.errorType
                        )
                    )
                }
            } catch (ex: Exception) {
                // A thrown error is logged and reported as a point failure with no code, so
                // nothing is saved.
                ExceptionLogger.logException(ex)
                return SaveInvoiceResponse(
                    success = false,
                    error = SaveInvoiceError.UsePointFailed(
                        errorCode = null
                    )
                )
            }
        }

        //2. xác thực coupon
        val coupon = saInvoiceData.coupon
        // A coupon is used remotely only when it can be edited or deleted and membership is
        // enabled. Otherwise it is saved as it is.
        if (coupon != null && coupon.canEditAndDelete && AppSession.dbOptionValue.isUseMembership) {
            val result = CouponProcessor.useCouponForInvoice(saInvoiceData, coupon)
            //5shop trả  null hoặc success = False
            if (result?.success != true) {
                return SaveInvoiceResponse(
                    success = false,
                    error = SaveInvoiceError.UseCouponFailed
                )
            }
        }

        //LƯU HOÁ ĐƠN BÁN HÀNG
        return saveToFiveShop(saInvoiceData)
    }

    /**
     * đẩy lưu hoá đơn lên 5shop
     * @param saInvoiceData list dữ liệu gồm: saInvoice,detail,payment
     */
    suspend fun saveToFiveShop(saInvoiceData: SAInvoiceData): SaveInvoiceResponse {
        // Starts as a failure, so an exception before the local save finishes returns success
        // false with no error set.
        val response =
            SaveInvoiceResponse(
                success = false
            )
        try {
            //1. LƯU ĐƠN HÀNG BÁN LOCAL
            response.success = SAInvoiceDao.getInstance()
                .saveInvoiceData(saInvoiceData)
            // If the local save fails, the remote save is never tried.
            if (!response.success) {
                return response
            }
            //2. LƯU LÊN 5SHOP
            val mappedInvoiceDetail = InvoiceDetailUtils.flattenInvoiceDetails(saInvoiceData.listDetailAll)
            val result = MembershipPointManager
                .saveFiveShopInvoice(
                    invoice = saInvoiceData.saInvoice,
                    details = mappedInvoiceDetail,
                    payments = saInvoiceData.listPayment,
                    coupon = saInvoiceData.coupon,
                )
            //failed
            if (!result.success) {
                // A failed remote save leaves success true, because the local save stands, and
                // only sets the error. Callers must check the error as well as the success flag.
                response.error = SaveInvoiceError.Save5ShopInvoiceFailed(
                    errorCode = result.errorType
                )
            }

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            // An exception after a successful local save is marked with the Exception error. One
            // during the local save leaves success false and no error.
            if (response.success) {
                response.error = SaveInvoiceError.Exception
            }
        }
        return response
    }

    fun isValid(message: String): Boolean = true

    /**
     * Runs the invoice print on the IO dispatcher and suspends until it finishes. isAdd is passed
     * on as the flag that makes the print-on-payment setting required.
     */
    suspend fun runInvoiceSaveTasks(isAdd: Boolean, saInvoice: SAInvoice, saInvoiceDetails: List<SAInvoiceDetail>? = null, payments: ArrayList<SAInvoicePayment>? = null, coupon: SAInvoiceCoupon? = null){
        withContext(Dispatchers.IO) {
            InvoicePrintTask(isAdd, saInvoice, saInvoiceDetails, payments, coupon)
                .run()
        }
    }

    /**
     * Runs the delivery print the same way. isAdd becomes the flag that makes the
     * print-on-delivery setting required.
     */
    suspend fun runInvoiceTasks(isAdd: Boolean, saInvoice: SAInvoice, saInvoiceDetails: List<SAInvoiceDetail>? = null, payments: ArrayList<SAInvoicePayment>? = null, coupon: SAInvoiceCoupon? = null){
        withContext(Dispatchers.IO) {
            DeliveryPrintTask(isAdd, saInvoice, saInvoiceDetails, payments, coupon)
                .run()
        }
    }

    /**
     * True when the invoice is COD or has a positive partner shipping amount but no shipping
     * partner ID. For example, COD with an empty partner ID gives true, while a non-COD invoice
     * with amount 0 gives false whatever the ID is.
     */
    fun isShippingPartnerMissing(invoice: SAInvoice): Boolean {
        val isCOD = invoice.isCOD
        val hasShippingAmount = invoice.shippingPartnerAmount > 0
        
        return (isCOD || hasShippingAmount) && 
               invoice.shippingPartnerID.isNullOrEmpty()
    }

    /**
     * Clears the shipping amount, delivery service, service ID, the vendor's connected services
     * and the mapping's extended services. The shipping partner ID itself is kept. A null vendor
     * organization or ecomMapping is skipped.
     */
    fun resetShippingInfo(saInvoiceData: SAInvoiceData) {
        val saInvoice = saInvoiceData.saInvoice
        saInvoice.shippingPartnerAmount = 0.0
        saInvoice.deliveryService = null
        saInvoice.serviceID = null
        saInvoice.vendorOrganization?.listServiceConnected = null
        saInvoiceData.ecomMapping?.clearExtendServices()
    }

    /**
     * Recomputes the extra items' weight, resets weight and shipping service when it changed, then
     * recalculates totals and lets the data reset the shipping service if amounts moved. It always
     * returns true.
     */
    fun recalculateExtraWeight(saInvoiceData: SAInvoiceData): Boolean {
        var weight = 0.0
        // Weight is the sum of itemWeight × quantity, with nulls as 0. For example, 0.5 × 4 plus
        // 1.2 × 1 gives 3.2.
        saInvoiceData.listDetailExtra.forEach { wrapper ->
            weight += firstNonNull(wrapper.invoiceDetail?.itemWeight, 0.0) * firstNonNull(wrapper.invoiceDetail?.quantity, 0.0)
        }
        // An exact Double comparison, so only a real change updates extraItemWeight and triggers
        // the weight and service reset.
        if (weight != saInvoiceData.saInvoice.extraItemWeight) {
            saInvoiceData.saInvoice.extraItemWeight = weight

            saInvoiceData.resetWeightItemAndShippingServiceIfNeed()
        }

        //old (bản sao qua Gson)
        val oldShippingAmount = firstNonNull(
            saInvoiceData.saInvoice.invoiceValueAmount?.let {
                // Both snapshots are taken through a Gson round trip before
                // recalculateInvoiceTotals overwrites invoiceValueAmount and remainAmount. A null
                // invoiceValueAmount gives 0.
                GsonHelper.getInstance().fromJson<Double>(GsonHelper.getInstance().toJson(it))
            },
            0.0
        )

        //new (bản sao qua Gson)
        val newShippingAmount = GsonHelper.getInstance()
            .fromJson<Double>(GsonHelper.getInstance().toJson(saInvoiceData.saInvoice.remainAmount))
            .toDouble()
        // Must run after both snapshots so that resetShippingServiceIfAmountChanges can compare
        // the earlier invoice value and remaining amount with the new ones.
        this.recalculateInvoiceTotals(saInvoiceData)

        //reset service nếu còn
        saInvoiceData.resetShippingServiceIfAmountChanges(
            previousTotalItemAmount = oldShippingAmount,
            previousRemainAmount = newShippingAmount
        )
        return true
    }

    /**
     * Rolls the lines up into invoice totals in a fixed order: line sums, promotion and coupon
     * discounts (in an order set by the coupon's timing), return exchange, item and invoice value,
     * total payable and remaining amount. Discount allocation comes last. It always returns true.
     */
    fun recalculateInvoiceTotals(saInvoiceData: SAInvoiceData): Boolean {
        //tính tổng thanh toán và gán thông tin tiền chiết khấu
        val listInvoiceDetailWrapper = saInvoiceData.listDetailAll
        val saInvoice = saInvoiceData.saInvoice

        var totalAmount = 0.0
        var totalItemDiscountAmount = 0.0
        var totalReturnAmount = 0.0

        // Walks every line, return lines included, adding gross price × quantity, with a null
        // quantity as 1. Return lines also add to totalReturnAmount. When returnExchangeRate is
        // above 0, that amount becomes roundAmount(|totalReturnAmount| × rate / 100); for example,
        // −200,000 at rate 10 gives 20,000. That step is skipped for a delivery invoice that has a
        // reference number.
        listInvoiceDetailWrapper
            .forEach{
                val amount = (it.invoiceDetail?.unitPrice ?: 0.0) * (it.invoiceDetail?.quantity ?: 1.0)
                totalAmount += amount

                val discountAmount = it.invoiceDetail?.discountAmount ?: 0.0
                totalItemDiscountAmount += discountAmount
                if(it.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value){
                    totalReturnAmount += amount
                }
            }
        // The promotion base is the net amount of the eligible extra lines. The coupon base is the
        // net amount of all extra lines. Both are clamped at 0.
        val discountAmount = sumEligibleDetailAmount(saInvoiceData)
        val discountBase = sumExtraDetailAmount(saInvoiceData)

        //gán coupon hoặc khuyến mãi cách nào
        //trường hợp thường (thanh toán trừ khuyến mãi, coupon)
        if(saInvoiceData.coupon?.applyNumber != PromotionTiming.BEFORE_PROMOTION.value){
            //Gán khuyến mãi (chiết khấu toàn đơn). Chỉ được gán ở đây
            saInvoice.discountAmount = calculatePromotionDiscount(
                discountAmount,
                saInvoiceData.promotion,
                saInvoiceData.saInvoice
            )
            //1.Tính chiết khấu theo đơn
            //(Trừ khuyến mãi (chiết khấu toàn đơn), chiết khấu mặt hàng - tức là cuối cùng từ thành tiền)
            val remainDiscountBase = Math.max(discountBase - firstNonNull(saInvoiceData.saInvoice.discountAmount, 0.0), 0.0)
            // After the promotion, the coupon works on what the promotion left. For example, a
            // base of 500,000 with a 50,000 promotion leaves 450,000, so a 10% coupon gives
            // 45,000.
            saInvoiceData.coupon?.let { coupon ->
                coupon.invoiceDiscountAmount = calculateCouponDiscount(remainDiscountBase, saInvoiceData.coupon)
            }
        }
        //Áp dụng coupon trước khuyến mãi
        else{
            // When the coupon applies before the promotion, the coupon takes the full extra-line
            // base. The promotion base is then reduced by the coupon amount, so an eligible
            // 500,000 with a 50,000 coupon leaves 450,000 for the promotion.
            saInvoiceData.coupon?.let { coupon ->
                //Tính chiết khấu coupon
                coupon.invoiceDiscountAmount = calculateCouponDiscount(discountBase, saInvoiceData.coupon)
            }

            //Gán khuyến mãi (chiết khấu toàn đơn). Chỉ được gán ở đây
            saInvoice.discountAmount = calculatePromotionDiscount(
                Math.max(discountAmount - firstNonNull(saInvoiceData.coupon?.invoiceDiscountAmount, 0.0), 0.0),
                saInvoiceData.promotion,
                saInvoiceData.saInvoice
            )
        }

        //4.Tính tiền hàng trả lại
        if(saInvoice.refType == VoucherType.DELIVERY.value && !saInvoice.referenceRefNo.isNullOrEmpty()){
            //Hoá đơn giao hàng có chứng từ tham chiếu thì không tính tiền hàng trả lại
        } else if (saInvoice.returnExchangeRate > 0) {
            //công thức: roundAmount(abs(TotalReturnAmount) * returnExchangeRate/100)
            saInvoice.returnExchangeAmount = roundAmount(
                abs(totalReturnAmount) * saInvoice.returnExchangeRate / 100
            )
        }

        //5. Cập nhật tổng tiền hàng và thành tiền
        if (saInvoice.totalItemAmount != roundAmount(totalAmount) ||
            saInvoice.invoiceValueAmount == null ||
            saInvoice.invoiceValueAmount == 0.0) {
            // Reached when the item total changed or the invoice value is missing or 0. The
            // invoice value removes the return lines' negative amounts again. For example, a
            // 1,000,000 sale with −200,000 of returns gives a total of 800,000 and an invoice
            // value of 1,000,000. Otherwise the stored invoice value is kept.
            if (saInvoice.totalItemAmount != roundAmount(totalAmount)) {
                saInvoice.totalItemAmount = roundAmount(totalAmount)
            }

            //3. Tính thành tiền
            saInvoice.invoiceValueAmount = roundAmount(totalAmount - totalReturnAmount)
        }

        // The total payable that follows is the item total minus the promotion, line discounts and
        // coupon, plus return exchange and delivery. For example, 1,000,000 − 50,000 − 20,000 −
        // 45,000 + 0 + 30,000 gives 915,000. Remaining then subtracts the deposit, debit and point
        // amounts.
        saInvoice.totalItemDiscountAmount = roundAmount(totalItemDiscountAmount)

        //6. Tính tổng thanh toán
        saInvoice.totalAmount = roundAmount(
                (saInvoice.totalItemAmount ?: 0.0) - saInvoice.discountAmount - totalItemDiscountAmount - (saInvoiceData.coupon?.invoiceDiscountAmount ?: 0.0)
                        + (saInvoice.returnExchangeAmount
                        + saInvoice.deliveryAmount)
        )

        //7. Tính tiền còn lại
        saInvoice.remainAmount = roundAmount(
            saInvoice.totalAmount  - saInvoice.depositAmount - saInvoice.debitAmount -
            saInvoice.usedPointAmount
        )

        // VAT is zeroed on every recalculation, whatever it held before.
        saInvoice.vatRate = 0.0
        saInvoice.vatAmount = 0.0

        //Phân bổ chiết khấu hoá đơn cho từng mặt hàng
        taskAllocateDiscount(saInvoiceData)
        // Allocation runs after discountAmount and the coupon amount are final, because it spreads
        // exactly their sum.
        return true
    }

    fun sumEligibleDetailAmount(saInvoiceData: SAInvoiceData): Double {
        // && binds tighter than ||, so a line counts when it has no promotionID and a
        // discountAmount of exactly 0.0, or for every line when the scope is ALL_ITEM or NO_LIMIT.
        // A null discountAmount fails the 0.0 test.
        var totalAmount = saInvoiceData.listDetailExtra.sumByDouble {
            if (it.invoiceDetail?.promotionID.isNullOrEmpty() && it.invoiceDetail?.discountAmount == 0.0 ||
                saInvoiceData.saInvoice.scopeOfApplication == PromotionLimit.ALL_ITEM.value ||
                saInvoiceData.saInvoice.scopeOfApplication == PromotionLimit.NO_LIMIT.value) {
                // A null quantity counts as 1 and a null price as 0.
                val quantity = it.invoiceDetail?.quantity ?: 1.0
                val unitPrice = it.invoiceDetail?.unitPrice ?: 0.0
                val discountAmount = firstNonNull(it.invoiceDetail?.discountAmount, 0.0)

                return@sumByDouble (unitPrice * quantity) - discountAmount
            }
            0.0
        }
        // A negative sum, for example from large discounts or return lines, is clamped to 0 so the
        // promotion base is never negative.
        if (totalAmount < 0) {
            totalAmount = 0.0
        }

        return totalAmount
    }

    /**
     * Same net formula as sumEligibleDetailAmount, but over every extra line whatever its
     * promotion. It is the coupon's base.
     */
    fun sumExtraDetailAmount(saInvoiceData: SAInvoiceData): Double {
        var totalAmount = 0.0
        saInvoiceData.listDetailExtra.forEach {
            val quantity = it.invoiceDetail?.quantity ?: 1.0
            val unitPrice = it.invoiceDetail?.unitPrice ?: 0.0
            val discountAmount = firstNonNull(it.invoiceDetail?.discountAmount, 0.0)

            totalAmount += (unitPrice * quantity) - discountAmount
        }

        if (totalAmount < 0) {
            totalAmount = 0.0
        }

        return totalAmount
    }

    //Phân bổ chiết khấu toàn đơn (khuyến mãi + coupon) cho các mặt hàng theo tỉ lệ thành tiền
    fun taskAllocateDiscount(saInvoiceData: SAInvoiceData){
        val saInvoice = saInvoiceData.saInvoice
        // Only top-level ITEM lines take part. When the scope is ITEM_NOT_APPLY_PROMOTION, lines
        // that already have a promotion are also left out.
        val listDetail = InvoiceDetailUtils.flattenInvoiceDetails(saInvoiceData.listDetailAll)
            .filter {
                it.parentID.isNullOrEmpty()
                        && it.refDetailType == ItemType.ITEM.value
                        && (saInvoice.scopeOfApplication != PromotionLimit.ITEM_NOT_APPLY_PROMOTION.value
                        || !it.hasApplyPromotion())
            }
        // The discount to spread is the invoice promotion plus the coupon's invoice discount, with
        // a missing coupon as 0.
        val totalDiscount = saInvoice.discountAmount + firstNonNull(saInvoiceData.coupon?.invoiceDiscountAmount, 0.0)
        val totalAmount = sumDetailAmount(listDetail)
        var allocatedAmount = 0.0
        // Each line but the last gets net × totalDiscount / total, without rounding. The last line
        // gets the rest, so the shares always add up to totalDiscount. For example, nets of
        // 600,000 and 400,000 with a 100,000 discount give 60,000, then 100,000 − 60,000 = 40,000.
        for (index in listDetail.indices) {
            val detail = listDetail[index]
            if (index != listDetail.size - 1) {
                // When the summed amount is zero or below, earlier lines get 0 and the last line
                // receives the whole discount. An empty list allocates nothing.
                if (totalAmount > 0) {
                    detail.allocationAmount = (firstNonNull(detail.unitPrice, 0.0) * firstNonNull(detail.quantity, 0.0)
                            - detail.discountAmount) * (totalDiscount / totalAmount)
                    allocatedAmount += detail.allocationAmount ?: 0.0
                } else {
                    detail.allocationAmount = 0.0
                }
            } else {
                //mặt hàng cuối nhận phần còn lại để tổng phân bổ khớp
                detail.allocationAmount = totalDiscount - allocatedAmount
            }
        }
    }

    /**
     * Net amount over the given lines. A null quantity counts as 0 here, unlike the sums above
     * where it counts as 1. There is no clamp at 0.
     */
    private fun sumDetailAmount(list: List<SAInvoiceDetail>): Double {
        var totalAmount = 0.0
        list.forEach {
            totalAmount += (it.unitPrice ?: 0.0) * (it.quantity ?: 0.0) - it.discountAmount
        }
        return totalAmount
    }

    /**
     * A percentage is used when it is above 0: base × percent / 100, rounded, capped at the base,
     * and capped again by discountMax when that is positive. For example, 450,000 at 10% gives
     * 45,000, and with a discountMax of 30,000 it gives 30,000. Otherwise the fixed amount is
     * used, capped at the base. A null coupon gives 0.
     */
    private fun calculateCouponDiscount(discountValue: Double, coupon: SAInvoiceCoupon?): Double {
        // Tính chiết khấu coupon (tổng tiền chiết khấu của toàn bộ hoá đơn)
        if ((coupon?.discountPercent ?: 0.0) > 0) {
            var couponAmount = discountValue * (coupon?.discountPercent ?: 0.0) / 100
            couponAmount = roundAmount(couponAmount)
            if (couponAmount > discountValue) {
                couponAmount = discountValue
            }
            val discountMax = coupon?.discountMax
            if (discountMax != null && discountMax > 0.0) {
                couponAmount = Math.min(couponAmount, firstNonNull(coupon.discountMax, 0.0))
            }
            return couponAmount
        } else {
            var couponAmount = coupon?.discountAmount ?: 0.0
            if (couponAmount > discountValue) {
                couponAmount = discountValue
            }
            return couponAmount
        }
    }

    /**
     * May copy an order-level promotion onto the invoice first. A promotion with a limited scope
     * returns the invoice's current discountAmount unchanged, with no caps applied.
     */
    private fun calculatePromotionDiscount(discountValue: Double, promotion: Promotion?, saInvoice: SAInvoice): Double {
        updatePromotionByLevel(saInvoice,promotion)
        if (promotion?.hasLimitScope() == true) {
            return saInvoice.discountAmount
        }

        var discountAmount: Double
        // A positive rate is applied to the base and rounded. Otherwise the stored discountAmount
        // is used as it is. For example, rate 10 on 2,000,000 gives 200,000, and a maximumValue of
        // 150,000 then cuts it to 150,000.
        if (saInvoice.discountRate > 0) {
            discountAmount = saInvoice.discountRate * discountValue / 100
            discountAmount = roundAmount(discountAmount)
        } else {
            discountAmount = saInvoice.discountAmount
        }

        val promotionMax = firstNonNull(promotion?.maximumValue, 0.0)
        if (promotionMax > 0) {
            discountAmount = Math.min(discountAmount, promotionMax)
        }

        // The final cap keeps the promotion from ever going above its base.
        discountAmount = Math.min(discountAmount, discountValue)
        return discountAmount
    }

    /**
     * Chooses DEBIT when the refID is present and does not contain the substring, compared in
     * lower case. Otherwise it chooses DECREASE_DEBT, which covers a null refID. It returns the
     * first stored payment of that type's debitCustomerID, even a null one. With no such payment
     * it returns the invoice's customerID.
     */
    fun resolveDebitCustomerId(saInvoice: SAInvoice): String? {
        // Xác định loại phiếu hiện tại
        val type = if (saInvoice.refID?.toLowerCase()?.contains("th") == false) {
            PaymentType.DEBIT
        } else {
            PaymentType.DECREASE_DEBT
        }
        // Tìm thanh toán tương ứng với loại phiếu đó
        val payments = SAInvoiceDao.getInstance()
            .getPaymentsByRefIdAndType(saInvoice.refID ?: "", type)
        if (payments.isNotEmpty()) {
            return payments[0].debitCustomerID
        }
        return saInvoice.customerID
    }

    /**
     * Loads every payment of the invoice and marks each one DELETE. Nothing is saved here, so the
     * caller must save the returned list.
     */
    fun markPaymentsDeleted(saInvoice: SAInvoice): List<SAInvoicePayment> {
        val payments = SAInvoiceDao.getInstance()
            .getPaymentsByRefId(saInvoice.refID ?: "")
        payments.forEach {
            it.editMode = EditMode.DELETE.value
        }
        return payments
    }

    /**
     * Makes one new ADD reference per debit, with a fresh UUID, this invoice as parent, and the
     * debit's refID and refNo. The collected amount goes into remainAmount, with null as 0.
     */
    private fun createReceiptReferences(saInvoice: SAInvoice, list: ArrayList<SAInvoiceDebit>): ArrayList<SAInvoiceReceiptReferenceBase> {
        val references = ArrayList<SAInvoiceReceiptReferenceBase>()
        list.forEach {
            references.add(
                SAInvoiceReceiptReferenceBase()
                    .apply {
                        sAInvoiceReceiptReferenceID = MISACommon.generateUuid()
                        parentRefID = saInvoice.refID
                        refID = it.refID
                        refNo = it.refNo
                        remainAmount = firstNonNull(it.collectAmount, 0.0)
                        editMode = EditMode.ADD.value
                    }
            )
        }
        return references
    }

    /**
     * Sums itemWeight × quantity, with nulls as 0. A total of 0 or less returns the fixed 300.0
     * instead.
     */
    fun calculateTotalWeight(list: ArrayList<SAInvoiceDetailWrapper>): Double {
        val weight = list.sumByDouble {
                val itemWeight = firstNonNull(it.invoiceDetail?.itemWeight, 0.0)
                val quantity = firstNonNull(it.invoiceDetail?.quantity, 0.0)
                itemWeight * quantity
            }
        return if (weight > 0) weight else 300.0 // Default fallback
    }

    /**
     * The first sum includes the negative return lines, and subtracting them again leaves only the
     * non-return lines. For example, 500,000 of sales and −100,000 of returns sum to 400,000, and
     * 400,000 − (−100,000) gives 500,000.
     */
    fun sumNonReturnAmount(list: ArrayList<SAInvoiceDetailWrapper>): Double =
        list
            .sumByDouble {
                val quantity = it.invoiceDetail?.quantity ?: 1.0
                val unitPrice = it.invoiceDetail?.unitPrice ?: 0.0
                unitPrice * quantity
            } - //tính tổng số tiền trả lại
                list
                    .filter{it.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value}
                    .sumByDouble {
                        val quantity = it.invoiceDetail?.quantity ?: 1.0
                        val unitPrice = it.invoiceDetail?.unitPrice ?: 0.0
                        unitPrice * quantity
                    }

    /**
     * Cập nhật debit allocation
     */
    // Debit theo quy tắc
    private fun allocateDebits(
        saInvoice: SAInvoice,
        list: ArrayList<SAInvoiceDebit>,
        paymentAmount: Double
    ): ArrayList<SAInvoiceDebit> {
        var paymentAmount = paymentAmount
        val listSAInvoiceDebit = ArrayList<SAInvoiceDebit>()
        // Gán lại số thanh toán bằng với số ghi nợ
        list.forEach {
            // Every debit's paymount is reset to its debitAmount before any allocation.
            it.paymount = it.debitAmount ?: 0.0
        }
        if (list.size > 1) {
            // Sorts the caller's list in place by refNo, so the payment is taken from debits in
            // refNo order.
            list.sortWith(compareBy { it.refNo })
        }
        // Lần lượt trừ tiền của phiếu thu vào phiếu ghi nợ
        list.forEach { saInvoiceDebit ->
            // Set EditMode cho bản ghi đang duyệt là edit
            saInvoiceDebit.editMode = EditMode.EDIT.value
            // Nếu tiền là <= 0, không cho lên service
            if (paymentAmount <= 0) {
                // Once the payment is used up, later debits get a collected amount of 0 and are
                // left out of the result, though they are still marked EDIT.
                saInvoiceDebit.collectAmount = 0.0
            } else {
                // Kiểm tra số thu (nếu < số nợ -> trả bằng số nợ, ngược lại thì trả bằng số thu)
                if (firstNonNull(saInvoiceDebit.debitAmount, 0.0) < paymentAmount) {
                    saInvoiceDebit.collectAmount = firstNonNull(saInvoiceDebit.debitAmount, 0.0)
                } else {
                    saInvoiceDebit.collectAmount = paymentAmount
                }
                // Each debit takes the smaller of its debt and what remains. For example, 150,000
                // against A at 100,000 and B at 80,000 collects 100,000 and then 50,000, and both
                // are returned.
                paymentAmount -= firstNonNull(saInvoiceDebit.collectAmount, 0.0)
                listSAInvoiceDebit.add(saInvoiceDebit)
            }
        }
        return listSAInvoiceDebit
    }

    /**
     * Builds a new ADD payment with a fresh UUID and audit fields from the session login. Sort
     * order is left for the caller to set.
     */
    fun createPayment(refId: String, paymentName: String, totalAmount: Double, paymentType: PaymentType): SAInvoicePayment{
        return SAInvoicePayment().apply {
            sAInvoicePaymentID= MISACommon.generateUuid()
            this.refID = refId
            this.paymentName = paymentName
            this.paymentType = paymentType.value
            this.amount = totalAmount
            createdBy = SessionCache.loginObject?.fullName
            createdDate = Date()
            modifiedBy = SessionCache.loginObject?.fullName
            modifiedDate = Date()
            editMode = EditMode.ADD.value
        }
    }

    /**
     * Replaces the invoice's payments with one payment for the full total. It then stamps the
     * invoice as a new, paid invoice before preparing the lines, so the lines pick up the ADD edit
     * mode and the invoice's refID. For debt collection it also allocates the amount over the
     * customer's debits.
     */
    fun buildPaymentData(saInvoiceData: SAInvoiceData, paymentType: PaymentType, decreaseDebtInfo: DecreaseDebtInfo?): SAInvoiceData{
        //tạo thanh toán cho toàn bộ số tiền hoá đơn
        val payment = SAInvoiceBL.getInstance()
            .createPayment(
                refId = saInvoiceData.saInvoice.refID ?: "",
                paymentName = paymentType.getDescription(),
                totalAmount = saInvoiceData.saInvoice.totalAmount,
                paymentType = paymentType
            )
            .apply {
                sortOrder = 1
            }

        //gán lại danh sách payment đã chọn
        val listPayment = arrayListOf<SAInvoicePayment>()
        listPayment.add(payment)
        saInvoiceData.listPayment = listPayment

        //cập nhật thông tin chi tiết
        SAInvoiceBL.getInstance()
            .fillInvoiceForAdd(saInvoiceData.saInvoice)

        SAInvoiceBL.getInstance()
            .prepareInvoiceDetails(saInvoiceData)

        val listReceiptReference = arrayListOf<SAInvoiceReceiptReferenceBase>()

        //trường hợp thu nợ khách hàng
        if (paymentType == PaymentType.DECREASE_DEBT && decreaseDebtInfo != null) {
            val customerDebit = decreaseDebtInfo.customerDebit
            saInvoiceData.saInvoice.debitCustomerID = customerDebit.customerID
            // Customer data is copied from the debt record only when the invoice has no customer
            // yet.
            if (saInvoiceData.saInvoice.customerID == null) {
                saInvoiceData.saInvoice.updateCustomerData(customerDebit)
            }

            // Cập nhật saInvoiceDebit
            val saInvoiceDebits = allocateDebits(
                saInvoice = saInvoiceData.saInvoice,
                list = decreaseDebtInfo.lisBillDebit,
                paymentAmount = abs(saInvoiceData.saInvoice.totalAmount)
            )

            // Gán danh sách phiếu ghi nợ được trừ
            saInvoiceData.saInvoice.listSAInvoiceDebit = saInvoiceDebits
            //Build data tham chiếu của phiếu đang ghi nợ
            val debits = createReceiptReferences(
                saInvoice = saInvoiceData.saInvoice,
                list = saInvoiceDebits
            )
            // Stores the collected debits' refNos as one comma-joined string, for example A and B
            // become "A,B". A null refNo gives an empty segment.
            saInvoiceData.saInvoice.listSAInvoiceReceiptReference = debits.joinToString(",") {
                it.refNo ?: ""
            }

            // The payment amount is overwritten with the absolute total. The invoice status is
            // then set to DEBIT, replacing the PAID set by fillInvoiceForAdd.
            payment.apply {
                debitCustomerID = customerDebit.customerID
                debitCustomerName = customerDebit.customerName
                amount = abs(saInvoiceData.saInvoice.totalAmount)
            }
            // end Cập nhật saInvoiceDebit
            saInvoiceData.saInvoice.paymentStatus = InvoiceStatus.DEBIT.value
        }

        return saInvoiceData
    }

    /**
     * Shared fields of a new DEBIT payment, with sort order 0.
     */
    private fun createDebitPaymentBase(saInvoice: SAInvoice): SAInvoicePayment {
        return SAInvoicePayment().apply {
            refID = saInvoice.refID
            sAInvoicePaymentID = MISACommon.generateUuid()
            paymentType = PaymentType.DEBIT.value
            createdDate = Date()
            createdBy = SessionCache.loginObject?.fullName
            editMode = EditMode.ADD.value
            sortOrder = 0
        }
    }

    /**
     * Adds the invoice's customer as debtor and the invoice's debitAmount as the amount.
     */
    private fun buildDebitPayment(saInvoice: SAInvoice): SAInvoicePayment {
        return createDebitPaymentBase(saInvoice).apply {
            debitCustomerID = saInvoice.customerID
            debitCustomerName = saInvoice.customerName
            modifiedDate = Date()
            modifiedBy = SessionCache.loginObject?.fullName
            amount = saInvoice.debitAmount
        }
    }

    // Thêm thông tin thanh toán cho ghi nợ
    fun addDebitPayment(payments: ArrayList<SAInvoicePayment>, saInvoice: SAInvoice) {
        // Only a positive debit amount adds a payment, so a 0 debit adds nothing.
        if (saInvoice.debitAmount > 0) {
            payments.add(SAInvoiceBL.getInstance().buildDebitPayment(saInvoice))
        }
    }

    fun addPointPayment(payments: ArrayList<SAInvoicePayment>, saInvoice: SAInvoice) {
        // Only a positive used-point count adds a POINT payment, and it carries the invoice's
        // usedPointAmount.
        if (saInvoice.usedPoint > 0) {
            payments.add(SAInvoicePayment().apply {
                sAInvoicePaymentID = MISACommon.generateUuid()
                paymentType = PaymentType.POINT.value
                this.refID = saInvoice.refID
                modifiedBy = SessionCache.loginObject?.fullName
                modifiedDate = Date()
                editMode = EditMode.ADD.value
                amount = saInvoice.usedPointAmount
            })
        }
    }

    /**
     * Kiểm tra hoá đơn đã có phiếu trả hàng hay chưa
     */
    @Throws(Exception::class)
    fun checkReturnedInvoice(invoice: SAInvoice?): Pair<Boolean,String>{
        val listReturnNo = SAInvoiceDao.getInstance().getReturnsByRefNo(invoice?.refNo ?: "")
        if (listReturnNo.isNotEmpty()) {
            // Joins the return numbers with ", ", for example "R1, R2", and puts them with the
            // invoice's refNo into the localized message. Pair(true, message) means returns exist
            // and Pair(false, "") means none were found.
            val sbReturn = StringBuilder("")
            listReturnNo.forEachIndexed { index, returnData ->
                sbReturn.append(returnData.refNo ?: "")
                if (index != listReturnNo.size - 1) {
                    sbReturn.append(", ")
                }
            }
            val msg: String =
                AppResourceManager.getInstance().getString(R.string.invoice_detail_msg_invoice_is_returned_not_edit)
            return Pair(true,String.format(msg, invoice?.refNo ?: "",sbReturn))
        }
        return Pair(false,"")
    }

    /**
     * Flattens the wrappers and stamps every line as a new ADD line with fresh audit fields,
     * numbering and a gross amount. Unlike prepareInvoiceDetails, it ignores existing edit modes
     * and does not write anything back to the wrappers.
     */
    fun prepareNewDetails(invoice: SAInvoice, existingDetails: ArrayList<SAInvoiceDetailWrapper>): ArrayList<SAInvoiceDetail> {
        val mappedDetails = InvoiceDetailUtils.flattenInvoiceDetails(existingDetails)

        val user = MISACache.instance.loginObject
        val fullName = user?.fullName

        val currentDate = Date()
        var sortOrder = 1

        mappedDetails.forEach {
            it.editMode = EditMode.ADD.value
            it.refID = invoice.refID
            //create
            it.createdDate = currentDate
            it.createdBy = fullName
            //update
            it.modifiedDate = currentDate
            it.modifiedBy = fullName

            it.sortOrder = sortOrder
            it.amount = (it.unitPrice ?: 0.0) * (it.quantity ?: 1.0)
            sortOrder++
        }
        return mappedDetails
    }

    fun calculateDetailGrossAmount(detail: SAInvoiceDetail): Double {
        // Gross amount, with a null quantity or price as 0.
        return (detail.unitPrice ?: 0.0) * (detail.quantity ?: 0.0)
    }

    fun calculateNetDetailAmount(detail: SAInvoiceDetail): Double {
        // Uses absolute values, so a return line with quantity −2 at 50,000 and a −10,000 discount
        // gives 100,000 − 10,000 = 90,000.
        return abs((detail.unitPrice ?: 0.0) * (detail.quantity ?: 0.0)) - abs(detail.discountAmount)
    }

    /**
     * Branch name and company code are always overwritten. The customer name is looked up only
     * when a customer ID is set and the name is empty, and a lookup miss sets it to null.
     */
    fun fillBranchAndCustomer(saInvoice: SAInvoice) {
        saInvoice.branchName = AppSession.branch?.branchName
        saInvoice.companyCode = SessionCache.companyCode
        // set tên khách hàng
        if (saInvoice.customerID.isNullOrEmpty()) {
            return
        }
        if (saInvoice.customerName.isNullOrEmpty()) {
            val customer = CustomerDL.getInstance()
                .getCustomerById(saInvoice.customerID ?: "")
            saInvoice.customerName = customer?.customerName
        }
    }

    /**
     * Check xem 2 SAInvoiceDetail có thể gộp hay không
     */
    fun canMergeDetails(detail1: SAInvoiceDetail?, detail2: SAInvoiceDetail?): Boolean {
        // Lines priced by the same promotion from the server can merge.
        val canMergePromotionFromBE = (detail1?.isUsePromotionFromBE() == true
                && detail2?.isUsePromotionFromBE() == true
                && detail1.promotionID == detail2.promotionID)

        // Positive, equal discount rates.
        val canMergeByRate = firstNonNull(detail1?.discountRate, 0.0) > 0
                && firstNonNull(detail2?.discountRate, 0.0) > 0
                && detail1?.discountRate == detail2?.discountRate

        // Equal positive fixed amounts count only when the rates did not match.
        val canMergeByDiscountAmount = !canMergeByRate
                && firstNonNull(detail1?.discountAmount, 0.0) > 0
                && firstNonNull(detail2?.discountAmount, 0.0) > 0
                && detail1?.discountAmount == detail2?.discountAmount

        // Custom promotions merge only with the same name and a matching rate or amount.
        val canMergeForCustomPromotion = detail1?.isUseCustomPromotion() == true
                && detail2?.isUseCustomPromotion() == true
                && (canMergeByRate || canMergeByDiscountAmount)
                && detail1.promotionName == detail2.promotionName

        // Two lines with no promotion always merge. A null detail fails that clause, and it also
        // fails the promotion clauses, so the result is false.
        return (detail1?.hasApplyPromotion() == false
                && detail2?.hasApplyPromotion() == false)
                || canMergePromotionFromBE
                || canMergeForCustomPromotion
    }

    //Tìm khuyến mãi khớp với mặt hàng trong danh sách và áp dụng cho mặt hàng
    fun applyMatchedPromotion(saInvoiceData: SAInvoiceData, saInvoiceDetailWrapper: SAInvoiceDetailWrapper?) {
        if (saInvoiceDetailWrapper == null) {
            return
        }
        val saInvoiceDetail = saInvoiceDetailWrapper.invoiceDetail ?: return
        val listDetailExtra = saInvoiceData.listDetailExtra
        // Walks the extra lines in order, and the first whose promotion applies to this detail
        // wins. No match leaves the detail unchanged.
        for (wrapper in listDetailExtra) {
            val promotionDetail = wrapper.promotionDetail ?: continue
            val manager = PromotionManager
            // prepare is called again before each check.
            manager.prepare()
            if (manager.isDetailApplicable(promotionDetail, saInvoiceDetail, listDetailExtra)) {
                saInvoiceDetail.promotionID = promotionDetail.promotionID
                saInvoiceDetail.promotionName = promotionDetail.promotionName
                saInvoiceDetailWrapper.promotionDetail = promotionDetail
                // Conditions are settled first. That call recalculates the other lines in the
                // group but skips this one, which is recalculated just after.
                applyPromotionConditions(saInvoiceData, saInvoiceDetailWrapper)
                recalculateDetail(saInvoiceDetailWrapper)
                return
            }
        }
    }

    fun recalculateDetail(detailWrapper: SAInvoiceDetailWrapper?){
        val detail = detailWrapper?.invoiceDetail

        // Các mặt hàng trả lại cần set số lượng về âm để tính tiền hàng nhanh hơn.
        if (detail?.refDetailType == ItemType.RETURN_ITEM.value) {
            // Sets the wrapper's quantity to the negative of its absolute value, so 3 becomes −3
            // and −3 stays −3.
            detailWrapper?.quantity = abs(detail?.quantity ?: 0.0) * -1.0
        }

        //reset nếu là giá bằng 0 vì 0*chiết khấu = 0
        if (detail?.unitPrice == 0.0) {
            // A price of 0 clears the discount and returns early, so amount is not recalculated
            // for that line.
            detail?.discountAmount = 0.0
            return
        }

        //Tính chiết khấu cho mặt hàng có tích khuyến mãi
        val promotionDetail = detailWrapper?.promotionDetail
        // Lines priced by a server promotion are discounted by PromotionManager, and the rate and
        // amount logic below is skipped.
        if (detailWrapper != null && promotionDetail != null && detail != null && detail.isUsePromotionFromBE()) {
            //tính chiết khấu
            val manager = PromotionManager
            manager.prepare()
            manager.applyPromotionToDetail(
                promotionDetail = promotionDetail,
                detail = detailWrapper
            )
            return
        }

        //Tính chiết khấu với chiết khấu cũ (có thể là từ coupon, khuyến mãi, tự nhập)
        // Nếu đổi giá thì áp dụng lại tỉ lệ chiết khấu cũ (từ khuyến mãi hoặc từ coupon)
        val amount = (detail?.unitPrice ?: 0.0) * (detail?.quantity ?: 0.0)
        //Ưu tiên chiết khấu theo tỉ lệ
        if ((detail?.discountRate ?: 0.0) > 0) {
            // A positive rate is applied again to the new gross amount. For example, 10% of
            // 200,000 gives 20,000.
            detail?.discountAmount = detail!!.discountRate * amount / 100
        } else if (amount > 0 && (detail?.discountAmount ?: 0.0) > amount) {
            // Without a rate, a fixed discount larger than the gross amount is cut down to it. For
            // example, 250,000 on 200,000 becomes 200,000.
            detail?.discountAmount = amount
        }
        // Stores the gross amount. The discount is kept in discountAmount, not subtracted here.
        detail?.amount = amount
    }

    /**
     * Stamps cashier, shift, dates, status and edit mode from the session. An employee is filled
     * in only when empty, and the status is always PAID. It returns the same object.
     */
    fun fillInvoiceForSave(saInvoice: SAInvoice, isEdit: Boolean = false): SAInvoice {
        saInvoice.shiftRecordID = AppSession.shiftRecord?.shiftRecordID
        val userId = MISACache.instance.loginObject?.userId
        val fullName = MISACache.instance.loginObject?.fullName
        saInvoice.cashierID = userId
        saInvoice.cashierName = fullName
        saInvoice.completeInvoiceDate = Date()

        // Nếu chưa có nhân viên bán hàng thì gán là người đang đăng nhập
        if (saInvoice.employeeID.isNullOrEmpty()) {
            saInvoice.employeeID = userId
            saInvoice.employeeName = fullName
        }

        //hoá đơn luôn coi như đã được thanh toán
        saInvoice.paymentStatus = InvoiceStatus.PAID.value

        // Editing changes only the modified audit fields. Adding also resets the created fields
        // and the invoice creation date.
        if (isEdit) {
            // Gán EditMode = Edit
            saInvoice.editMode = EditMode.EDIT.value
            saInvoice.modifiedDate = Date()
            saInvoice.modifiedBy = fullName
        } else {
            // Gán EditMode = Thêm
            saInvoice.editMode = EditMode.ADD.value
            saInvoice.modifiedDate = Date()
            saInvoice.modifiedBy = fullName
            saInvoice.createdDate = Date()
            saInvoice.createdBy = fullName
            saInvoice.createInvoiceDate = Date()
        }

        saInvoice.refDate = Date()
        saInvoice.branchID = SessionCache.branchId
        // Remaining is set to 0 and the actual amount equals the total, so this must run after the
        // totals are final.
        saInvoice.remainAmount = 0.0
        saInvoice.totalActualAmount = saInvoice.totalAmount

        // Thông tin chung về hoá đơn
        fillBranchAndCustomer(saInvoice)
        return saInvoice
    }

    /**
     * Same as fillInvoiceForSave in add mode.
     */
    fun fillInvoiceForAdd(saInvoice: SAInvoice): SAInvoice {
        fillInvoiceForSave(saInvoice)
        return saInvoice
    }


    /**
     * Matches a detail line that belongs to the same promotion and the same
     * category, item or model (with unit) as the given detail.
     */
    private class PromotionItemMatcher(private val promotion: Promotion, private val detail: SAInvoiceDetail) {
        fun matches(wrapper: SAInvoiceDetailWrapper): Boolean {
            val itemMatched = when (ProductScope.fromValue(promotion.buyItemCondition)) {
                ProductScope.CATEGORY -> wrapper.invoiceDetail?.inventoryItemCategoryID.equals(
                    detail.inventoryItemCategoryID,
                    true
                )
                ProductScope.ITEM -> wrapper.invoiceDetail?.inventoryItemID.equals(
                    detail.inventoryItemID,
                    true
                ) && wrapper.invoiceDetail?.unitID.equals(detail.unitID, true)
                ProductScope.MODEL -> wrapper.invoiceDetail?.modelID.equals(
                    detail.modelID,
                    true
                ) && wrapper.invoiceDetail?.unitID.equals(detail.unitID, true)
            }
            if (!itemMatched) return false
            return promotion.promotionID.equals(wrapper.invoiceDetail?.promotionID, true)
        }
    }

    /**
     * Puts the debit referenced by the invoice's return first, the rest by date.
     */
    class InvoiceDebitComparator<T>(private val invoice: SAInvoice) : Comparator<T> {
        /**
         * A debit whose refID equals refIdForReturnBySAInvoice gets Long.MIN_VALUE, so it sorts
         * first. A null refDate uses the current time, which sorts after past dates. Both
         * arguments must be SAInvoiceDebit, or the cast throws.
         */
        override fun compare(o1: T, o2: T): Int {
            val x1 = (o1 as SAInvoiceDebit).let {
                if (it.refID == invoice.refIdForReturnBySAInvoice) {
                    Long.MIN_VALUE
                } else {
                    (it.refDate ?: Date()).time
                }
            }
            val x2 = (o2 as SAInvoiceDebit).let {
                if (it.refID == invoice.refIdForReturnBySAInvoice) {
                    Long.MIN_VALUE
                } else {
                    (it.refDate ?: Date()).time
                }
            }
            return compareValues(x1, x2)
        }
    }

    class PromotionValueConditionTypeToken: TypeToken<PromotionValueCondition>()

    class DoubleTypeToken: TypeToken<Double>()

    class DoubleTypeToken2: TypeToken<Double>()

    /**
     * Requests a delivery print, preferring the saved invoice data over the given data.
     */
    private class DeliveryPrintTask(
        private val requireSetting: Boolean,
        private val sourceInvoice: SAInvoice,
        private val sourceDetails: List<SAInvoiceDetail>?,
        private val sourcePayments: ArrayList<SAInvoicePayment>?,
        private val sourceCoupon: SAInvoiceCoupon?
    ) {

        /**
         * Returns early when printing on delivery is off and required, or when no delivery setting
         * exists. A stored invoice supplies its own details, payments and coupon, and otherwise
         * the passed values are used. The request is posted only when both details and payments
         * are non-null.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        fun run() {
            val deliverySetting = PrintSettingManager.deliverySetting
            if (!deliverySetting.printWhenDelivery && requireSetting)
                return
            if (!deliverySetting.hasSetting())
                return
            var invoice = SAInvoiceDao.getInstance().getByRefIdForPrint(sourceInvoice.refID ?: "")
            // The mapping and order are looked up by refID in either case and may be null.
            val ecomMapping = OrderDal.getEcomMapping(sourceInvoice.refID ?: "")
            val order = OrderDal.getOrderById(sourceInvoice.refID ?: "")

            val details: List<SAInvoiceDetail>?
            val payments: List<SAInvoicePayment>?
            val invoiceCoupon: SAInvoiceCoupon?
            if (invoice != null) {
                details = SAInvoiceDao.getInstance().getDetailsByRefId(sourceInvoice.refID ?: "")
                payments = SAInvoiceDao.getInstance().getPaymentListByRefId(sourceInvoice.refID ?: "")
                invoiceCoupon = CouponDL.getInstance().findCouponByRefId(sourceInvoice.refID ?: "")
            } else {
                invoice = sourceInvoice
                details = sourceDetails
                payments = sourcePayments
                invoiceCoupon = sourceCoupon
            }
            // The event is posted on the default EventBus from the IO thread that runs this task.
            if (details != null && payments != null) {
                EventBus.getDefault().post(
                    RequestPrintEvent(
                        PrintData(deliverySetting, invoice, details, payments, true, invoiceCoupon, ecomMapping, order),
                        EPrintType.DELIVERY
                    )
                )
            }
        }
    }

    /**
     * Requests an invoice print, preferring the saved invoice data over the given data.
     */
    private class InvoicePrintTask(
        private val requireSetting: Boolean,
        private val sourceInvoice: SAInvoice,
        private val sourceDetails: List<SAInvoiceDetail>?,
        private val sourcePayments: ArrayList<SAInvoicePayment>?,
        private val sourceCoupon: SAInvoiceCoupon?
    ) {

        /**
         * Same flow as the delivery task, but gated by printing on payment and the invoice print
         * setting, and posted as an INVOICE print.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        fun run() {
            val invoicePrintSetting = PrintSettingManager.invoiceSetting
            if (!invoicePrintSetting.printWhenPayment && requireSetting)
                return
            if (!invoicePrintSetting.hasSetting())
                return
            var invoice = SAInvoiceDao.getInstance().getByRefIdForPrint(sourceInvoice.refID ?: "")
            val ecomMapping = OrderDal.getEcomMapping(sourceInvoice.refID ?: "")
            val order = OrderDal.getOrderById(sourceInvoice.refID ?: "")

            val details: List<SAInvoiceDetail>?
            val payments: List<SAInvoicePayment>?
            val invoiceCoupon: SAInvoiceCoupon?
            if (invoice != null) {
                details = SAInvoiceDao.getInstance().getDetailsByRefId(sourceInvoice.refID ?: "")
                payments = SAInvoiceDao.getInstance().getPaymentListByRefId(sourceInvoice.refID ?: "")
                invoiceCoupon = CouponDL.getInstance().findCouponByRefId(sourceInvoice.refID ?: "")
            } else {
                invoice = sourceInvoice
                details = sourceDetails
                payments = sourcePayments
                invoiceCoupon = sourceCoupon
            }
            // Nothing is printed when either the details or the payments list is null.
            if (details != null && payments != null) {
                EventBus.getDefault().post(
                    RequestPrintEvent(
                        PrintData(invoicePrintSetting, invoice, details, payments, true, invoiceCoupon, ecomMapping, order),
                        EPrintType.INVOICE
                    )
                )
            }
        }

    }

    /**
     * @Description: Extract key is refNo
     */
    private object RefNoExtractor: (SAInvoiceReceiptReferenceBase) -> String {
        override fun invoke(base: SAInvoiceReceiptReferenceBase): String {
            return base.refNo ?: ""
        }
    }
}
