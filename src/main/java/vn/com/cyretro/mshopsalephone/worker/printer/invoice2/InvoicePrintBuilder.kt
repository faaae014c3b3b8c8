/*
 * Turns one invoice's print data into an ordered list of printable entries: a title item,
 * label/value reference lines, one wrapper per sold item, and summary rows for amounts, payments
 * and customer debt. Both public builders deep-copy the input through Gson, then fill one shared
 * ArrayList in a fixed order: header lines, item wrappers, summary lines, then finishLines. The
 * summary builders first tally payments by type and detail rows by item type into local totals,
 * then emit rows in a fixed sequence. Labels come from AppResourceManager or ResourceUtils and
 * options from AppSession. The list is typed Any and also holds plain String separator entries.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import androidx.annotation.StringRes
import app.database.dl.SAInvoiceReceiptReferenceDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DescriptionCode
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Discount
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceTitleItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Holds no state of its own: every builder takes its data as parameters, and the only shared
 * inputs are the string resources and the AppSession option values read while lines are built.
 */
object InvoicePrintBuilder {

    /**
     * Builds the full sales printout. It is the only entry point that passes the e-commerce
     * mapping and order on to the summary. Any exception thrown while building is caught below, so
     * the caller gets either a complete list or an empty one, never a partial list.
     */
    fun buildPrintLines(
        printData: PrintData,
        customerDebtInfo: CustomerDebtInfo?,
        ecomMapping: EcomMapping?,
        saOrder: SAOrder?
    ): List<Any> {
        return try {
            // deep copy of the print data through JSON
            val json = GsonHelper.getInstance().toJson(printData)
            val type = object : TypeToken<PrintData>() {}.type
            val data = GsonHelper.getInstance().fromJson<PrintData>(json, type)
            val output = ArrayList<Any>()
            // The order of these three calls is the order of the printout. The header title must
            // come first, and the item list begins with its own DefaultHeader entry.
            addHeaderLines(output, data.printSetting, data.saInvoice, data.paymentList)
            addInvoiceDetailWrappers(output, data.invoiceDetails)
            addSummaryLines(
                output,
                data.printSetting,
                data.saInvoice,
                data.invoiceDetails,
                data.paymentList,
                data.saInvoiceCoupon,
                customerDebtInfo,
                ecomMapping,
                saOrder
            )
            output.finishLines()
            output
        } catch (ex: Exception) {
            // Failures are only logged. The partially filled output is dropped, and the caller
            // gets an empty list to detect.
            ExceptionLogger.logException(ex)
            emptyList()
        }
    }

