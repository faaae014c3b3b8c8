/*
 * Fills the promotion summary of an A5 invoice from the numeric fields of a PageLayout. left is
 * the total, top the item promotion, right and bottom the invoice promotion amount and percent,
 * width and height the coupon amount and percent, and size the promotion timing. Each optional row
 * is hidden when its amount is not positive. When the timing is BEFORE_PROMOTION and both invoice
 * promotion and coupon are present, the two rows trade labels and amounts.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.PageLayout
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler

/**
 * Invoice promotion summary item
 */
class InvoicePromotionItem(private val printSetting: PrintSetting) :
    ItemRenderer<PageLayout>() {

    override val layoutId: Int
        get() = R.layout.item_a5_invoice_promotion

    /**
     * All eight label and value views share the body size, so every row prints at one size.
     */
    private fun applyStyles(view: View) {
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvTotalPromotion), printSetting)      // Tổng CTKM
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvTotalPromotionValue), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvPromotionItem), printSetting)        // Promotion item name
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvPromotionItemValue), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvPromotionInvoice), printSetting)     // Promotion invoice name
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvPromotionInvoiceValue), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvCoupon), printSetting)               // Coupon
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvCouponValue), printSetting)
    }

    public override fun bindView(view: View, data: PageLayout) {
        applyStyles(view)

        val tvTotalPromotionValue = view.findViewById<TextView>(ViewIds.tvTotalPromotionValue)
        tvTotalPromotionValue.text = NumberFormatter.formatWithUnit(data.left, true)

        val llPromotionItem = view.findViewById<LinearLayout>(ViewIds.llPromotionItem)
        // The item row shows only for a positive data.top; zero or a negative value hides it,
        // though its value text is still set below.
        llPromotionItem.visibility =
            if (data.top > 0.0) View.VISIBLE else View.GONE

        val tvPromotionItemValue = view.findViewById<TextView>(ViewIds.tvPromotionItemValue)
        tvPromotionItemValue.text = NumberFormatter.formatWithUnit(data.top, true)

        var tvPromotionInvoiceText: CharSequence? = null
        var tvCouponText: CharSequence? = null

        // Working copies of the two amounts, swapped below together with the labels so each row
        // keeps a matching label and amount.
        var promotionInvoice = data.right
        var coupon = data.width

        // A label is built only for a positive amount. It is the promotion label, a space, and the
        // percent from data.bottom formatted through label_common_percent, so it is never empty
        // once built; the coupon label takes its percent from data.height.
        if (data.right > 0.0) {
            tvPromotionInvoiceText =
                "${ResourceUtils.getString2(R.string.invoice_a5_format_promotion_invoice)} " +
                        "${ResourceUtils.getFormattedString(
                            R.string.label_common_percent,
                            NumberFormatter.formatPrice(data.bottom)
                        )}"
        }

        if (data.width > 0.0) {
            tvCouponText =
                "${ResourceUtils.getString2(R.string.invoice_a5_format_coupon)} " +
                        "${ResourceUtils.getFormattedString(
                            R.string.label_common_percent,
                            NumberFormatter.formatPrice(data.height)
                        )}"
        }

        // For right = 50000, bottom = 10, width = 20000 and height = 5 under BEFORE_PROMOTION, the
        // invoice row then shows the coupon label with 5 and the amount 20000. The coupon row
        // shows the invoice label with 10 and 50000.
        if (PromotionTiming.BEFORE_PROMOTION == data.size &&
            !tvPromotionInvoiceText.isNullOrEmpty() &&
            !tvCouponText.isNullOrEmpty()
        ) {
            val temp = tvPromotionInvoiceText
            tvPromotionInvoiceText = tvCouponText
            tvCouponText = temp

            // also evaluates coupon first, then its block copies the old promotionInvoice into
            // coupon, and the old coupon is returned into promotionInvoice, swapping the two in
            // one line.
            promotionInvoice = coupon.also { coupon = promotionInvoice }
        }

        val llPromotionInvoice = view.findViewById<LinearLayout>(ViewIds.llPromotionInvoice)
        llPromotionInvoice.visibility =
            if (!tvPromotionInvoiceText.isNullOrEmpty()) View.VISIBLE else View.GONE

        val llCoupon1 = view.findViewById<LinearLayout>(ViewIds.llCoupon)
        llCoupon1.visibility =
            if (!tvCouponText.isNullOrEmpty()) View.VISIBLE else View.GONE

        // These checks set the same two rows again from the raw amounts. A label exists exactly
        // when its amount is positive, and the swap needs both, so the outcome matches the checks
        // above.
        val llPromotionInvoice1 = view.findViewById<LinearLayout>(ViewIds.llPromotionInvoice)
        llPromotionInvoice1.visibility =
            if (data.right > 0.0) View.VISIBLE else View.GONE

        val llCoupon = view.findViewById<LinearLayout>(ViewIds.llCoupon)
        llCoupon.visibility =
            if (data.width > 0.0) View.VISIBLE else View.GONE

        val tvPromotionInvoice = view.findViewById<TextView>(ViewIds.tvPromotionInvoice)
        tvPromotionInvoice.text = tvPromotionInvoiceText

        val tvPromotionInvoiceValue =
            view.findViewById<TextView>(ViewIds.tvPromotionInvoiceValue)
        tvPromotionInvoiceValue.text =
            NumberFormatter.formatWithUnit(promotionInvoice, true)

        val tvCoupon = view.findViewById<TextView>(ViewIds.tvCoupon)
        tvCoupon.text = tvCouponText

        val tvCouponValue = view.findViewById<TextView>(ViewIds.tvCouponValue)
        tvCouponValue.text = NumberFormatter.formatWithUnit(coupon, true)
    }
}
