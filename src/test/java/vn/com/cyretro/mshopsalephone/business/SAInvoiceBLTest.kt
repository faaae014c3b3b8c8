package vn.com.cyretro.mshopsalephone.business

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PromotionLimit
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.PromotionType
import vn.com.cyretro.mshopsalephone.enums.PromotionValidationResult

/**
 * The cart's totals as the sale screen recalculates them: SAInvoiceBL.recalculateInvoiceTotals over
 * sold lines, a returned line, an invoice promotion rate, a coupon, delivery and prepayments.
 * Every expected number is worked out by hand from the rules in SAInvoiceBL.
 */
@RunWith(RobolectricTestRunner::class)
class SAInvoiceBLTest {

    private fun line(unitPrice: Double, quantity: Double, discount: Double = 0.0,
                     type: ItemType = ItemType.ITEM): SAInvoiceDetailWrapper {
        val detail = SAInvoiceDetail().apply {
            this.unitPrice = unitPrice
            this.quantity = quantity
            this.discountAmount = discount
            this.refDetailType = type.value
        }
        return SAInvoiceDetailWrapper().apply { invoiceDetail = detail }
    }

    /**
     * Coupon after the promotion: the 10% invoice rate only counts lines with no discount of their
     * own (200,000 -> 20,000); the 10% coupon on what is left (290,000 - 20,000) is capped at 25,000.
     */
    @Test
    fun couponAfterPromotion_ratesOnPlainLines_couponCappedAtMax() {
        val plain = line(100000.0, 2.0)
        val discounted = line(50000.0, 2.0, discount = 10000.0)
        val returned = line(30000.0, -1.0, type = ItemType.RETURN_ITEM)
        val invoice = SAInvoice().apply {
            discountRate = 10.0
            deliveryAmount = 20000.0
            depositAmount = 50000.0
        }
        val coupon = SAInvoiceCoupon().apply {
            applyNumber = PromotionTiming.AFTER_PROMOTION.value
            discountPercent = 10.0
            discountMax = 25000.0
        }
        val data = SAInvoiceData(saInvoice = invoice,
            listDetailAll = arrayListOf(plain, discounted, returned), coupon = coupon)

        SAInvoiceBL.getInstance().recalculateInvoiceTotals(data)

        assertEquals(270000.0, invoice.totalItemAmount!!, 0.001)       // 200,000 + 100,000 - 30,000
        assertEquals(300000.0, invoice.invoiceValueAmount!!, 0.001)    // without the returned line
        assertEquals(10000.0, invoice.totalItemDiscountAmount, 0.001)
        assertEquals(20000.0, invoice.discountAmount, 0.001)
        assertEquals(25000.0, coupon.invoiceDiscountAmount!!, 0.001)
        // 270,000 - 20,000 - 10,000 - 25,000 + 20,000 delivery
        assertEquals(235000.0, invoice.totalAmount, 0.001)
        assertEquals(185000.0, invoice.remainAmount, 0.001)            // less the 50,000 deposit
        // 45,000 of invoice discount shared by net amount 200,000 : 90,000; the last takes the rest
        assertEquals(200000.0 * 45000.0 / 290000.0, plain.invoiceDetail!!.allocationAmount, 0.001)
        assertEquals(45000.0 - 200000.0 * 45000.0 / 290000.0, discounted.invoiceDetail!!.allocationAmount, 0.001)
    }

    /**
     * Coupon before the promotion, scope "all items": the fixed 40,000 coupon comes off the
     * 360,000 base first, then 20% of 320,000 (64,000) is capped by the promotion's 50,000 maximum;
     * half of the 80,000 returned goes back as return exchange.
     */
    @Test
    fun couponBeforePromotion_allItemsScope_promotionCappedAndReturnExchange() {
        val plain = line(100000.0, 3.0)
        val discounted = line(80000.0, 1.0, discount = 20000.0)
        val returned = line(40000.0, -2.0, type = ItemType.RETURN_ITEM)
        val invoice = SAInvoice().apply {
            discountRate = 20.0
            scopeOfApplication = PromotionLimit.ALL_ITEM.value
            returnExchangeRate = 50.0
            debitAmount = 30000.0
            usedPointAmount = 10000.0
        }
        val coupon = SAInvoiceCoupon().apply {
            applyNumber = PromotionTiming.BEFORE_PROMOTION.value
            discountAmount = 40000.0
        }
        val promotion = Promotion().apply { maximumValue = 50000.0 }
        val data = SAInvoiceData(saInvoice = invoice,
            listDetailAll = arrayListOf(plain, discounted, returned), coupon = coupon, promotion = promotion)

        SAInvoiceBL.getInstance().recalculateInvoiceTotals(data)

        assertEquals(40000.0, coupon.invoiceDiscountAmount!!, 0.001)
        assertEquals(50000.0, invoice.discountAmount, 0.001)
        assertEquals(40000.0, invoice.returnExchangeAmount, 0.001)
        assertEquals(300000.0, invoice.totalItemAmount!!, 0.001)
        assertEquals(380000.0, invoice.invoiceValueAmount!!, 0.001)
        // 300,000 - 50,000 - 20,000 - 40,000 + 40,000
        assertEquals(230000.0, invoice.totalAmount, 0.001)
        assertEquals(190000.0, invoice.remainAmount, 0.001)            // less 30,000 debt, 10,000 points
        assertEquals(0.0, invoice.vatAmount, 0.0)
        // 90,000 shared by 300,000 : 60,000
        assertEquals(75000.0, plain.invoiceDetail!!.allocationAmount, 0.001)
        assertEquals(15000.0, discounted.invoiceDetail!!.allocationAmount, 0.001)
    }

