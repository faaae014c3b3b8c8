package vn.com.cyretro.mshopsalephone.business

import java.util.Date

import kotlin.comparisons.compareValues

import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

import app.database.dl.CouponDL
import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao

import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceReceiptReferenceBase
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionValueCondition
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ProductScope
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager

class SAInvoiceBL {

    /**
     * Matches a detail line that belongs to the same promotion and the same
     * category, item or model (with unit) as the given detail.
     */
    private class PromotionItemMatcher(private val promotion: Promotion, private val detail: SAInvoiceDetail) {
        fun matches(wrapper: SAInvoiceDetailWrapper): Boolean {
            // Matching is case-insensitive. Kotlin's String?.equals treats two nulls as equal, so
            // a wrapper with no invoiceDetail matches a detail whose compared IDs are also null.
            val itemMatched = when (ProductScope.fromValue(promotion.buyItemCondition)) {
                // Only CATEGORY ignores the unit; ITEM and MODEL also require the same unitID.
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
            // The scope match alone is not enough; the wrapper's line must also carry this
            // promotion's ID.
            return promotion.promotionID.equals(wrapper.invoiceDetail?.promotionID, true)
        }
    }

    /**
     * Puts the debit referenced by the invoice's return first, the rest by date.
     */
    class InvoiceDebitComparator<T>(private val invoice: SAInvoice) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // T must be SAInvoiceDebit; any other element type fails this cast at compare time.
            val x1 = (o1 as SAInvoiceDebit).let {
                // Long.MIN_VALUE makes the debit named by refIdForReturnBySAInvoice sort before
                // every dated debit. If both debits carry that refID, they compare equal.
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

    /**
     * The subclass keeps the generic type at runtime so Gson can read PromotionValueCondition.
     */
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

        @Suppress("MemberVisibilityCanBePrivate")
        fun run() {
            val deliverySetting = PrintSettingManager.instance.deliverySetting
            // With requireSetting set, nothing prints unless printing on delivery is enabled. A
            // configured delivery setting is required either way.
            if (!deliverySetting.printWhenDelivery && requireSetting)
                return
            if (!deliverySetting.hasSetting())
                return
            // A null refID becomes "", so every lookup below runs with an empty key rather than
            // failing.
            var invoice = SAInvoiceDao.provider.get().getByRefIdForPrint(sourceInvoice.refID ?: "")
            val ecomMapping = OrderDal.instance.getEcomMapping(sourceInvoice.refID ?: "")
            val order = OrderDal.instance.getOrderById(sourceInvoice.refID ?: "")

            val details: List<SAInvoiceDetail>?
            val payments: List<SAInvoicePayment>?
            val invoiceCoupon: SAInvoiceCoupon?
            if (invoice != null) {
                details = SAInvoiceDao.provider.get().getDetailsByRefId(sourceInvoice.refID ?: "")
                payments = SAInvoiceDao.provider.get().getPaymentListByRefId(sourceInvoice.refID ?: "")
                invoiceCoupon = CouponDL.instance.findCouponByRefId(sourceInvoice.refID ?: "")
            } else {
                invoice = sourceInvoice
                details = sourceDetails
                payments = sourcePayments
                invoiceCoupon = sourceCoupon
            }
            // Without both details and payments nothing is sent, and the caller gets no signal.
            if (details != null && payments != null) {
                EventBus.getDefault().l(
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

        @Suppress("MemberVisibilityCanBePrivate")
        fun run() {
            val invoicePrintSetting = PrintSettingManager.instance.invoiceSetting
            // With requireSetting set, nothing prints unless printing on payment is enabled. A
            // configured invoice setting is required either way.
            if (!invoicePrintSetting.printWhenPayment && requireSetting)
                return
            if (!invoicePrintSetting.hasSetting())
                return
            var invoice = SAInvoiceDao.provider.get().getByRefIdForPrint(sourceInvoice.refID ?: "")
            val ecomMapping = OrderDal.instance.getEcomMapping(sourceInvoice.refID ?: "")
            val order = OrderDal.instance.getOrderById(sourceInvoice.refID ?: "")

            val details: List<SAInvoiceDetail>?
            val payments: List<SAInvoicePayment>?
            val invoiceCoupon: SAInvoiceCoupon?
            if (invoice != null) {
                details = SAInvoiceDao.provider.get().getDetailsByRefId(sourceInvoice.refID ?: "")
                payments = SAInvoiceDao.provider.get().getPaymentListByRefId(sourceInvoice.refID ?: "")
                invoiceCoupon = CouponDL.instance.findCouponByRefId(sourceInvoice.refID ?: "")
            } else {
                invoice = sourceInvoice
                details = sourceDetails
                payments = sourcePayments
                invoiceCoupon = sourceCoupon
            }
            // Without both details and payments nothing is sent, and the caller gets no signal.
            if (details != null && payments != null) {
                EventBus.getDefault().l(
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
            // A null refNo maps to "", so all references without a number share one key.
            return base.refNo ?: ""
        }
    }
}