    /**
     * Same pipeline as buildPrintLines, but the summary comes from addDebtSummaryLines. That
     * builder takes no e-commerce mapping or order, so it prints no e-commerce fee or revenue
     * rows, and it appends a shipping-partner amount row at the very end.
     */
    fun buildDebtPrintLines(printData: PrintData, customerDebtInfo: CustomerDebtInfo?): List<Any> {
        return try {
            // deep copy of the print data through JSON
            val json = GsonHelper.getInstance().toJson(printData)
            val type = object : TypeToken<PrintData>() {}.type
            val data = GsonHelper.getInstance().fromJson<PrintData>(json, type)
            val output = ArrayList<Any>()
            addHeaderLines(output, data.printSetting, data.saInvoice, data.paymentList)
            addInvoiceDetailWrappers(output, data.invoiceDetails)
            // Uses the same copied data as the header and item steps, so all three sections
            // describe one consistent snapshot of the invoice.
            addDebtSummaryLines(
                output,
                data.printSetting,
                data.saInvoice,
                data.invoiceDetails,
                data.paymentList,
                data.saInvoiceCoupon,
                customerDebtInfo
            )
            output.finishLines()
            output
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            emptyList()
        }
    }
    private fun ArrayList<Any>.finishLines() {
    }
    /**
     * Appends the invoice title item, then label/value reference lines in print order. Each
     * reference line goes through newReferenceLine, so a null or empty value produces no line at
     * all rather than a label with a blank value. Some lines depend on refType: return invoices
     * get the return-voucher and debt-offset references, and delivery invoices get the reference
     * number with a paper-size-specific label.
     */
    private fun addHeaderLines(
        output: ArrayList<Any>,
        printSetting: PrintSetting,
        saInvoice: SAInvoice,
        payments: List<SAInvoicePayment>
    ) {
        // title
        val invoiceTitle = when (saInvoice.refType) {
            // Sales invoices and delivery invoices share the same large title. Every other
            // refType, including return invoices, falls to the exchange title.
            VoucherType.SAINVOICE.value -> AppResourceManager.getInstance().getString(R.string.title_invoice_big)
            VoucherType.DELIVERY.value -> AppResourceManager.getInstance().getString(R.string.title_invoice_big)
            else -> AppResourceManager.getInstance().getString(R.string.title_invoice_exchange)
        }
        // The COD branch is tested before the plain delivery branch because COD deliveries also
        // match the second condition. Non-delivery invoices get null here, and null becomes an
        // empty string in the title item.
        val invoiceTypeTitle: String? = if (saInvoice.refType == VoucherType.DELIVERY.value && saInvoice.isCOD) {
            AppResourceManager.getInstance().getString(R.string.invoice_title_deliverycod)
        } else if (saInvoice.refType == VoucherType.DELIVERY.value) {
            AppResourceManager.getInstance().getString(R.string.invoice_title_delivery)
        } else {
            null
        }
        val status = InvoiceStatus.fromValue(saInvoice.paymentStatus)
        val showDebitBadge = saInvoice.isDebit
        // With a null refNo the order number is an empty string rather than a formatted label, so
        // the title item always receives a non-null value.
        val orderNumber = saInvoice.refNo?.let { AppResourceManager.getInstance().getFormattedString(R.string.invoice_order_number, it) } ?: ""
        output.add(
            InvoiceTitleItem(
                invoiceTitle,
                status,
                showDebitBadge,
                orderNumber,
                invoiceTypeTitle ?: ""
            )
        )

        // ngày xuống đơn
        newReferenceLine(R.string.invoice_date_print, saInvoice.refDate?.let { DateFormatter.formatDate(it, "dd/MM/yyyy - HH:mm") })
            ?.let(output::add)

        // chứng từ trả hàng
        val returnExchangeRefNo = saInvoice.returnExchangeRefNo
        // Return invoices print the voucher they return against. The branch name is added only
        // when the return came from a different branch. The comparison ignores case, so IDs that
        // differ only in letter case count as the same branch.
        if (saInvoice.refType == VoucherType.RETURN_INVOICE.value) {
            // Kotlin's String?.equals treats two nulls as equal, so a missing branch ID on both
            // sides also counts as the same branch and yields no branch name.
            val returnBranchName = if (!saInvoice.returnExchangeBranchID.equals(saInvoice.branchID, true))
                saInvoice.returnExchangeBranchName
            else
                null// chỉ lấy khi trả chi nhánh khác

            // Without a branch name the reference number is tagged REFERENCE_REF_NO. With a branch
            // name the combined "refNo - branch" text is printed with the default info type
            // instead.
            if (returnBranchName.isNullOrEmpty()) {
                newReferenceLine(R.string.invoice_exchange_ref_no_print, returnExchangeRefNo, InfoType.REFERENCE_REF_NO)
                    ?.let(output::add)
            } else {
                newReferenceLine(R.string.invoice_exchange_ref_no_print, "$returnExchangeRefNo - $returnBranchName")
                    ?.let(output::add)
            }

            // đối trừ công nợ
            val decreaseDebtPayment = payments.firstOrNull { it.paymentType == PaymentType.DECREASE_DEBT.value }
            // Only a return invoice that carries a DECREASE_DEBT payment looks up receipt
            // references. The first such payment is enough to trigger it, and its amount is not
            // used here.
            if (decreaseDebtPayment != null) {
                // A null refID queries with an empty string. Receipts with a null refNo add empty
                // segments to the joined text. If the whole joined text is empty, no line is
                // added.
                val receiptRefNos = SAInvoiceReceiptReferenceDL.getInstance().getReceiptReferences(saInvoice.refID ?: "")
                    .joinToString(", ") { it.refNo ?: "" }
                if (receiptRefNos.isNotEmpty()) {
                    newReferenceLine(
                        R.string.invoice_decrease_debt_invoice_print_shortcut,
                        receiptRefNos,
                        InfoType.REFERENCE_REF_NO
                    )?.let(output::add)
                }
            }
        }

        // Tham chiếu tới chứng từ bán hàng
        if (!saInvoice.referenceRefNo.isNullOrEmpty() && (saInvoice.refType == VoucherType.RETURN_INVOICE.value)) {// hóa đơn trả hàng
            // A return invoice also shows the sales voucher it refers to. Delivery invoices print
            // their reference later, at the end of the header, with a paper-size label.
            newReferenceLine(
                R.string.invoice_generate_invoice_delivery,
                saInvoice.referenceRefNo,
                InfoType.REFERENCE_REF_NO
            )?.let(output::add)
        }

        // tên người chịu nợ
        val orderNetDebitCustomerName = payments.fold(initial = "") { acc, it ->
            when (it.paymentType) {
                // The fold keeps the name from the last DEBIT payment that has one. A null name
                // keeps the earlier value, so for payments named A, null, B the result is B. With
                // no DEBIT payment the result stays the empty initial value.
                PaymentType.DEBIT.value -> it.debitCustomerName ?: acc
                else -> acc
            }
        }

        // Employee, cashier, sales channel and shipper lines each vanish when their value is null
        // or empty, so the header only lists the roles the invoice actually has.
        newReferenceLine(
            R.string.invoice_sales_employee_print,
            saInvoice.employeeName
        )?.let(output::add)

        newReferenceLine(
            R.string.invoice_cashier_print,
            saInvoice.cashierName,
        )?.let(output::add)

        newReferenceLine(
            R.string.ship_info_label_sale_chanel,
            saInvoice.saleChannelName,
        )?.let(output::add)

        newReferenceLine(
            R.string.invoice_shipper_name_print,
            saInvoice.shippingPartnerName,
        )?.let(output::add)

        // khách hàng
        val customerName = saInvoice.customerName
        // When the invoice has no customer name, the debtor name from the DEBIT payments is
        // printed under the customer label instead. If that is also empty, newReferenceLine drops
        // the line.
        if (customerName.isNullOrEmpty()) {
            newReferenceLine(
                R.string.invoice_customer_print,
                orderNetDebitCustomerName
            )?.let(output::add)
        } else {
            newReferenceLine(
                R.string.invoice_customer_print,
                saInvoice.customerName,
            )?.let(output::add)
        }


        newReferenceLine(
            R.string.invoice_phone_number_print,
            saInvoice.customerTel,
        )?.let(output::add)

        // Unlike the order date above, the delivery date is printed without a time part. A null
        // date yields no line.
        newReferenceLine(
            R.string.ship_info_label_ship_date,
            saInvoice.deliveryDate?.let { DateFormatter.formatDate(it, "dd/MM/yyyy") }
        )?.let(output::add)

        // địa chỉ
        newReferenceLine(
            R.string.invoice_address_print,
            saInvoice.deliveryAddress,
        )?.let(output::add)

        // ghi chú
        val invoiceNote = if (saInvoice.description.isNullOrBlank()) (saInvoice.deliveryNote ?: "") else saInvoice.description ?: ""
        // The invoice description wins whenever it has non-blank text. Otherwise the delivery note
        // is used, and if both are missing the empty value suppresses the line.
        newReferenceLine(
            R.string.invoice_delivery_note_print,
           invoiceNote,
        )?.let(output::add)

        // mã tham chiếu của hóa đơn giao hàng
        if (!saInvoice.referenceRefNo.isNullOrEmpty() && saInvoice.refType == VoucherType.DELIVERY.value) {
            // Only delivery invoices with a reference number reach this point. The K58 paper size
            // gets its own label resource, and every other pageType, including null, uses the K80
            // label.
            if (printSetting.pageType?.toInt() == PaperSize.K58.value) {
                newReferenceLine(
                    R.string.invoice_reference_ref_no_print_k58,
                    saInvoice.referenceRefNo,
                    InfoType.REFERENCE_REF_NO
                )?.let(output::add)
            } else {
                newReferenceLine(
                    R.string.invoice_reference_ref_no_print_k80,
                    saInvoice.referenceRefNo,
                    InfoType.REFERENCE_REF_NO
                )?.let(output::add)
            }
        }
    }

