/*
 * Builds the ordered row lists for an A5 invoice printout: a header block, numbered item rows, a
 * money summary, promotion names and a return summary. Each builder starts an empty list and walks
 * the invoice, its detail lines and its payments, appending section objects in printed order. Rows
 * whose value is empty are dropped, mostly through createRow returning null. The object keeps no
 * state of its own, but results also depend on print-setting options, session option values and
 * string resources read during each call. buildSummary calls addFooter last, so footer lines
 * always close the summary list.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice

import android.graphics.Bitmap
import androidx.annotation.StringRes
import java.util.Locale
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.BitmapFileStore
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Box
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.CouponLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EditableText
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.PageLayout
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Quantity
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ReceiptSections
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Section
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SectionPair
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TitledSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.model.FontStyle
import vn.com.cyretro.mshopsalephone.worker.printer.model.PageAlignment
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.model.TextRole
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import app.database.dl.SAInvoiceReceiptReferenceDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils

/**
 * Stateless singleton. Every builder allocates and returns its own list, and only addFooter
 * appends to a list passed in by the caller.
 */
object InvoiceA5Printer {

    /**
     * Returns the header list in this fixed order: the shop header item, then optional rows for
     * ref no/date, return exchange ref, decrease-debt receipts, delivery reference, staff,
     * customer, member level/delivery date, channel, shipper, address, note and reference ref no.
     * The list is mutable so callers can append more items.
     */
    fun buildInvoiceHeader(printSetting: PrintSetting, item: SAInvoice, paymentList: List<SAInvoicePayment>): MutableList<Any> {
        val pages = mutableListOf<Any>()
        // Sale and delivery vouchers share the big invoice title. Every other refType, return
        // invoices included, falls to the exchange title.
        val headerTitle =
            when (item.refType) {
                VoucherType.SAINVOICE.value -> AppResourceManager.getInstance().getString(R.string.title_invoice_big)
                VoucherType.DELIVERY.value -> AppResourceManager.getInstance().getString(R.string.title_invoice_big)
                else -> AppResourceManager.getInstance().getString(R.string.title_invoice_exchange)
            }

        // Only delivery vouchers get a subtitle. The COD check must stay first because the plain
        // delivery branch also matches COD deliveries.
        val subTitle =
            when {
                item.refType == VoucherType.DELIVERY.value && item.isCOD ->
                    AppResourceManager.getInstance().getString(R.string.invoice_title_deliverycod)

                item.refType == VoucherType.DELIVERY.value ->
                    AppResourceManager.getInstance().getString(R.string.invoice_title_delivery)

                else -> null
            }

        // The logo is loaded only when a path is set. If loading yields null, the scaling step is
        // skipped and the header gets no logo. Scaling uses the template width and height with
        // filtering turned off.
        val logoBitmap =
            printSetting.templateSetting.logo
                ?.let { BitmapFileStore.loadBitmap(it) }
                ?.let { bitmap ->
                    Bitmap.createScaledBitmap(
                        bitmap,
                        printSetting.templateSetting.logoWidth,
                        printSetting.templateSetting.logoHeight,
                        false
                    )
                }

        // The header item is always the first element of the list, so callers can rely on index 0
        // being the shop header.
        pages.add(
            InvoiceHeaderItem(
                printSetting.templateSetting.shopName,
                printSetting.templateSetting.shopDescriptions,
                logoBitmap,
                headerTitle,
                subTitle
            )
        )

        // A null refDate stays null, and the right-hand date then drops from the row. The
        // PAID_TIME option switches the pattern to include hours and minutes after a dash.
        val refDate = item.refDate?.let { refDate ->
            DateFormatter.format(
                refDate,
                formatString
                =
                    if (printSetting.hasOptions(
                            ReceiptField.PAID_TIME
                        )
                    )
                        "dd/MM/yyyy - HH:mm"
                    else "dd/MM/yyyy"
            )
        }
        // Two-column row with ref no on the left and date on the right. The fifth and sixth
        // arguments make both the left label and the left value bold, while the right side keeps
        // createRow's defaults. If refNo is empty the whole row is dropped, even when a date
        // exists.
        createRow(
            R.string.invoice_a5_header_refno,
            item.refNo,
            R.string.invoice_date,
            refDate,
            Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
            Section(
                FontStyle.Bold,
                TextRole.Body,
                PageAlignment.START
            )
        )?.let { pages.add(it) }

        /**
         * Mã xuất trả
         */
        val returnExchangeRefNo = item.returnExchangeRefNo
        // Starts as an empty string, so the plain ref-no row is chosen unless the branch check
        // below assigns a name.
        var returnBranchName: String? = ""
        if (item.refType == VoucherType.RETURN_INVOICE.value) {
            // The branch IDs are compared ignoring case. The branch name is appended only when the
            // return came from another branch, for example "RefNo - BranchName".
            if (!item.returnExchangeBranchID.equals(
                    item.branchID, true
                )
            ) {
                returnBranchName = item.returnExchangeBranchName
            }
            if (returnBranchName.isNullOrEmpty()) {
                createRow(R.string.invoice_a5_exchange_refno, returnExchangeRefNo)?.let { pages.add(it) }
            } else {
                createRow(R.string.invoice_a5_exchange_refno, "$returnExchangeRefNo - $returnBranchName")?.let {
                    pages.add(it)
                }
            }
            /**
             * Tách bù trừ hai chiều
             */
            val decreaseDebtPayment =
                paymentList.firstOrNull { payment -> payment.paymentType == PaymentType.DECREASE_DEBT.value }
            // Receipt references are read only when a DECREASE_DEBT payment exists. A null refID
            // queries with an empty string, and a null refNo joins as an empty piece, with ", " as
            // the separator.
            if (decreaseDebtPayment != null) {
                val returnExchangeInvoiceRefs =
                    SAInvoiceReceiptReferenceDL
                        .getInstance()
                        .getReceiptReferences(item.refID ?: "")
                        .joinToString(", ") { it.refNo ?: "" }
                // An empty joined string means no references were found (or a single one had no
                // refNo), so no row is added.
                if (returnExchangeInvoiceRefs.isNotEmpty()) {
                    createRow(R.string.invoice_a5_decrease_debt_invoice, returnExchangeInvoiceRefs)?.let { pages.add(it) }
                }
            }
        }
        /**
         * xuất hóa đơn giao hàng
         */
        val referenceRefNo = item.referenceRefNo
        // This delivery-reference row is printed only for return invoices. Delivery vouchers print
        // referenceRefNo under a different label at the end of the header, so the value appears at
        // most once.
        if (referenceRefNo.isNullOrEmpty().not() && item.refType == VoucherType.RETURN_INVOICE.value) {
            createRow(R.string.invoice_a5_generate_invoice_delivery, referenceRefNo)?.let { pages.add(it) }
        }
        /**
         * Người bán hàng
         * Nhân viên phục vụ
         */
        if (printSetting.hasOptions(ReceiptField.EMPLOYEE)) {
            // With the EMPLOYEE option, the employee is on the left and the cashier on the right.
            // An empty employee name makes createRow return null, so the cashier is dropped as
            // well.
            createRow(
                R.string.invoice_a5_header_employee,
                item.employeeName,
                R.string.invoice_a5_header_cashier,
                item.cashierName,
            )?.let { pages.add(it) }
        } else {
            // Without the EMPLOYEE option, only the cashier row is printed, and only if the name
            // is non-empty.
            createRow(R.string.invoice_a5_header_cashier, item.cashierName)?.let { pages.add(it) }
        }
        /**
         * Khách hàng thanh toán theo công nợ
         */
        if (printSetting.hasOptions(ReceiptField.CUSTOMER_INFO)) {
            // The name on the invoice wins. Otherwise it falls back to the debit customer on the
            // payments.
            var customerName: String? = null
            if (item.customerName.isNullOrEmpty().not()) {
                customerName = item.customerName
            } else {
                // The lambda parameter shadows the invoice named item. Every DEBIT payment with a
                // non-null name overwrites the previous one, so the last such payment wins.
                paymentList.forEach { item ->
                    if (item.paymentType == PaymentType.DEBIT.value) {
                        item.debitCustomerName?.let {
                            customerName = it
                        }
                    }
                }
            }
            // The customer name decides whether the row exists. With no name, the phone number is
            // not printed either.
            createRow(
                R.string.invoice_a5_header_customer_abb,
                customerName,
                R.string.invoice_a5_header_tel_abb,
                item.customerTel,
            )?.let { pages.add(it) }
        }
        /**
         * Loại hội viên
         * Ngày giao hàng
         */
        val memberName = item.memberLevelName
        // The delivery date is formatted for every voucher type. It is shown only if the
        // member-level row survives.
        val deliveryDate =
            DateFormatter.format(
                item.deliveryDate,
                "dd/MM/yyyy"
            )
        // Member level is on the left and delivery date on the right. An empty member level drops
        // the delivery date too.
        createRow(
            R.string.print_invoice_member_level,
            memberName,
            R.string.invoice_a5_header_delivery_date,
            deliveryDate
        )?.let { pages.add(it) }
        /**
         * Kênh bán
         */
        val channelName = item.saleChannelName
        // An empty channel name skips the row; createRow would drop it as well.
        if (channelName.isNullOrEmpty().not()) {
            createRow(R.string.invoice_a5_header_sale_chanel, channelName)?.let { pages.add(it) }
        }
        /**
         * Tên đối tác vận chuyển
         */
        val shippingName = item.shippingPartnerName
        // The shipper row appears only when a shipping partner name is present.
        if (shippingName.isNullOrEmpty().not()) {
            createRow(R.string.invoice_a5_header_shipper_name, shippingName)?.let { pages.add(it) }
        }
        /**
         * Địa chỉ khách hàng
         */
        if (printSetting.hasOptions(ReceiptField.CUSTOMER_ADDRESS)) {
            // Deliveries print the stored delivery address. All other types rebuild the address
            // from the customer record.
            if (item.refType == VoucherType.DELIVERY.value) {
                val address = item.deliveryAddress
                if (address.isNullOrEmpty().not()) {
                    createRow(R.string.invoice_a5_header_address_abb, item.deliveryAddress)?.let { pages.add(it) }
                }
            } else {
                // A failing customer lookup or address build is only logged. The address row is
                // then omitted and the rest of the header is still returned.
                try {
                    // A null customerID is looked up as an empty string. A null result adds
                    // nothing.
                    CustomerBL.getInstance().findCustomer(item.customerID ?: "")?.let { customer ->
                        val address = SaleBusinessUtils.buildCustomerAddress(customer = customer)
                        createRow(R.string.invoice_a5_header_address_abb, address)?.let { pages.add(it) }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
        /**
         * Ghi chú
         */
        val note =
            when {
                // Ưu tiên lấy description
                item.description.isNullOrBlank().not() -> item.description
                // Nếu description rỗng, kiểm tra thêm cờ hiển thị
                printSetting.hasOptions(ReceiptField.DELIVERY_NOTE) -> item.deliveryNote
                // Không có gì để in
                else -> ""
            }
        // Description wins unless it is null or blank, so whitespace-only text falls through. Next
        // comes deliveryNote when its option is on, and the final empty string makes createRow
        // drop the row.
        createRow(R.string.invoice_a5_header_note, note)?.let { pages.add(it) }
        /**
         * Mã tham chiếu
         */
        when (item.refType) {
            // For deliveries, the reference ref no is printed as the last header row.
            VoucherType.DELIVERY.value -> {
                if (referenceRefNo.isNullOrEmpty().not()) {
                    createRow(R.string.invoice_a5_reference_ref_no, referenceRefNo)?.let { pages.add(it) }
                }
            }

        }
        // The list holds InvoiceHeaderItem, ReceiptSections and SectionPair objects, all typed as
        // Any.
        return pages
    }

    /**
     * Hàm tạo sẵn 1 section dạng:
     * [HEADER]: [content]         [HEADER_END]: [content_end]
     * Các tham số:
     * - headerRes: Key của title bên trái
     * - content: Nội dung bên trái
     * - headerEndRes: Key của title bên phải
     * - contentEnd: Nội dung content bên phải
     * - sectionStart: section dành cho nội dung của [HEADER]
     * - contentSectionStart: section dành cho nội dung của [CONTENT]
     * - headerSectionEnd: section dành cho nội dung của [HEADER_END]
     * - contentSectionEnd: section dành cho nội dung của [CONTENT_END]
     * Một vài lưu ý:
     * - Trả về null nếu content rỗng
     * - Nếu contentEnd rỗng thì chỉ tạo section bên trái
     */
    fun createRow(@StringRes headerRes: Int, content: String?, @StringRes headerEndRes: Int = 0, contentEnd: String? = null,
                  sectionStart: Section = Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
                  contentSectionStart: Section = Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                  headerSectionEnd: Section = Section(FontStyle.Bold, TextRole.Body, PageAlignment.START),
                  contentSectionEnd: Section = Section(FontStyle.Regular, TextRole.Body, PageAlignment.START)): Any? {
        // An empty left value returns null, which callers drop through ?.let. This means a
        // right-hand column is never printed on its own, and headerEndRes (default 0) is resolved
        // only when contentEnd is non-empty.
        if (content.isNullOrEmpty()) return null
        // With no right-hand value, a single ReceiptSections is returned instead of a pair.
        if (contentEnd.isNullOrEmpty()) return ReceiptSections(ResourceUtils.getString2(headerRes),content, sectionStart,contentSectionStart)
        // Both columns are present, so each side is wrapped in its own ReceiptSections with its
        // own label and value styles.
        return SectionPair(
            ReceiptSections(ResourceUtils.getString2(headerRes),content, sectionStart, contentSectionStart),
            ReceiptSections(ResourceUtils.getString2(headerEndRes),contentEnd, headerSectionEnd, contentSectionEnd)
        )
    }

    /**
     * Returns one wrapper per printable top-level line, followed by an optional total-quantity
     * item. The final wrapper is flagged as lastItem after the loop; an empty result leaves
     * nothing to flag, and the Quantity item added later does not move the flag.
     */
    fun buildDetailRows(
        printSetting: PrintSetting,
        invoiceDetails: List<SAInvoiceDetail>
    ): List<Any> {

        /**
         * Tạo sẵn danh sách cần in
         */
        val pages = mutableListOf<Any>()

        // Running row number. It increases only for lines that are actually added.
        var index = 0
        // Only lines without a parent become rows, and their children ride inside the wrapper.
        // Example: A (top), B (child of A), C (top, DELETE), D (top) give A numbered 1 carrying B,
        // and D numbered 2.
        invoiceDetails.forEach { item ->
            if (item.hasNoParentID()) {
                // A null editMode counts as a kept line. Only lines marked DELETE are skipped.
                if (item.editMode == null || item.editMode != EditMode.DELETE.value) {
                    pages.add(
                        SAInvoiceDetailWrapper().apply {
                            // Pre-increment makes numbering start at 1.
                            stt = ++index
                            invoiceDetail = item
                            // Children are gathered from the whole detail list by matching
                            // parentID to this line's refDetailID, copied into a new ArrayList.
                            listChildInCombo = ArrayList(
                                invoiceDetails.filter { it.parentID == item.refDetailID }
                            )
                        }
                    )
                }
            }
        }
        (pages.lastOrNull() as? SAInvoiceDetailWrapper)?.lastItem = true
        /**
         * Tổng số lượng
         */
        if (printSetting.hasOptions(ReceiptField.TOTAL_QUANTITY)) {
            // The full detail list is passed to the helper. A non-positive sum adds no quantity
            // row.
            val quantity = InvoicePrintHelper.sumItemQuantity(invoiceDetails)
            if (quantity > 0) {
                pages.add(Quantity(quantity))
            }
        }
        return pages
    }

    /**
     * Returns summary rows in printed order: goods total, discounts, fees, grand total, separator,
     * tender lines, change, debt, remaining, COD, customer debt box, points and footer. Payment
     * sums from the loop below drive most of the optional rows.
     */
    fun buildSummary(
        printSetting: PrintSetting,
        item: SAInvoice,
        invoiceDetails: List<SAInvoiceDetail>,
        paymentList: List<SAInvoicePayment>,
        saCouponInfo: SAInvoiceCoupon?,
        customerDebtInfo: CustomerDebtInfo?,
        invoiceOrder: SAOrder?,
        ecomMapping: EcomMapping?
    ): List<Any> {
        val pages = mutableListOf<Any>()

        /**
         * Tổng tiền hàng
         */
        var totalItemAmount = 0.0
        // The goods total counts only top-level ITEM lines. A null amount counts as zero.
        invoiceDetails.forEach { model ->
            if (model.hasNoParentID() && model.refDetailType == ItemType.ITEM.value) {
                totalItemAmount += model.amount ?: 0.0
            }
        }

        /**
         * Công nợ
         * Chênh lệch
         * Không trả đủ nợ
         * Hoàn lại tiền dư
         */
        var cashAmount = 0.0
        var transferAmount = 0.0
        var cardAmount = 0.0
        var pointAmount = 0.0
        var debtAmount = 0.0
        var paymentDebtAmount = 0.0
        var paymentDebtName = ""
        var paymentDecreaseDebtName = ""
        var diffDebt = false

        // Each payment type is summed into its own total. DEBIT also records whether the debit
        // customer differs from the invoice customer, and the last differing name is kept.
        for (payment in paymentList) {
            if (payment.paymentType == PaymentType.CASH.value) {
                cashAmount += payment.amount
            }
            if (payment.paymentType == PaymentType.CARD.value) {
                cardAmount += payment.amount
            }
            if (payment.paymentType == PaymentType.TRANSFER.value) {
                transferAmount += payment.amount
            }
            if (payment.paymentType == PaymentType.POINT.value) {
                pointAmount += payment.amount
            }
            if (payment.paymentType == PaymentType.DEBIT.value) {
                debtAmount += payment.amount

                // Lowercasing with an English locale makes the ID comparison ignore case without
                // device-locale effects. Two null IDs compare equal, while null against a value
                // counts as different.
                val invoiceCustomerID = item.customerID?.lowercase(Locale.ENGLISH)
                val paymentCustomerID = payment.debitCustomerID?.lowercase(Locale.ENGLISH)

                if (invoiceCustomerID != paymentCustomerID) {
                    paymentDebtName = payment.debitCustomerName ?: ""
                    diffDebt = true
                }
            }
            if (payment.paymentType == PaymentType.DECREASE_DEBT.value) {
                // The amount is assigned, not added, so with several DECREASE_DEBT payments the
                // last one's amount is printed.
                paymentDebtAmount = payment.amount

                val invoiceCustomerID = item.customerID?.lowercase(Locale.ENGLISH)
                val paymentCustomerID = payment.debitCustomerID?.lowercase(Locale.ENGLISH)

                if (invoiceCustomerID != paymentCustomerID) {
                    paymentDecreaseDebtName = payment.debitCustomerName ?: ""
                }
            }
        }

        // Positive change is added back to cash. Example: a cash payment of 80 with change 20
        // prints a cash line of 100.
        if (item.changeAmount > 0) {
            cashAmount += item.changeAmount
        }

        // A null currency symbol is replaced by an empty string at each use in this method.
        val symBolCurrency = AppSession.dbOptionValue.symbolCurrency

        /**
         * Tổng tiền hàng
         */
        if (totalItemAmount != item.totalAmount && totalItemAmount > 0) {
            // The goods-total row is shown only when it is positive and differs exactly (as a
            // double) from the invoice total. Otherwise the grand total alone is enough.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_money),
                    code = NumberFormatter.formatAmount(totalItemAmount).plus(symBolCurrency ?: ""),
                    left = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.START),
                    right = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.END)
                )
            )
        }

        /**
         * CTKM
         */
        val totalDiscount =
            item.totalItemDiscountAmount +
                item.discountAmount +
                NumberFormatter.firstNonNull(saCouponInfo?.invoiceDiscountAmount, 0.0)
        // Total discount = item discounts + invoice discount + coupon discount, with a null coupon
        // counting as zero. Example: 5 + 10 + 0 = 15 adds the block. Each part is passed in its
        // named slot (top, right, bottom, width, height, size) for the layout item to print.
        if (totalDiscount > 0) {
            pages.add(
                PageLayout(
                    totalDiscount,
                    top = item.totalItemDiscountAmount,
                    right = item.discountAmount,
                    bottom = item.discountRate,
                    width = NumberFormatter.firstNonNull(saCouponInfo?.invoiceDiscountAmount, 0.0),
                    height = NumberFormatter.firstNonNull(saCouponInfo?.discountPercent, 0.0),
                    size = PromotionTiming.fromValue(saCouponInfo?.applyNumber)
                )
            )
        }

        /**
         * Phí giao hàng
         */

        if (item.deliveryAmount > 0) {
            // The delivery fee row appears only for a positive fee, in italics.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_delivery_fee),
                    NumberFormatter.formatAmount(item.deliveryAmount).plus(symBolCurrency ?: ""),
                    Section(FontStyle.Italic, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Italic, TextRole.Body, PageAlignment.END)
                )
            )
        }

        /**
         * Chi phí trả hàng
         */
        if (item.returnExchangeAmount > 0 && (item.refType == VoucherType.RETURN_INVOICE.value || item.refType == VoucherType.DELIVERY.value)) {
            // The return cost row is limited to return invoices and deliveries with a positive
            // return/exchange amount.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_cost_exchange),
                    NumberFormatter.formatAmount(item.returnExchangeAmount).plus(symBolCurrency ?: ""),
                    Section(FontStyle.Italic, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Italic, TextRole.Body, PageAlignment.END)
                )
            )
        }

        /**
         * Thanh toán
         */
        pages.add(
            SplitSection(
                ResourceUtils.getString2(R.string.invoice_total_pay),
                NumberFormatter.formatAmount(item.totalAmount).plus(symBolCurrency ?: ""),
                Section(FontStyle.Bold, TextRole.Title, PageAlignment.START),
                Section(FontStyle.Bold, TextRole.Title, PageAlignment.END)
            )
        )

        // After the always-present grand-total row, a plain string item is added as the separator
        // entry between totals and tender lines.
        pages.add("Dòng ngăn cách")

        /**
         * Tiền cọc
         */
        if (item.depositAmount > 0.0) {
            // A deposit row is added only when depositAmount is positive.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.report_in_shift_label_debit),
                    code = NumberFormatter.formatAmount(item.depositAmount).plus(symBolCurrency ?: ""),
                    left = Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    right = Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
        }

        /**
         * Điểm
         */
        if (pointAmount > 0) {
            // The label is formatted with the invoice's used points, and the amount is the summed
            // POINT payments.
            pages.add(
                SplitSection(
                    ResourceUtils.getFormattedString(
                        R.string.invoice_point,
                        NumberFormatter.formatTrimmed(item.usedPoint.toDouble()),
                    ),
                    code = NumberFormatter.formatAmount(pointAmount).plus(symBolCurrency ?: ""),
                    left = Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    right = Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
        }

        /**
         * ket qua chip
         */
        if (cardAmount > 0) {
            // The card row sums all CARD payments and appears only when positive.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_bank_card),
                    code = NumberFormatter.formatAmount(cardAmount).plus(symBolCurrency ?: ""),
                    left = Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    right = Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
        }

        /**
         * Khách hàng đã trả là
         */
        if (cashAmount != 0.0 &&
            (
                item.paymentStatus == InvoiceStatus.DEBIT.value ||
                    item.paymentStatus == InvoiceStatus.PAID.value ||
                    item.paymentStatus == InvoiceStatus.DONE.value ||
                    item.paymentStatus == InvoiceStatus.CANCELED.value
            )
        ) {
            // The cash row is skipped for COD invoices and for statuses outside the four listed.
            // The when is ordered: a delivery that is DONE with a reference adds exchangeAmount,
            // any other DONE or PAID with a reference prints cash alone, and other referenced
            // statuses add exchangeAmount. Example: cash 100, exchange -30, reference set, status
            // DEBIT gives 70.
            if (!item.isCOD) {
                cashAmount.also { amount ->
                    val paidAmount =
                        when {
                            !item.referenceRefNo.isNullOrEmpty() &&
                                item.paymentStatus == InvoiceStatus.DONE.value &&
                                item.refType == VoucherType.DELIVERY.value ->
                                amount + (item.exchangeAmount ?: 0.0)

                            !item.referenceRefNo.isNullOrEmpty() &&
                                item.paymentStatus == InvoiceStatus.DONE.value ->
                                amount

                            !item.referenceRefNo.isNullOrEmpty() &&
                                item.paymentStatus == InvoiceStatus.PAID.value ->
                                amount

                            !item.referenceRefNo.isNullOrEmpty() ->
                                amount + (item.exchangeAmount ?: 0.0)

                            else -> amount
                        }

                    pages.add(
                        SplitSection(
                            ResourceUtils.getString2(R.string.invoice_cash),
                            code = NumberFormatter.formatAmount(paidAmount).plus(symBolCurrency ?: ""),
                            left = Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                            right = Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                        )
                    )

                    // The negative check uses the cash total itself, not the adjusted paid amount,
                    // and adds a change-notice title line below.
                    if (amount < 0) {
                        pages.add(
                            TitledSection(
                                ResourceUtils.getString2(R.string.invoice_change_amount_print2),
                                Section(FontStyle.Regular, TextRole.Body, PageAlignment.START)
                            )
                        )
                    }
                }
            }
        }

        // A non-zero exchange amount on an invoice with a reference prints its absolute value.
        // Example: -30 prints 30.
        if (item.exchangeAmount != null && item.exchangeAmount != 0.0) {
            // Báo trả tiền cho khách của giao hàng GH...
            if (item.referenceRefNo.isNullOrEmpty().not()) {
                pages.add(
                    SplitSection(
                        ResourceUtils.getString2(R.string.delivery_book_label_return_amount),
                        NumberFormatter.formatAmount(kotlin.math.abs(item.exchangeAmount ?: 0.0)).plus(symBolCurrency ?: ""),
                        Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                        Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                    )
                )
            }
        }

        /**
         * Khách hàng trả bằng Chuyển khoản
         */

        if (transferAmount != 0.0) {
            // The transfer row appears for any non-zero total, including negative ones.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.common_label_transfer),
                    code = NumberFormatter.formatAmount(transferAmount).plus(symBolCurrency ?: ""),
                    left = Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    right = Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
            // A negative transfer total also adds the same change-notice title used for cash.
            if (transferAmount < 0) {
                pages.add(
                    TitledSection(
                        ResourceUtils.getString2(R.string.invoice_change_amount_print2),
                        Section(FontStyle.Regular, TextRole.Body, PageAlignment.START)
                    )
                )
            }
        }

        // The decrease-debt label gets the other customer's name in parentheses only when that
        // payment's customer differs from the invoice customer.
        if (paymentDebtAmount > 0) {
            var debtName = ResourceUtils.getString2(R.string.payment_type_decrease_debt)
            if (paymentDecreaseDebtName.isNotEmpty()) {
                debtName += " ($paymentDecreaseDebtName)"
            }
            pages.add(
                SplitSection(
                    debtName,
                    NumberFormatter.formatAmount(paymentDebtAmount).plus(symBolCurrency ?: ""),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.START),
                    Section(FontStyle.Regular, TextRole.Body, PageAlignment.END)
                )
            )
        }

        /**
         * Tiền thừa trả khách CASH
         */
        val changeAmount = item.changeAmount
        // The change row is hidden for deliveries and when change is not positive.
        val isVisibleCashReceived =
            item.refType != VoucherType.DELIVERY.value &&
                changeAmount > 0

        // A null debitReductionAmount counts as zero. When the row shows, a separator string goes
        // before it.
        if ((item.debitReductionAmount ?: 0.0) == 0.0 && isVisibleCashReceived) {
            pages.add("Dòng ngăn cách")

            pages.add(
                SplitSection(
                    name = ResourceUtils.getString2(R.string.invoice_change_amount_print),
                    code = NumberFormatter.formatAmount(changeAmount).plus(symBolCurrency ?: ""),
                    left = Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.START),
                    right = Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.END)
                )
            )
        }

        /**
         * Không trả đủ nợ
         */
        if (debtAmount > 0) {
            // The debt label names the other customer only when a differing debit customer was
            // found and the invoice itself has a customer ID.
            var debtLabel = AppResourceManager.getInstance().getString(R.string.take_money_label_debt)
            val showName = diffDebt && item.customerID.isNullOrEmpty().not()
            if (showName) {
                debtLabel += " ($paymentDebtName)"
            }
            pages.add(
                SplitSection(
                    debtLabel,
                    NumberFormatter.formatAmount(debtAmount).plus(symBolCurrency ?: ""),
                    Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.START),
                    Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.END)
                )
            )
        }

        // Remaining amount shows only for deliveries, in one of two cases: DELIVERING with a
        // reference, not COD, and non-zero remain; or any non-COD status other than DONE or
        // CANCELED with positive remain. Example: non-COD delivery, status DEBIT, remain 50 is
        // shown.
        val isShowRemain =
            item.refType ==
                VoucherType.DELIVERY.value &&
                (
                    (
                        item
                            .paymentStatus == InvoiceStatus.DELIVERING.value &&
                            !item
                                .referenceRefNo
                                .isNullOrEmpty() &&
                            !item
                                .isCOD &&
                            item
                                .remainAmount != 0.0
                        ) ||
                        (
                            item
                                .paymentStatus != InvoiceStatus.DONE.value &&
                                !item
                                    .isCOD &&
                                item
                                    .paymentStatus != InvoiceStatus.CANCELED.value &&
                                item
                                    .remainAmount > 0
                            )
                    )

        /**
         * Còn phải thu
         */
        if (isShowRemain) {
            // The printed value is remainAmount as stored, which can be negative through the first
            // case.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.delivery_invoice_detail_label_remain_amount),
                    NumberFormatter.formatAmount(item.remainAmount).plus(symBolCurrency ?: ""),
                    Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.START),
                    Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.END)
                )
            )
        }

        /**
         * Cần thu COD
         */
        if (item.isCOD) {
            // Once COD is received, the received amount is printed; before that, the remaining
            // amount. The row is added for every COD invoice, even when the value is zero.
            val codAmount = if (item.isReceiveCOD) item.receiveAmount else item.remainAmount
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_label_cod),
                    NumberFormatter.formatAmount(codAmount).plus(symBolCurrency ?: ""),
                    Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.START),
                    Section(FontStyle.ItalicSemiBold, TextRole.Header, PageAlignment.END)
                )
            )
        }

        /**
         * Công nợ trên bill
         */
        if (AppSession.dbOptionValue.isPresentCustomerDebtOnBill && customerDebtInfo != null) {
            // The customer debt block needs both the session option and debt info. It starts with
            // its own separator string.
            pages.add("dòng ngăn cách")

            val debtAmounts = customerDebtInfo.debtAmount ?: 0.0
            val diffLabel = if (diffDebt) paymentDebtName else ""

            // Previous debt, new debit, decrease and resulting balance are packed into the box's
            // named slots. The balance is previous + debit - decrease; for example 200 + 50 - 30 =
            // 220. The name is set only when the debit went to another customer.
            val saInVoiceCustomerDebitInfo =
                Box(
                    name = diffLabel,
                    x = debtAmounts,
                    y = debtAmount,
                    width = paymentDebtAmount,
                    height = debtAmounts + debtAmount - paymentDebtAmount,
                )
            pages.add(saInVoiceCustomerDebitInfo)
        }

        /**
         * Coupon, point
         */
        if (item.addPoint > 0 || item.availablePoint > 0) {
            // Remaining points = available + earned - used; for example 100 + 10 - 30 = 80. The
            // line prints when either earned or available points are positive.
            val pointRemain = item.availablePoint + item.addPoint - item.usedPoint
            pages.add(
                CouponLine(
                    item.availablePoint.toDouble(),
                    earnedPoint = item.addPoint.toDouble(),
                    usedPoint = item.usedPoint.toDouble(),
                    remainPoint = pointRemain.toDouble()
                )
            )
        }

        // The footer is appended last so it closes the summary list.
        addFooter(section = pages, setting = printSetting)

        return pages
    }

    /**
     * Appends up to two centred lines to the given list: the template footer when its option is on
     * and the text is non-empty, then a fixed description string when the second footer option is
     * on. Either one, both or neither may be added.
     */
    fun addFooter(section: MutableList<Any>, setting: PrintSetting) {
        if (setting.hasOptions(ReceiptField.FOOTER) && setting.templateSetting.footer.isNullOrEmpty().not()) {
            setting.templateSetting.footer?.let { footer ->
                section.add(
                    TitledSection(
                        footer,
                        Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.CENTER)
                    )
                )
            }
        }

        if (setting.hasOptions(ReceiptField.FOOTER_MISA)) {
            section.add(
                TitledSection(
                    ResourceUtils.getString2(R.string.print_option_footer_misa_description),
                    Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.CENTER)
                )
            )
        }
    }

    /**
     * Danh sách "tên hàng: số lượng [đơn vị]" ngăn cách bởi dấu phẩy
     */
    fun joinItemQuantities(invoiceDetails: ArrayList<SAInvoiceDetail>): String {
        // Entries are joined with joinToString's default ", ", and an empty list yields an empty
        // string. A null quantity prints as 0, a null item name as empty, and the unit is appended
        // after a space only when present.
        return invoiceDetails.joinToString { detail ->
            if (detail.unitName.isNullOrEmpty()) {
                "${detail.inventoryItemName ?: ""}: " +
                    NumberFormatter.formatTrimmed(NumberFormatter.firstNonNull(detail.quantity, 0.0))
            } else {
                "${detail.inventoryItemName ?: ""}: " +
                    NumberFormatter.formatTrimmed(NumberFormatter.firstNonNull(detail.quantity, 0.0)) +
                    " ${detail.unitName}"
            }
        }
    }

    /**
     * Collects promotion texts in order: distinct detail promotion names (case-insensitive), then
     * the invoice promotion, then the coupon as "name (code)". Only the detail names are
     * de-duplicated.
     */
    fun buildPromotionLines(
        invoice: SAInvoice,
        invoiceDetails: List<SAInvoiceDetail>,
        couponInfo: SAInvoiceCoupon?
    ): ArrayList<EditableText> {

        val promotionDisplayList = ArrayList<EditableText>()

        // Deduplication checks texts already in the list, so the first spelling of a name is kept.
        invoiceDetails.forEach { detail ->
            if (!detail.promotionName.isNullOrEmpty() &&
                promotionDisplayList.none { it.text.equals(detail.promotionName, true) }
            ) {
                promotionDisplayList.add(EditableText(text = detail.promotionName.orEmpty()))
            }
        }

        // An empty invoice promotion name is skipped, just like a null one.
        invoice.promotionName?.takeIf { it.isNotEmpty() }
            ?.let { promotionDisplayList.add(EditableText(text = it)) }

        couponInfo?.let {
            promotionDisplayList.add(
                EditableText(text = "${it.promotionName.orEmpty()} (${it.couponCode})")
            )
        }

        // Items are mutated in place: every entry that does not compare equal to the last one gets
        // a trailing comma. Example: A, B, C become "A,", "B,", "C".
        for (index in promotionDisplayList.indices) {
            val item = promotionDisplayList[index]
            item.text = if (item != promotionDisplayList.lastOrNull()) "${item.text}," else item.text
        }

        return promotionDisplayList
    }

    /**
     * Builds the return block from top-level detail lines. It holds the returned-goods amount, the
     * promotion amount returned with it, and the net return after promotion. A separator is
     * appended only when at least one row was produced.
     */
    fun buildReturnSummary(
        invoiceDetails: List<SAInvoiceDetail>
    ): List<Any> {
        val pages = mutableListOf<Any>()

        var promotionReturnAmount = 0.0
        var itemReturnAmount = 0.0
        var totalReturnAmount = 0.0

        // Child lines are ignored. RETURN_ITEM lines add their amount, plus discount and
        // allocation, into the two return totals.
        for (invoiceDetail in invoiceDetails) {
            if (invoiceDetail.hasNoParentID()) {
                if (invoiceDetail.refDetailType == ItemType.RETURN_ITEM.value) {
                    itemReturnAmount += invoiceDetail.amount ?: 0.0
                    promotionReturnAmount += invoiceDetail.discountAmount + (invoiceDetail.allocationAmount ?: 0.0)
                }
                if (invoiceDetail.refDetailType == ItemType.ITEM.value) {
                    totalReturnAmount += invoiceDetail.amount?.toDouble() ?: 0.0
                }
            }
        }

        val symBolCurrency = AppSession.dbOptionValue.symbolCurrency

        // The promotion row and the goods-amount row are printed only when a promotion part
        // exists. The goods row also needs a negative goods amount.
        if (promotionReturnAmount != 0.0) {
            if (itemReturnAmount < 0) {
                pages.add(
                    SplitSection(
                        ResourceUtils.getString2(R.string.invoice_return_item_amount_print),
                        code = NumberFormatter.formatAmount(itemReturnAmount).plus(symBolCurrency),
                        left = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.START),
                        right = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.END)
                    )
                )
            }

            // The promotion amount is printed as an absolute value, whatever its sign.
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_return_item_promotion_print),
                    code = NumberFormatter.formatAmount(kotlin.math.abs(promotionReturnAmount)).plus(symBolCurrency),
                    left = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.START),
                    right = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.END)
                )
            )
        }

        // Net return = returned goods - promotion. Example: -100 and 10 give -110, which prints
        // because it is negative.
        var totalRealReturnAmount = itemReturnAmount - promotionReturnAmount
        if (totalRealReturnAmount < 0) {
            pages.add(
                SplitSection(
                    ResourceUtils.getString2(R.string.invoice_return_item_amount_value_print),
                    code = NumberFormatter.formatAmount(totalRealReturnAmount).plus(symBolCurrency),
                    left = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.START),
                    right = Section(FontStyle.ItalicSemiBold, TextRole.Body, PageAlignment.END)
                )
            )
        }

        // An empty block gets no separator, so callers can append it unconditionally.
        if (pages.isNotEmpty()) {
            pages.add("Dòng ngăn cách")
        }

        return pages
    }
}
