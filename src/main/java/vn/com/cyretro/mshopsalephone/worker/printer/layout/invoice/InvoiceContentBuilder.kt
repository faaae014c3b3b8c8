/*
 * Turns an invoice into lists of layout objects for the printer to render. wrapInvoiceDetails
 * numbers the visible top-level item lines and attaches their combo children. buildHeaderRows
 * makes a shop banner, with an optional scaled logo and delivery code, followed by up to three
 * two-column rows of customer and document data. buildTotalRows sums payments by type and item
 * amounts, then emits money rows in a fixed order, a note group, an optional amount-in-words entry
 * and an optional debt offset. The methods share no state; besides their arguments they read only
 * session options, string resources and the logo file.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice

import android.graphics.Bitmap
import app.resources.AppResourceManager
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.worker.printer.BitmapFileStore
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.FooterRow
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemGroup
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Money
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ObjectList
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Offset
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Section
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice.InvoiceA5Printer
import vn.com.cyretro.mshopsalephone.worker.printer.model.FontStyle
import vn.com.cyretro.mshopsalephone.worker.printer.model.PageAlignment
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.model.TextRole
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

object InvoiceContentBuilder {

    /**
     * Roots are lines with no parent that are not marked DELETE. For each root, the whole list is
     * scanned again for lines whose parentID equals the root's refDetailID, so the work grows with
     * the square of the list size. Example: A (root), B (child of A), C (deleted root), D (root)
     * gives A with stt 1 and children [B], then D with stt 2, no children, and lastItem set.
     */
    fun wrapInvoiceDetails(details: List<SAInvoiceDetail>): List<Any> {
        val result: MutableList<Any> = ArrayList()
        var stt = 0
        for (detail in details) {
            // A null editMode counts as not deleted. Children are matched on parentID alone, with
            // no edit-mode check.
            if (detail.hasNoParentID() && (detail.editMode == null || detail.editMode != EditMode.DELETE.value)) {
                val wrapper = SAInvoiceDetailWrapper()
                // stt counts only roots that pass the filter, starting at 1, so deleted roots
                // leave no gaps in the numbering.
                wrapper.stt = ++stt
                wrapper.invoiceDetail = detail
                val children: MutableList<SAInvoiceDetail> = ArrayList()
                for (candidate in details) {
                    if (candidate.parentID == detail.refDetailID) {
                        children.add(candidate)
                    }
                }
                wrapper.listChildInCombo = ArrayList(children)
                result.add(wrapper)
            }
        }
        // result holds only wrappers, so the type check serves as a smart cast. On empty input
        // nothing is flagged and an empty list is returned.
        val last = result.lastOrNull()
        if (last is SAInvoiceDetailWrapper) {
            last.lastItem = true
        }
        return result
    }

    // Tiêu đề hóa đơn (Logo, Mã giao hàng, Khách hàng, Ngày, TEL, Số chứng từ, Địa chỉ, Thu ngân)
    fun buildHeaderRows(setting: PrintSetting, invoice: SAInvoice): List<Any> {
        // The banner goes first, then each two-column row that createRow returns non-null, in this
        // order: customer/date, tel/ref no, address/cashier.
        val headerRows: MutableList<Any> = ArrayList()
        val title = setting.templateSetting.shopName
        val subtitle = setting.templateSetting.shopDescriptions

        val filePath = setting.templateSetting.logo
        var bitmap: Bitmap? = null
        // The logo is used only when a path is set and BitmapFileStore returns a bitmap. Otherwise
        // the banner gets a null image. The final false turns off filtering when scaling to the
        // configured width and height.
        if (filePath != null) {
            val loaded = BitmapFileStore.loadBitmap(filePath)
            if (loaded != null) {
                bitmap = Bitmap.createScaledBitmap(
                    loaded,
                    setting.templateSetting.logoWidth,
                    setting.templateSetting.logoHeight,
                    false
                )
            }
        }

        val deliveryCode = AppResourceManager.getInstance()
            .getString(R.string.title_delivery_big)
        // The delivery label is always fetched, but the code text stays empty unless DELIVERY_CODE
        // is enabled. A null deliveryCode also prints as empty.
        var deliveryTitle = ""
        if (setting.hasOptions(ReceiptField.DELIVERY_CODE)) {
            deliveryTitle = invoice.deliveryCode ?: ""
        }
        val footerRow = FooterRow(
            title, subtitle, bitmap, deliveryCode, deliveryTitle
        )
        headerRows.add(footerRow)

        // The printed date is the moment of printing, not a date read from the invoice. PAID_TIME
        // only adds hours and minutes to it.
        val formatDate = if (setting.hasOptions(ReceiptField.PAID_TIME))
            "dd/MM/yyyy - HH:mm"
        else
            "dd/MM/yyyy"
        val dateStr = DateFormatter.format(Date(), formatDate)
        val customerRow = InvoiceA5Printer.createRow(
            R.string.invoice_a5_header_customer,
            invoice.recipientName,
            R.string.invoice_a5_header_date,
            dateStr
        )
        if (customerRow != null) headerRows.add(customerRow)

        val telRow = InvoiceA5Printer.createRow(
            R.string.invoice_a5_header_tel,
            invoice.recipientTel,
            R.string.invoice_a5_header_refno,
            invoice.refNo
        )
        if (telRow != null) headerRows.add(telRow)

        val addressRow = InvoiceA5Printer.createRow(
            R.string.invoice_a5_header_address,
            invoice.deliveryAddress,
            R.string.invoice_a5_header_cashier,
            invoice.cashierName
        )
        if (addressRow != null) headerRows.add(addressRow)

        return headerRows
    }

    // Thông tin thanh toán (Tiền hàng, Khuyến mại, Coupon, Phí ship, Tổng thanh toán, Công nợ...)
    fun buildTotalRows(
        setting: PrintSetting,
        invoice: SAInvoice,
        invoiceDetails: List<SAInvoiceDetail>,
        invoicePayments: List<SAInvoicePayment>,
        invoiceCoupon: SAInvoiceCoupon?,
        customerDebtInfo: CustomerDebtInfo?,
        saOrder: SAOrder?,
        ecomMapping: EcomMapping?
    ): List<Any> {
        // Money paid with loyalty points is summed over every POINT payment. It is shown later
        // next to invoice.usedPoint.
        var loyaltyPAID = 0.0
        for (payment in invoicePayments) {
            if (payment.paymentType == PaymentType.POINT.value) {
                loyaltyPAID += payment.amount
            }
        }

        val rows: MutableList<SplitSection> = ArrayList()
        var firstRowAmount = 0.0
        // The goods subtotal counts only top-level lines of type ITEM, so combo children are not
        // added twice. A null amount counts as 0.
        for (detail in invoiceDetails) {
            if (detail.hasNoParentID() &&
                (detail.refDetailType != null && detail.refDetailType == ItemType.ITEM.value)
            ) {
                firstRowAmount += detail.amount ?: 0.0
            }
        }

        var customerInvoiceDebt = 0.0
        var depositAmount = 0.0
        // DEBIT payments are summed. For DECREASE_DEBT each match overwrites depositAmount, so the
        // last such payment in the list is the value kept.
        for (payment in invoicePayments) {
            if (payment.paymentType == PaymentType.DEBIT.value) {
                customerInvoiceDebt += payment.amount
            }
            if (payment.paymentType == PaymentType.DECREASE_DEBT.value) {
                depositAmount = payment.amount
            }
        }

        val symbolCurrency = AppSession.dbOptionValue.symbolCurrency
        // The currency symbol is appended with no separator, and is left off when the session
        // option is null.
        val formatWithUnit: (Double) -> String = { amount ->
            "${NumberFormatter.formatAmount(amount)}${symbolCurrency ?: ""}"
        }

        // The subtotal row is always the first row, even when it is 0.
        rows.add(
            SplitSection(
                ResourceUtils.getString2(R.string.invoice_money),
                formatWithUnit(firstRowAmount),
                Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
                Section(FontStyle.Bold, TextRole.Body, PageAlignment.END)
            )
        )

        val promotionAmount = invoice.totalItemDiscountAmount + invoice.discountAmount
        // The percentage is guarded against a zero subtotal. Example: subtotal 200000, item
        // discounts 10000 and invoice discount 20000 give a promotion of 30000, so percent is 15
        // and the label ends in "%".
        val percent = if (firstRowAmount != 0.0) (promotionAmount / firstRowAmount) * 100 else 0.0
        if (promotionAmount > 0) {
            rows.add(
                SplitSection(
                    ResourceUtils.getFormattedString(
                        R.string.delivery_invoice_detail_label_promotion_amount,
                        NumberFormatter.formatPrice(percent)
                    ) + "%",
                    formatWithUnit(promotionAmount),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
        }

        // A missing coupon or a null coupon discount becomes 0, so no coupon row is added.
        val discountCoupon = NumberFormatter.firstNonNull(
            if (invoiceCoupon != null) invoiceCoupon.invoiceDiscountAmount else null, 0.0
        )
        if (discountCoupon > 0) {
            val promotionCouponRow = SplitSection(
                ResourceUtils.getFormattedString(
                    R.string.invoice_coupon, 
                    StringUtils.nullToEmpty(invoiceCoupon?.couponCode)
                ),
                NumberFormatter.formatWithUnit(discountCoupon, true),
                Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
            )
            val promotionTiming = PromotionTiming.fromValue(invoiceCoupon?.applyNumber)
            // When the coupon applies before the promotion, it is inserted just above the
            // promotion row, which is last at this point, giving subtotal, coupon, promotion. The
            // promotionAmount check matters: without a promotion row, index size-1 would put the
            // coupon above the subtotal.
            if (promotionTiming === PromotionTiming.BEFORE_PROMOTION && promotionAmount > 0) {
                rows.add(rows.size - 1, promotionCouponRow)
            } else {
                rows.add(promotionCouponRow)
            }
        }
        // The delivery fee follows the coupon and promotion rows and is shown only when positive.
        if (invoice.deliveryAmount > 0) {
            rows.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_delivery_fee),
                    formatWithUnit(invoice.deliveryAmount),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
        }

        // The total is taken as stored on the invoice and is not recomputed from the rows above
        // it.
        val finalTotal = invoice.totalAmount
        rows.add(
            SplitSection(
                ResourceUtils.getString2(R.string.invoice_total_pay),
                formatWithUnit(finalTotal),
                Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
                Section(FontStyle.Bold, TextRole.Body, PageAlignment.END)
            )
        )

        // This row shows the invoice's own depositAmount field, not the local value read from
        // DECREASE_DEBT payments.
        if (invoice.depositAmount > 0) {
            rows.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.report_in_shift_label_debit),
                    formatWithUnit(invoice.depositAmount),
                    Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Bold, TextRole.Body, PageAlignment.END)
                )
            )
        }
        if (loyaltyPAID > 0) {
            rows.add(
                SplitSection(
                    ResourceUtils.getFormattedString(R.string.invoice_point, NumberFormatter.formatTrimmed(invoice.usedPoint)),
                    formatWithUnit(loyaltyPAID),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
        }

        // The new debt row shows the sum of this invoice's DEBIT payments.
        if (customerInvoiceDebt > 0) {
            rows.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.take_debt_label_title),
                    formatWithUnit(customerInvoiceDebt),
                    Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Bold, TextRole.Body, PageAlignment.END)
                )
            )
        }

        val remainStr = if (invoice.isCOD) {
            ResourceUtils.getString2(R.string.invoice_label_cod)
        } else {
            ResourceUtils.getString2(R.string.delivery_invoice_detail_label_remain_amount)
        }
        var totalRemain: Double
        // For COD invoices where the money is received, receiveAmount is shown instead of
        // remainAmount.
        if (invoice.isReceiveCOD) {
            totalRemain = invoice.receiveAmount
        } else {
            totalRemain = invoice.remainAmount
        }
        // For Shopee or Sendo orders that have a mapping with a non-null customer amount, that
        // amount replaces the remaining value. This affects both this row and the amount in words.
        if (ecomMapping != null && saOrder != null &&
            (saOrder.oCMChannelID == OrderChannel.SHOPEE.channelID || 
             saOrder.oCMChannelID == OrderChannel.SENDO.channelID)) {
            val ecomCustomerAmount = ecomMapping.ecomCustomerAmount
            if (ecomCustomerAmount != null) {
                totalRemain = ecomCustomerAmount.toDouble()
            }
        }

        // Zero or negative remaining amounts print no row.
        if (totalRemain > 0) {
            rows.add(
                SplitSection(
                    remainStr,
                    formatWithUnit(totalRemain),
                    Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Bold, TextRole.Body, PageAlignment.END)
                )
            )
        }
        val mSection: MutableList<Any> = ArrayList()
        // A non-blank description takes priority over deliveryNote. With DELIVERY_NOTE off, the
        // note is empty.
        var deliveryNote = ""
        if (setting.hasOptions(ReceiptField.DELIVERY_NOTE)) {
            deliveryNote = if (!invoice.description.isNullOrBlank()) {
                invoice.description ?: ""
            } else {
                invoice.deliveryNote ?: ""
            }
        }
        // Every money row built above travels inside this single group, together with the note.
        mSection.add(ItemGroup(deliveryNote, rows))
        // The amount in words uses the remaining amount when it is positive. Otherwise, if the
        // whole total went to debt, it uses the debt with the flag set to true. Example: total
        // 500000, all paid as DEBIT and nothing remaining, gives Money(500000, true). The debt
        // check compares the doubles for exact equality.
        if (setting.hasOptions(ReceiptField.READ_MONEY)) {
            if (totalRemain > 0) {
                mSection.add(Money(totalRemain, false))
            } else if (customerInvoiceDebt == finalTotal) {
                mSection.add(Money(customerInvoiceDebt, true))
            }
        }
        // The closing debt is opening plus new debt minus the DECREASE_DEBT amount. Example:
        // 1000000 + 300000 - 200000 = 1100000. A null opening debt counts as 0.
        if (AppSession.dbOptionValue.isPresentCustomerDebtOnBill && customerDebtInfo != null) {
            val openingDebt: Double = customerDebtInfo.debtAmount ?: 0.0
            mSection.add(
                Offset(
                    openingDebt, customerInvoiceDebt, depositAmount,
                    openingDebt + customerInvoiceDebt - depositAmount
                )
            )
        }
        // Callers get a one-element list holding every section in order.
        return mutableListOf<Any>(ObjectList(mSection))
    }


}