    /**
     * A line under a product promotion from the server: recalculateDetail hands it to
     * PromotionManager, which replaces the stale discount by 30,000 off each of the 3 units
     * (90,000, under the 240,000 line amount) and copies the programme onto the line.
     */
    @Test
    fun recalculateDetail_backendAmountPerUnitPromotion_discountsEachUnit() {
        val wrapper = line(80000.0, 3.0, discount = 5000.0)
        val promotion = Promotion().apply {
            promotionID = "KM1"
            promotionName = " Giam 30k "
            promotionType = PromotionType.PRODUCT.value
        }
        val promotionDetail = PromotionDetail().apply {
            promotionID = "KM1"
            discountAmount = 30000.0
            this.promotion = promotion
        }
        wrapper.invoiceDetail!!.promotionID = "KM1"
        wrapper.promotionDetail = promotionDetail

        SAInvoiceBL.getInstance().recalculateDetail(wrapper)

        val detail = wrapper.invoiceDetail!!
        assertEquals(90000.0, detail.discountAmount, 0.001)
        assertEquals(0.0, detail.discountRate, 0.0)
        assertEquals("KM1", detail.promotionID)
        assertEquals("Giam 30k", detail.promotionName)
        assertEquals(promotionDetail, wrapper.promotionDetail)
    }

    /**
     * Lines that net to zero: the first line's earlier share goes, and the last line takes the
     * whole 10,000 discount, so the shares still add up to it.
     */
    @Test
    fun allocateDiscount_linesNettingToZero_lastLineTakesTheWholeDiscount() {
        val first = line(50000.0, 1.0, discount = 50000.0)
        first.invoiceDetail!!.allocationAmount = 7000.0
        val last = line(30000.0, 1.0, discount = 30000.0)
        val data = SAInvoiceData(saInvoice = SAInvoice().apply { discountAmount = 10000.0 },
            listDetailAll = arrayListOf(first, last))

        SAInvoiceBL.getInstance().taskAllocateDiscount(data)

        assertEquals(0.0, first.invoiceDetail!!.allocationAmount, 0.0)
        assertEquals(10000.0, last.invoiceDetail!!.allocationAmount, 0.0)
    }

    /** Saving an edit of a stored invoice again: its line keeps when and by whom it was created. */
    @Test
    fun prepareInvoiceDetails_edit_keepsTheLinesCreation() {
        val created = Date(1600000000000L)
        val stored = line(20000.0, 1.0)
        stored.invoiceDetail!!.apply { createdDate = created; createdBy = "First Cashier" }
        val data = SAInvoiceData(saInvoice = SAInvoice().apply { refID = "r-edit"; editMode = EditMode.EDIT.value },
            listDetailAll = arrayListOf(stored))

        SAInvoiceBL.getInstance().prepareInvoiceDetails(data)

        assertEquals(created, stored.invoiceDetail!!.createdDate)
        assertEquals("First Cashier", stored.invoiceDetail!!.createdBy)
    }

    /** A promotion whose dates ended five days ago is refused, though it names no weekday. */
    @Test
    fun validatePromotion_datesPassed_invalidTime() {
        val day = 24 * 3600 * 1000L
        val promotion = Promotion().apply {
            promotionID = "KM-old"
            fromDate = Date(System.currentTimeMillis() - 10 * day)
            toDate = Date(System.currentTimeMillis() - 5 * day)
        }

        assertEquals(PromotionValidationResult.ERROR_INVALID_TIME,
            PromotionManager.validatePromotion(SAInvoice(), listOf(line(10000.0, 1.0)), promotion))
    }

    /**
     * An invoice promotion of 10% with no value condition, picked for a cart of 300,000 whose lines
     * carry 10,000 of their own discounts: the rate comes off the net 290,000, so 29,000.
     */
    @Test
    fun invoicePromotionRate_withoutCondition_isTakenOffTheNetAmount() {
        val invoice = SAInvoice().apply {
            totalItemAmount = 300000.0
            totalItemDiscountAmount = 10000.0
        }
        val promotion = Promotion().apply {
            promotionID = "KM-NET"
            discountRate = 10.0
        }

        PromotionManager.setPromotionToInvoiceData(promotion, SAInvoiceData(saInvoice = invoice))

        assertEquals(29000.0, invoice.discountAmount, 0.001)
    }
}
