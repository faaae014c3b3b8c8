/*
 * When invoked, writes a coupon's code and discount as a labelled row into the caller's lines
 * list, then writes its promotion name on an indented row beneath it. Both rows are skipped when
 * the coupon is null, the code or promotion name is empty, or the discount is not above zero.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel
import app.util.NumberFormatter
import app.resources.AppResourceManager

internal class CouponPrintTask(
    private val coupon: SAInvoiceCoupon?,
    private val amountSuffix: String?,
    private val lines: ArrayList<Any>,
) : () -> Unit {
    override fun invoke() {
        this.addCouponLines()
    }

    private fun addCouponLines() {
        // All three tests must pass together. For example, a code and promotion name with a
        // discount of 0.0 still adds no rows.
        if (this.coupon?.couponCode.isNullOrEmpty() == false && (this.coupon?.invoiceDiscountAmount ?: 0.0) > 0.0 && this.coupon?.promotionName.isNullOrEmpty() == false) {
            this.lines.add(
                TypedLabel(
                    name = String.format(
                        AppResourceManager.instance.getString(R.string.invoice_coupon),
                        this.coupon?.couponCode ?: ""
                    ),
                    label = "${this.coupon?.invoiceDiscountAmount?.let { NumberFormatter.formatAmount(it) }}${this.amountSuffix ?: ""}"
                )
            )
            this.lines.add(
                Reference(
                    code = "   ${this.coupon?.promotionName}",
                    name = ""
                )
            )
        }
    }
}