    /**
     * Always adds DefaultHeader first, then one SAInvoiceDetailWrapper per top-level detail row
     * that is not marked as deleted. Each wrapper carries its child rows, gathered from the
     * unfiltered detail list by matching parentID to the row's refDetailID. The last entry is
     * flagged lastItem only when it is a wrapper. With no qualifying rows, the last entry is
     * DefaultHeader, the cast fails, and nothing is flagged.
     */
    private fun addInvoiceDetailWrappers(
        output: ArrayList<Any>,
        invoiceDetails: List<SAInvoiceDetail>
    ) {
        output.add(DefaultHeader)
        // Child rows are excluded here so they appear only inside their parent's combo list, not
        // as numbered lines of their own.
        val details = invoiceDetails.filter { it.hasNoParentID() && it.editMode != EditMode.DELETE.value }
        // danh sách các mặt hàng
        details.forEachIndexed { i, it ->
            output.add(SAInvoiceDetailWrapper().apply {
                this.invoiceDetail = it
                // The row number shown before each line, from 1 as the print factory numbers them.
                this.stt = i + 1
                // A new ArrayList is created per wrapper, so later changes to one wrapper's child
                // list do not touch the filtered source or other wrappers.
                this.listChildInCombo = ArrayList(invoiceDetails.filter {sadt -> sadt.parentID == this.invoiceDetail?.refDetailID})
            })
        }
        (output.lastOrNull() as? SAInvoiceDetailWrapper)?.apply { lastItem = true }
    }

    /**
     * First pass: sums payments by type and top-level detail rows by item type into local totals.
     * Second pass: emits rows in a fixed order. That order is item count, return figures, goods
     * amount, return cost, discounts, delivery fee, total plus separator, deposit, return amount,
     * each payment method, debt offset, change, debt, remaining amount, COD, e-commerce figures,
     * and finally the optional customer-debt block. Most rows appear only when their total is
     * non-zero or the invoice state calls for them.
     */
    private fun addSummaryLines(
        output: ArrayList<Any>,
        printSetting: PrintSetting,
        saInvoice: SAInvoice,
        invoiceDetails: List<SAInvoiceDetail>,
        payments: List<SAInvoicePayment>,
        saInvoiceCoupon: SAInvoiceCoupon?,
        customerDebtInfo: CustomerDebtInfo?,
        ecomMapping: EcomMapping?,
        saOrder: SAOrder?
    ) {
        // các loại tiền thoanh toán
        var cashAmount = 0.0
        var transferAmount = 0.0
        var pointAmount = 0.0
        var debitAmount = 0.0
        var debitCustomerName = ""
        var isOtherDebitCustomer = false
        var decreaseDebtAmount = 0.0
        var decreaseDebtCustomerName = ""
        var orderTotalAmount = 0.0
        var returnItemAmount = 0.0
        var returnPromotionAmount = 0.0
        var cardAmount = 0.0
        // Each payment is tested against every type independently. CASH, CARD, TRANSFER, POINT and
        // DEBIT amounts accumulate, while DECREASE_DEBT is assigned, so only the last such
        // payment's amount counts.
        payments.forEach {
            if (it.paymentType == PaymentType.CASH.value) {
                cashAmount += it.amount
            }
            if (it.paymentType == PaymentType.CARD.value) {
                cardAmount += it.amount
            }
            if (it.paymentType == PaymentType.TRANSFER.value) {
                transferAmount += it.amount
            }
            if (it.paymentType == PaymentType.POINT.value) {
                pointAmount += it.amount
            }
            if (it.paymentType == PaymentType.DEBIT.value) {
                debitAmount += it.amount
                // IDs are compared lower-cased with the English locale, so case differences do not
                // matter. A null on only one side counts as different. When several DEBIT payments
                // name other customers, the last one's name is kept.
                if (saInvoice.customerID?.lowercase(Locale.ENGLISH) != it.debitCustomerID?.lowercase(Locale.ENGLISH)) {
                    isOtherDebitCustomer = true
                    debitCustomerName = it.debitCustomerName ?: ""
                }
            }

            if (it.paymentType == PaymentType.DECREASE_DEBT.value) {
                // The debt-offset customer name is filled only when the offset is charged to
                // someone other than the invoice customer. An empty name later prints the label
                // without parentheses.
                decreaseDebtAmount = it.amount
                if (saInvoice.customerID?.lowercase(Locale.ENGLISH) != it.debitCustomerID?.lowercase(Locale.ENGLISH)) {
                    decreaseDebtCustomerName = it.debitCustomerName ?: ""
                }
            }
        }
        // số thừa
        cashAmount += if (saInvoice.changeAmount > 0.0) saInvoice.changeAmount else 0.0

        // hàng bán và hàng trả
        invoiceDetails.forEach { invoiceDetail ->
            if (invoiceDetail.hasNoParentID()) {
                // Only top-level rows count, so combo children do not double the totals. Return
                // rows add their amount to returnItemAmount and their discount plus allocation to
                // returnPromotionAmount, with a null allocation counted as 0. Sold rows add only
                // their amount to orderTotalAmount.
                if (invoiceDetail.refDetailType == ItemType.RETURN_ITEM.value) {
                    returnItemAmount += invoiceDetail.amount ?: 0.0
                    returnPromotionAmount += invoiceDetail.discountAmount + (invoiceDetail.allocationAmount
                        ?: 0.0)
                }
                if (invoiceDetail.refDetailType == ItemType.ITEM.value) {
                    orderTotalAmount += invoiceDetail.amount ?: 0.0
                }
            }

        }
        // A null currency symbol is replaced by an empty string in every amount below, so amounts
        // then print with no symbol.
        val symbolCurrency = AppSession.dbOptionValue?.symbolCurrency

        // tổng mặt hàng
        val productQuantity = sumItemQuantity(invoiceDetails)
        // The item-count heading is skipped when no sold top-level item has a positive quantity,
        // which covers pure return invoices.
        if (productQuantity > 0.0) {
            Heading(NumberFormatter.formatTrimmed(productQuantity)).let(output::add)
        }

        // The return-goods amount is shown only alongside a non-zero return promotion and only
        // when it is negative. The promotion itself is printed as an absolute value, so a
        // promotion total of -20 prints as 20.
        if (returnPromotionAmount != 0.0) {
            if (returnItemAmount < 0.0) {
                newDescriptionLine(
                    R.string.invoice_return_item_amount_print,
                    "${NumberFormatter.formatAmount(returnItemAmount)}${symbolCurrency ?: ""}"
                )?.let(output::add)
            }
            newDescriptionLine(
                R.string.invoice_return_item_promotion_print,
                "${NumberFormatter.formatAmount(abs(returnPromotionAmount))}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // Net return value: for returned goods of -200 with a promotion total of -20, this gives
        // -200 - (-20) = -180, and the line is printed. A result of 0 or more prints nothing.
        val returnItemAmountValue = returnItemAmount - returnPromotionAmount
        if (returnItemAmountValue < 0) {
            newDescriptionLine(
                R.string.invoice_return_item_amount_value_print,
                "${NumberFormatter.formatAmount(returnItemAmountValue)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // hàng bán
        if (orderTotalAmount != saInvoice.totalAmount && orderTotalAmount > 0.0) {
            // The goods subtotal is shown only when it is positive and differs from the invoice
            // total. For example, items summing to 500 on an invoice totalling 450 print 500,
            // while items summing to 450 print no line.
            newDescriptionLine(
                R.string.invoice_money,
                "${NumberFormatter.formatAmount(orderTotalAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // Chi phí trả hàng
        if (saInvoice.returnExchangeAmount > 0.0 && (saInvoice.refType == VoucherType.RETURN_INVOICE.value || saInvoice.refType == VoucherType.DELIVERY.value)) {// chi phí trả hàng
            // The return cost is printed only for return and delivery invoices, and only when the
            // cost is positive.
            newSubtotalLine(
                R.string.invoice_cost_exchange,
                "${NumberFormatter.formatAmount(saInvoice.returnExchangeAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        /**
         * mã giảm giá
         * chiết khấu cuối đơn
         */
        val addCourtPromotionsHelper = CouponPrintAction(saInvoiceCoupon, symbolCurrency, output)
        val addInvoiceDiscountHelper = InvoiceDiscountPrintAction(saInvoice, returnPromotionAmount, symbolCurrency, output, printSetting)

        // The coupon's applyNumber decides which of the two helpers runs first. When the coupon is
        // null, the safe call makes the comparison false and the invoice-discount helper runs
        // first.
        if (saInvoiceCoupon?.applyNumber == PromotionTiming.BEFORE_PROMOTION.value) {
            addCourtPromotionsHelper()
            addInvoiceDiscountHelper()
        } else {
            addInvoiceDiscountHelper()
            addCourtPromotionsHelper()
        }

        // phí giao hàng
        if (saInvoice.deliveryAmount > 0.0) {
            // The delivery fee row appears only for a positive fee. A zero or negative
            // deliveryAmount is left off the printout.
            newPaymentLine(
                R.string.invoice_delivery_fee,
                "${NumberFormatter.formatAmount(saInvoice.deliveryAmount)}${symbolCurrency ?: ""}",
            )?.let(output::add)
        }

        // The K80 paper size uses invoice_total_pay. Any other pageType, including null, uses
        // invoice_total_pay2. The plain String separator is added only together with the total
        // row, directly after it.
        newTotalLine(
            if (printSetting.pageType?.toInt() == PaperSize.K80.value) R.string.invoice_total_pay else R.string.invoice_total_pay2,
            "${NumberFormatter.formatAmount(saInvoice.totalAmount)}${symbolCurrency ?: ""}"
        )?.let {
            output.add(it)
            output.add("dòng ngăn cách")
        }

        // The deposit row is tagged InfoType.DEPOSIT so it can be told apart from the ordinary
        // payment rows.
        if (saInvoice.depositAmount > 0) {
            newPaymentLine(
                R.string.report_in_shift_label_debit,
                "${NumberFormatter.formatAmount(saInvoice.depositAmount)}${symbolCurrency ?: ""}",
                InfoType.DEPOSIT
            )?.let(output::add)
        }

        // số tiền trả hàng
        if (!(saInvoice.exchangeAmount == 0.0 || saInvoice.exchangeAmount == null) && !saInvoice.referenceRefNo.isNullOrEmpty()) {
            // Requires both a non-zero exchange amount and a reference number. The amount is
            // printed as an absolute value, so -30 prints as 30.
            newPaymentLine(
                R.string.delivery_book_label_return_amount,
                "${NumberFormatter.formatAmount(abs(saInvoice.exchangeAmount ?: 0.0))}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // cash
        val totalCashAmount = cashAmount
        // A cash row needs a non-zero cash total, a payment status of DEBIT, PAID, DONE or
        // CANCELED, and a non-COD invoice. cashAmount already includes a positive changeAmount: a
        // cash payment of 80 with change 20 gives 100.
        if (totalCashAmount != 0.0 && (saInvoice.paymentStatus == InvoiceStatus.DEBIT.value || saInvoice.paymentStatus == InvoiceStatus.PAID.value || saInvoice.paymentStatus == InvoiceStatus.DONE.value || saInvoice.paymentStatus == InvoiceStatus.CANCELED.value) && !saInvoice.isCOD
        ) {
            // Without a reference number the cash total is printed as is. With one, a DONE
            // delivery invoice adds exchangeAmount, other DONE invoices and PAID invoices print
            // the plain total, and the rest (DEBIT or CANCELED) add exchangeAmount. For example,
            // cash 100 with exchange -30 on a DEBIT invoice prints 70.
            newPaymentLine(
                R.string.invoice_cash,
                "${NumberFormatter.formatAmount((if (saInvoice.referenceRefNo.isNullOrEmpty()) totalCashAmount else if (saInvoice.paymentStatus == InvoiceStatus.DONE.value && saInvoice.refType == VoucherType.DELIVERY.value) cashAmount + (saInvoice.exchangeAmount ?: 0.0) else if (saInvoice.paymentStatus == InvoiceStatus.DONE.value) totalCashAmount else if (saInvoice.paymentStatus == InvoiceStatus.PAID.value) totalCashAmount else cashAmount + (saInvoice.exchangeAmount ?: 0.0)))}${symbolCurrency ?: ""}"
            )?.let(output::add)

            // tiền thừa
            if (totalCashAmount < 0.0) {
                // A negative cash total adds a label-only row. Its value is an empty string, which
                // newPaymentLine still turns into a line because it checks only for null.
                newPaymentLine(
                    R.string.invoice_change_amount_print2,
                    ""
                )?.let(output::add)
            }
        }

        //điểm thanh toán
        if (pointAmount > 0.0 && saInvoice.usedPoint > 0) {
            // Both a positive point payment and a positive usedPoint count are needed. The label
            // embeds the number of points used, and the value is the money amount those points
            // paid.
            newTextPaymentLine(ResourceUtils.getFormattedString(R.string.invoice_point, NumberFormatter.formatTrimmed(saInvoice.usedPoint.toDouble())),
                "${NumberFormatter.formatAmount(pointAmount)}${symbolCurrency ?: ""}")?.let(output::add)
        }

        //thẻ
        if (cardAmount > 0) {
            newPaymentLine(R.string.invoice_bank_card,
                "${NumberFormatter.formatAmount(cardAmount)}${symbolCurrency ?: ""}")?.let(output::add)
        }

        // Chuyển khoản
        if (transferAmount != 0.0) {
            // The transfer total prints whenever it is non-zero, including negative totals. A
            // negative transfer also gets the same label-only row used for negative cash.
            newPaymentLine(R.string.common_label_transfer, "${NumberFormatter.formatAmount(transferAmount)}${symbolCurrency ?: ""}")?.let(output::add)

            // Chuyển khoản trả lại khách
            if (transferAmount < 0) {
                newPaymentLine(R.string.invoice_change_amount_print2, "")?.let(output::add)
            }
        }

        // bù trừ công nợ
        if (decreaseDebtAmount > 0) {
            // The debt offset is printed only for a positive amount. The debtor name is appended
            // in parentheses only when the offset belongs to a different customer, as found in the
            // payment pass.
            val decreaseDebtLabel = ResourceUtils.getString(R.string.payment_type_decrease_debt).let {
                if (decreaseDebtCustomerName.isNotEmpty()) "$it ($decreaseDebtCustomerName)" else it
            }
            TypedLabel(
                decreaseDebtLabel,
                "${NumberFormatter.formatAmount(decreaseDebtAmount)}${symbolCurrency ?: ""}"
            ).let(output::add)
        }

        // tiền thừa
        val changeAmount = saInvoice.changeAmount
        val invoiceType = saInvoice.refType
        // Change is never printed for delivery invoices and never when it is zero or negative. It
        // is also hidden when debitReductionAmount is set to a non-zero value.
        val displayChangeAmount = (invoiceType != VoucherType.DELIVERY.value && !(changeAmount <= 0.0))
        if ((saInvoice.debitReductionAmount ?: 0.0) == 0.0 && displayChangeAmount) {
            newDescriptionLine(
                R.string.invoice_change_amount_print,
                "${NumberFormatter.formatAmount(changeAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // Khách nợ
        if (debitAmount > 0.0) {
            val debtText = AppResourceManager.getInstance().getString(R.string.take_money_label_debt)
            // The other debtor's name is appended only when the debt belongs to someone else and
            // the invoice itself has a customer ID. An invoice without a customer prints the plain
            // debt label.
            val debtCustomerText = if (isOtherDebitCustomer && !saInvoice.customerID.isNullOrEmpty()) {"$debtText ($debitCustomerName)"} else { debtText }
            DescriptionCode(debtCustomerText, "${NumberFormatter.formatAmount(debitAmount)}${symbolCurrency ?: ""}").let(output::add)
        }

        // còn nợ
        if (!(saInvoice.refType != VoucherType.DELIVERY.value || (!(saInvoice.paymentStatus == InvoiceStatus.DELIVERING.value && !saInvoice.referenceRefNo.isNullOrEmpty() && !saInvoice.isCOD && saInvoice.remainAmount != 0.0) && (saInvoice.paymentStatus == InvoiceStatus.DONE.value || saInvoice.isCOD || saInvoice.paymentStatus == InvoiceStatus.CANCELED.value || saInvoice.remainAmount <= 0.0 || saInvoice.isCOD)))) {
            // Reached only for delivery invoices that fall into one of two cases. The first is
            // DELIVERING, with a reference number, not COD and a non-zero remainder. The second is
            // not DONE, not CANCELED, not COD, and a remainder above 0.
            newPaymentLine(
                R.string.delivery_invoice_detail_label_remain_amount,
                "${NumberFormatter.formatAmount(saInvoice.remainAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // Tiền thu hộ (COD)
        if (saInvoice.isCOD) {
            // COD invoices always print this row. The value is the received amount once COD has
            // been collected, and the remaining amount before that.
            newPaymentLine(
                R.string.invoice_label_cod,
                "${NumberFormatter.formatAmount(if (saInvoice.isReceiveCOD) saInvoice.receiveAmount else saInvoice.remainAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // E-commerce fees and revenue data
        if (ecomMapping != null) {
            // Ecom fees
            newPaymentLine(
                R.string.order_detail_ecom_fee2,
                "${NumberFormatter.formatAmount(ecomMapping.ecomTotalServiceFee ?: 0.0)}${symbolCurrency ?: ""}"
            )?.let(output::add)
            // Ecom revenue
            newPaymentLine(
                R.string.order_detail_ecom_revenue,
                "${NumberFormatter.formatAmount(ecomMapping.ecomShopAmount ?: 0.0)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // công nợ khách
        if (AppSession.dbOptionValue?.isPresentCustomerDebtOnBill == true && customerDebtInfo != null) {
            // dòng ngăn cách
            output.add("dòng ngăn cách")
            // chịu nợ với kahchs hàng khác khách hàng mua
            var beforeDebtItemText: DescriptionCode? = null
            // The customer-debt block runs only when the shop option is on and debt info was
            // supplied. It starts with its own separator. If the debt was charged to another
            // customer, that debtor and the debit total are listed first.
            if (isOtherDebitCustomer) {
                val debtFormat = AppResourceManager.getInstance().getFormattedString(R.string.print_invoice_format_debt_info, debitCustomerName)
                val debitCustomerLine = DescriptionCode(
                    debtFormat,
                    "${NumberFormatter.formatAmount(debitAmount)}${symbolCurrency ?: ""}"
                )
                output.add(debitCustomerLine)
            }
            // A null debt amount counts as 0. In that case the before-invoice line is skipped and
            // beforeDebtItemText stays null.
            val customerDebtAmount = customerDebtInfo.debtAmount ?: 0.0
            if (customerDebtAmount > 0) {
                // Công nợ trước hoá đơn
                newDescriptionLine(R.string.print_invoice_label_before_debt, "${NumberFormatter.formatAmount(customerDebtAmount)}${symbolCurrency ?: ""}")?.let {
                    beforeDebtItemText = it
                    output.add(it)
                }
            }
            if (debitAmount > 0) {
                // Tăng công nợ
                newSubtotalLine(
                    R.string.print_invoice_label_increment_debt,
                    "${NumberFormatter.formatAmount(debitAmount)}${symbolCurrency ?: ""}"
                )?.let(output::add)
            }
            // công nợ khách
            val afterDebt = customerDebtAmount + debitAmount - decreaseDebtAmount
            // Example: prior debt 500, new debit 200, offset 100 gives 600, which is printed. A
            // zero result prints only when the prior debt equals the offset: prior 100, debit 0,
            // offset 100 prints 0. A negative result prints nothing.
            if (afterDebt > 0 || ((afterDebt == 0.0) && (customerDebtAmount == decreaseDebtAmount))) {
                // công nợ sau hóa đơn
                newSubtotalLine(
                    R.string.print_invoice_label_after_debt,
                    "${NumberFormatter.formatAmount(afterDebt)}${symbolCurrency ?: ""}"
                )?.let(output::add)
            }

            // khách bù trù công nợ
            if (debitAmount == decreaseDebtAmount && (debitAmount == 0.0) && beforeDebtItemText != null) {
                // When there is neither new debit nor offset, the after-invoice line already
                // repeats the prior debt. The earlier before-invoice line is then removed by
                // identity, so with prior debt 300 only the 300 after-invoice line remains.
                output.remove(beforeDebtItemText!!)
            }
        }
    }

    /**
     * Follows addSummaryLines step for step with the same tallies, conditions and row order. There
     * are three differences: the coupon and discount rows come from the Task helpers instead of
     * the Action helpers, no e-commerce rows are printed, and a shipping-partner amount row is
     * appended after the customer-debt block.
     */
    private fun addDebtSummaryLines(
        output: ArrayList<Any>,
        printSetting: PrintSetting,
        saInvoice: SAInvoice,
        invoiceDetails: List<SAInvoiceDetail>,
        payments: List<SAInvoicePayment>,
        saInvoiceCoupon: SAInvoiceCoupon?,
        customerDebtInfo: CustomerDebtInfo?
    ) {
        // các loại tiền thoanh toán
        var cashAmount = 0.0
        var transferAmount = 0.0
        var pointAmount = 0.0
        var debitAmount = 0.0
        var debitCustomerName = ""
        var isOtherDebitCustomer = false
        var decreaseDebtAmount = 0.0
        var decreaseDebtCustomerName = ""
        var orderTotalAmount = 0.0
        var returnItemAmount = 0.0
        var returnPromotionAmount = 0.0
        var cardAmount = 0.0
        payments.forEach {
            if (it.paymentType == PaymentType.CASH.value) {
                cashAmount += it.amount
            }
            if (it.paymentType == PaymentType.CARD.value) {
                cardAmount += it.amount
            }
            if (it.paymentType == PaymentType.TRANSFER.value) {
                transferAmount += it.amount
            }
            if (it.paymentType == PaymentType.POINT.value) {
                pointAmount += it.amount
            }
            if (it.paymentType == PaymentType.DEBIT.value) {
                debitAmount += it.amount
                if (saInvoice.customerID?.lowercase(Locale.ENGLISH) != it.debitCustomerID?.lowercase(Locale.ENGLISH)) {
                    isOtherDebitCustomer = true
                    debitCustomerName = it.debitCustomerName ?: ""
                }
            }

            if (it.paymentType == PaymentType.DECREASE_DEBT.value) {
                decreaseDebtAmount = it.amount
                if (saInvoice.customerID?.lowercase(Locale.ENGLISH) != it.debitCustomerID?.lowercase(Locale.ENGLISH)) {
                    decreaseDebtCustomerName = it.debitCustomerName ?: ""
                }
            }
        }
        // số thừa
        cashAmount += if (saInvoice.changeAmount > 0.0) saInvoice.changeAmount else 0.0

        // hàng bán và hàng trả
        invoiceDetails.forEach { invoiceDetail ->
            if (invoiceDetail.hasNoParentID()) {
                if (invoiceDetail.refDetailType == ItemType.RETURN_ITEM.value) {
                    returnItemAmount += invoiceDetail.amount ?: 0.0
                    returnPromotionAmount += invoiceDetail.discountAmount + (invoiceDetail.allocationAmount
                        ?: 0.0)
                }
                if (invoiceDetail.refDetailType == ItemType.ITEM.value) {
                    orderTotalAmount += invoiceDetail.amount ?: 0.0
                }
            }

        }
        val symbolCurrency = AppSession.dbOptionValue?.symbolCurrency

        // tổng mặt hàng
        val productQuantity = sumItemQuantity(invoiceDetails)
        if (productQuantity > 0.0) {
            Heading(NumberFormatter.formatTrimmed(productQuantity)).let(output::add)
        }

        if (returnPromotionAmount != 0.0) {
            if (returnItemAmount < 0.0) {
                newDescriptionLine(
                    R.string.invoice_return_item_amount_print,
                    "${NumberFormatter.formatAmount(returnItemAmount)}${symbolCurrency ?: ""}"
                )?.let(output::add)
            }
            newDescriptionLine(
                R.string.invoice_return_item_promotion_print,
                "${NumberFormatter.formatAmount(abs(returnPromotionAmount))}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        val returnItemAmountValue = returnItemAmount - returnPromotionAmount
        if (returnItemAmountValue < 0) {
            newDescriptionLine(
                R.string.invoice_return_item_amount_value_print,
                "${NumberFormatter.formatAmount(returnItemAmountValue)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // hàng bán
        if (orderTotalAmount != saInvoice.totalAmount && orderTotalAmount > 0.0) {
            newDescriptionLine(
                R.string.invoice_money,
                "${NumberFormatter.formatAmount(orderTotalAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // Chi phí trả hàng
        if (saInvoice.returnExchangeAmount > 0.0 && (saInvoice.refType == VoucherType.RETURN_INVOICE.value || saInvoice.refType == VoucherType.DELIVERY.value)) {// chi phí trả hàng
            newSubtotalLine(
                R.string.invoice_cost_exchange,
                "${NumberFormatter.formatAmount(saInvoice.returnExchangeAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        /**
         * mã giảm giá
         * chiết khấu cuối đơn
         */
        val addCourtPromotionsHelper = CouponPrintTask(saInvoiceCoupon, symbolCurrency, output)
        val addInvoiceDiscountHelper = InvoiceDiscountPrintTask(saInvoice, returnPromotionAmount, symbolCurrency, output, printSetting)

        // As in the sales summary, the coupon's applyNumber only decides which helper is invoked
        // first. A null coupon leads to the invoice-discount helper running first.
        if (saInvoiceCoupon?.applyNumber == PromotionTiming.BEFORE_PROMOTION.value) {
            addCourtPromotionsHelper()
            addInvoiceDiscountHelper()
        } else {
            addInvoiceDiscountHelper()
            addCourtPromotionsHelper()
        }

        // phí giao hàng
        if (saInvoice.deliveryAmount > 0.0) {
            newPaymentLine(
                R.string.invoice_delivery_fee,
                "${NumberFormatter.formatAmount(saInvoice.deliveryAmount)}${symbolCurrency ?: ""}",
            )?.let(output::add)
        }

        newTotalLine(
            if (printSetting.pageType?.toInt() == PaperSize.K80.value) R.string.invoice_total_pay else R.string.invoice_total_pay2,
            "${NumberFormatter.formatAmount(saInvoice.totalAmount)}${symbolCurrency ?: ""}"
        )?.let {
            output.add(it)
            output.add("dòng ngăn cách")
        }

        if (saInvoice.depositAmount > 0) {
            newPaymentLine(
                R.string.report_in_shift_label_debit,
                "${NumberFormatter.formatAmount(saInvoice.depositAmount)}${symbolCurrency ?: ""}",
                InfoType.DEPOSIT
            )?.let(output::add)
        }

        // số tiền trả hàng
        if (!(saInvoice.exchangeAmount == 0.0 || saInvoice.exchangeAmount == null) && !saInvoice.referenceRefNo.isNullOrEmpty()) {
            newPaymentLine(
                R.string.delivery_book_label_return_amount,
                "${NumberFormatter.formatAmount(abs(saInvoice.exchangeAmount ?: 0.0))}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // cash
        val totalCashAmount = cashAmount
        if (totalCashAmount != 0.0 && (saInvoice.paymentStatus == InvoiceStatus.DEBIT.value || saInvoice.paymentStatus == InvoiceStatus.PAID.value || saInvoice.paymentStatus == InvoiceStatus.DONE.value || saInvoice.paymentStatus == InvoiceStatus.CANCELED.value) && !saInvoice.isCOD
        ) {
            newPaymentLine(
                R.string.invoice_cash,
                "${NumberFormatter.formatAmount((if (saInvoice.referenceRefNo.isNullOrEmpty()) totalCashAmount else if (saInvoice.paymentStatus == InvoiceStatus.DONE.value && saInvoice.refType == VoucherType.DELIVERY.value) cashAmount + (saInvoice.exchangeAmount ?: 0.0) else if (saInvoice.paymentStatus == InvoiceStatus.DONE.value) totalCashAmount else if (saInvoice.paymentStatus == InvoiceStatus.PAID.value) totalCashAmount else cashAmount + (saInvoice.exchangeAmount ?: 0.0)))}${symbolCurrency ?: ""}"
            )?.let(output::add)

            // tiền thừa
            if (totalCashAmount < 0.0) {
                newPaymentLine(
                    R.string.invoice_change_amount_print2,
                    ""
                )?.let(output::add)
            }
        }

        //điểm thanh toán
        if (pointAmount > 0.0 && saInvoice.usedPoint > 0) {
            newTextPaymentLine(ResourceUtils.getFormattedString(R.string.invoice_point, NumberFormatter.formatTrimmed(saInvoice.usedPoint.toDouble())),
                "${NumberFormatter.formatAmount(pointAmount)}${symbolCurrency ?: ""}")?.let(output::add)
        }

        //thẻ
        if (cardAmount > 0) {
            newPaymentLine(R.string.invoice_bank_card,
                "${NumberFormatter.formatAmount(cardAmount)}${symbolCurrency ?: ""}")?.let(output::add)
        }

        // Chuyển khoản
        if (transferAmount != 0.0) {
            newPaymentLine(R.string.common_label_transfer, "${NumberFormatter.formatAmount(transferAmount)}${symbolCurrency ?: ""}")?.let(output::add)

            // Chuyển khoản trả lại khách
            if (transferAmount < 0) {
                newPaymentLine(R.string.invoice_change_amount_print2, "")?.let(output::add)
            }
        }

        // bù trừ công nợ
        if (decreaseDebtAmount > 0) {
            val decreaseDebtLabel = ResourceUtils.getString(R.string.payment_type_decrease_debt).let {
                if (decreaseDebtCustomerName.isNotEmpty()) "$it ($decreaseDebtCustomerName)" else it
            }
            TypedLabel(
                decreaseDebtLabel,
                "${NumberFormatter.formatAmount(decreaseDebtAmount)}${symbolCurrency ?: ""}"
            ).let(output::add)
        }

        // tiền thừa
        val changeAmount = saInvoice.changeAmount
        val invoiceType = saInvoice.refType
        val displayChangeAmount = (invoiceType != VoucherType.DELIVERY.value && !(changeAmount <= 0.0))
        if ((saInvoice.debitReductionAmount ?: 0.0) == 0.0 && displayChangeAmount) {
            newDescriptionLine(
                R.string.invoice_change_amount_print,
                "${NumberFormatter.formatAmount(changeAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // Khách nợ
        if (debitAmount > 0.0) {
            val debtText = AppResourceManager.getInstance().getString(R.string.take_money_label_debt)
            val debtCustomerText = if (isOtherDebitCustomer && !saInvoice.customerID.isNullOrEmpty()) {"$debtText ($debitCustomerName)"} else { debtText }
            DescriptionCode(debtCustomerText, "${NumberFormatter.formatAmount(debitAmount)}${symbolCurrency ?: ""}").let(output::add)
        }

        // còn nợ
        if (!(saInvoice.refType != VoucherType.DELIVERY.value || (!(saInvoice.paymentStatus == InvoiceStatus.DELIVERING.value && !saInvoice.referenceRefNo.isNullOrEmpty() && !saInvoice.isCOD && saInvoice.remainAmount != 0.0) && (saInvoice.paymentStatus == InvoiceStatus.DONE.value || saInvoice.isCOD || saInvoice.paymentStatus == InvoiceStatus.CANCELED.value || saInvoice.remainAmount <= 0.0 || saInvoice.isCOD)))) {
            newPaymentLine(
                R.string.delivery_invoice_detail_label_remain_amount,
                "${NumberFormatter.formatAmount(saInvoice.remainAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // Tiền thu hộ (COD)
        if (saInvoice.isCOD) {
            newPaymentLine(
                R.string.invoice_label_cod,
                "${NumberFormatter.formatAmount(if (saInvoice.isReceiveCOD) saInvoice.receiveAmount else saInvoice.remainAmount)}${symbolCurrency ?: ""}"
            )?.let(output::add)
        }

        // công nợ khách
        if (AppSession.dbOptionValue?.isPresentCustomerDebtOnBill == true && customerDebtInfo != null) {
            // dòng ngăn cách
            output.add("dòng ngăn cách")
            // chịu nợ với kahchs hàng khác khách hàng mua
            var beforeDebtItemText: DescriptionCode? = null
            if (isOtherDebitCustomer) {
                val debtFormat = AppResourceManager.getInstance().getFormattedString(R.string.print_invoice_format_debt_info, debitCustomerName)
                val debitCustomerLine = DescriptionCode(
                    debtFormat,
                    "${NumberFormatter.formatAmount(debitAmount)}${symbolCurrency ?: ""}"
                )
                output.add(debitCustomerLine)
            }
            val customerDebtAmount = customerDebtInfo.debtAmount ?: 0.0
            if (customerDebtAmount > 0) {
                // Công nợ trước hoá đơn
                newDescriptionLine(R.string.print_invoice_label_before_debt, "${NumberFormatter.formatAmount(customerDebtAmount)}${symbolCurrency ?: ""}")?.let {
                    beforeDebtItemText = it
                    output.add(it)
                }
            }
            if (debitAmount > 0) {
                // Tăng công nợ
                newSubtotalLine(
                    R.string.print_invoice_label_increment_debt,
                    "${NumberFormatter.formatAmount(debitAmount)}${symbolCurrency ?: ""}"
                )?.let(output::add)
            }
            // công nợ khách
            val afterDebt = customerDebtAmount + debitAmount - decreaseDebtAmount
            if (afterDebt > 0 || ((afterDebt == 0.0) && (customerDebtAmount == decreaseDebtAmount))) {
                // công nợ sau hóa đơn
                newSubtotalLine(
                    R.string.print_invoice_label_after_debt,
                    "${NumberFormatter.formatAmount(afterDebt)}${symbolCurrency ?: ""}"
                )?.let(output::add)
            }

            // khách bù trù công nợ
            if (debitAmount == decreaseDebtAmount && (debitAmount == 0.0) && beforeDebtItemText != null) {
                output.remove(beforeDebtItemText!!)
            }
        }

        // This is the last entry of the debt printout, added after the optional debt block. Any
        // non-zero partner amount qualifies, including a negative one. Unlike the other rows it is
        // a Discount that takes the raw Double, not a formatted string with a currency symbol.
        if (saInvoice.shippingPartnerAmount != 0.0) {
            output.add(
                Discount(
                    ResourceUtils.getString(R.string.order_info_partner_amount),
                    saInvoice.shippingPartnerAmount
                )
            )
        }
    }

    /**
     * Counts only top-level ITEM rows, so return rows and combo children are left out. A null
     * quantity counts as 0. For example, sold quantities 2 and 1.5 plus a returned 1 give 3.5.
     */
    fun sumItemQuantity(details: List<SAInvoiceDetail>): Double =
        details.filter { it.refDetailType == ItemType.ITEM.value && it.hasNoParentID() }
            .sumOf { it.quantity ?: 0.0 }

    /**
     * Takes an already built label instead of a resource ID, for labels that need formatting. Like
     * the other builders, it returns null only when the value is null.
     */
    private fun newTextPaymentLine(
        label: String,
        amount: String?,
        infoType: InfoType = InfoType.NONE
    ): TypedLabel? {
        return amount?.let {
            TypedLabel(label, it, infoType)
        }
    }
    /**
     * This and the builders below look up the label, then return null only for a null value. An
     * empty string still yields a row, which the label-only change rows rely on.
     */
    internal fun newPaymentLine(
        @StringRes labelRes: Int,
        amount: String?,
        infoType: InfoType = InfoType.NONE
    ): TypedLabel? {
        val label = AppResourceManager.getInstance().getString(labelRes)
        return amount?.let {
            TypedLabel(label, it, infoType)
        }
    }

    /**
     * Produces a DescriptionCode. The customer-debt block keeps the returned instance so it can
     * later remove that exact object from the output.
     */
    private fun newDescriptionLine(
        @StringRes labelRes: Int,
        value: String?,
        infoType: InfoType = InfoType.NONE
    ): DescriptionCode? {
        val label = AppResourceManager.getInstance().getString(labelRes)
        return value?.let {
            DescriptionCode(label, it, infoType)
        }
    }

    /**
     * Same contract as newPaymentLine, but produces a Reference entry. It is used for the return
     * cost and the debt increase and after-debt rows.
     */
    private fun newSubtotalLine(
        @StringRes labelRes: Int,
        value: String?,
        infoType: InfoType = InfoType.NONE
    ): Reference? {
        val label = AppResourceManager.getInstance().getString(labelRes)
        return value?.let { Reference(label, it, infoType) }
    }


    /**
     * Produces the TextPair used for the invoice total. It is public, like newPaymentLine's
     * internal visibility allows outside use within the module.
     */
    fun newTotalLine(
        @StringRes labelRes: Int,
        value: String?,
        infoType: InfoType = InfoType.NONE
    ): TextPair? {
        val label = AppResourceManager.getInstance().getString(labelRes)
        return value?.let { TextPair(label, it, infoType) }
    }

    private fun newReferenceLine(
        @StringRes labelRes: Int,
        value: String?,
        infoType: InfoType = InfoType.NONE
    ): ItemLine? {
        val label = AppResourceManager.getInstance().getString(labelRes)
        // Unlike the other builders, this one also treats an empty string as absent, so header
        // fields with blank values produce no line at all.
        return value?.let { if (it.isEmpty()) null else ItemLine(label, it, infoType) }
    }
}
