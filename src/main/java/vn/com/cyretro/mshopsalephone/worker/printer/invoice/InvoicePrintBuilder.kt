/*
 * Turns a PrintData snapshot into the ordered rows of a PDF invoice and pairs each row value class
 * with a binder that draws it. buildPageContent deep-copies the data through a Gson JSON round
 * trip and then adds four rows: the header, the item list, the return summary and the
 * promotion/summary pair. The item list comes from groupDetails, which folds parent lines with the
 * same model and price (plus lot and expiry when the LOT option is on) into one wrapper holding a
 * colour/size attribute tree. Combo child lines are then attached to each wrapper by parentID.
 * createPrintAdapter and createPrintDocument feed the same content and binder set into a
 * PdfPrintAdapter, and any failure while building content is logged and yields an empty list.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice

import android.app.Activity
import android.content.Context
import android.print.PrintDocumentAdapter

import com.github.salomonbrys.kotson.fromJson

import app.util.ExceptionLogger
import app.util.firstNonNull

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
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemGroup
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PrintRow
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ValueHolder
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Box
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.BlankSpacer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.CouponLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EditableText
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.PageLayout
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Quantity
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ReceiptSections
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SectionPair
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TitledSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.items.A52TotalQuantityHolder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtInfoHolder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DividerBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.FooterNormalBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.FooterSingleBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceDetailPrintItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceHeaderBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.ReceiptSectionsBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceHeaderPrintItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoicePointBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoicePromotionItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoicePromotionNameItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceTitleBinder
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Chịu trách nhiệm xây dựng danh sách các đối tượng data (Object Model) để hiển thị trên hóa đơn.
 * Chuyển đổi chi tiết chứng từ bán hàng thành cấu trúc cây (Tree structure) để gắn hạng mục combo và phân tách chi tiết size/attribute.
 */
object InvoicePrintBuilder {
    // Phương pháp xử lý logic để tạo PrintAdapter cho hóa đơn
    fun createPrintAdapter(
        activity: Activity,
        printData: PrintData,
        debtInfo: CustomerDebtInfo?
    ): PrintDocumentAdapter {
        // The adapter gets the row list from buildPageContent, and each registerBinder call below
        // pairs a Java class with a binder built from the same printSetting. The classes include
        // the value types this object places in rows, such as BlankSpacer, SAInvoiceDetailWrapper
        // and Quantity.
        return PdfPrintAdapter(
            activity,
            printData.printSetting,
            buildPageContent(printData, debtInfo) // Tạo cấu trúc dữ liệu hóa đơn
        ).apply {
            // Đăng ký binder cho các phần tử thành phần của hóa đơn
            registerBinder(Box::class.java, DebtInfoHolder(printData.printSetting))
            // String values are paired with DividerBinder, the only binder here that does not take
            // the print setting.
            registerBinder(String::class.java, DividerBinder())
            registerBinder(SplitSection::class.java, FooterNormalBinder(printData.printSetting))
            registerBinder(
                TitledSection::class.java,
                FooterSingleBinder(printData.printSetting)
            )
            registerBinder(
                ReceiptSections::class.java,
                ReceiptSectionsBinder(printData.printSetting)
            )
            registerBinder(SectionPair::class.java, InvoiceHeaderPrintItem(printData.printSetting))
            // SAInvoiceDetailWrapper values are the merged item lines that groupDetails produces,
            // one per printed row.
            registerBinder(
                SAInvoiceDetailWrapper::class.java,
                InvoiceDetailPrintItem(printData.printSetting)
            )
            // buildPageContent sets the item-list row's value to BlankSpacer, so that row is
            // paired with InvoiceHeaderBinder.
            registerBinder(BlankSpacer::class.java, InvoiceHeaderBinder(printData.printSetting))
            registerBinder(InvoiceHeaderItem::class.java, InvoiceTitleBinder(printData.printSetting))
            registerBinder(CouponLine::class.java, InvoicePointBinder(printData.printSetting))
            registerBinder(
                PageLayout::class.java,
                InvoicePromotionItem(printData.printSetting)
            )  // PageLayout Khuyến mãi
            registerBinder(
                EditableText::class.java,
                InvoicePromotionNameItem(printData.printSetting)
            ) // Điền tên chương trình khuyến mãi
            registerBinder(
                PageLayout::class.java,
                InvoicePromotionItem(printData.printSetting)
            )
            // Quantity values exist only when the TOTAL_QUANTITY option is set and the summed
            // quantity is above zero (see buildItemRows).
            registerBinder(
                Quantity::class.java,
                A52TotalQuantityHolder(printData.printSetting)
            ) // Tổng số lượng sản phẩm
        }
    }

    // Phương pháp xử lý logic để tạo PrintDocument cho hóa đơn
    fun createPrintDocument(
        context: Context,
        printData: PrintData,
        debtInfo: CustomerDebtInfo?
    ): PdfPrintAdapter {
        // Builds the same content and registers the same binders as createPrintAdapter, but takes
        // a plain Context and returns the concrete PdfPrintAdapter type.
        return PdfPrintAdapter(
            context,
            printData.printSetting,
            buildPageContent(printData, debtInfo)
        ).apply {
            registerBinder(Box::class.java, DebtInfoHolder(printData.printSetting))
            registerBinder(String::class.java, DividerBinder())
            registerBinder(SplitSection::class.java, FooterNormalBinder(printData.printSetting))
            registerBinder(
                TitledSection::class.java,
                FooterSingleBinder(printData.printSetting)
            )
            registerBinder(
                ReceiptSections::class.java,
                ReceiptSectionsBinder(printData.printSetting)
            )
            registerBinder(SectionPair::class.java, InvoiceHeaderPrintItem(printData.printSetting))
            registerBinder(
                SAInvoiceDetailWrapper::class.java,
                InvoiceDetailPrintItem(printData.printSetting)
            )
            registerBinder(BlankSpacer::class.java, InvoiceHeaderBinder(printData.printSetting))
            registerBinder(InvoiceHeaderItem::class.java, InvoiceTitleBinder(printData.printSetting))
            registerBinder(CouponLine::class.java, InvoicePointBinder(printData.printSetting))
            registerBinder(
                PageLayout::class.java,
                InvoicePromotionItem(printData.printSetting)
            )  // PageLayout Khuyến mãi
            registerBinder(
                EditableText::class.java,
                InvoicePromotionNameItem(printData.printSetting)
            ) // Điền tên chương trình khuyến mãi
            registerBinder(
                PageLayout::class.java,
                InvoicePromotionItem(printData.printSetting)
            )
            registerBinder(
                Quantity::class.java,
                A52TotalQuantityHolder(printData.printSetting)
            ) // Tổng số lượng sản phẩm
        }
    }

    /**
     * Xây dựng danh sách các đối tượng ValueHolder đại diện cho từng vùng dữ liệu trên hóa đơn:
     * - Header hóa đơn.
     * - Danh sách hàng hóa.
     * - Vùng tổng kết hàng trả lại.
     * - Vùng khuyến mãi và tổng kết thanh toán.
     */
    fun buildPageContent(
        printData: PrintData,
        customerDebtInfo: CustomerDebtInfo?
    ): List<ValueHolder> =
        try {
            // Deep-copy `printData` in order to modify its properties
            val printDataCopy = GsonHelper.getInstance().fromJson<PrintData>(
                GsonHelper.getInstance().toJson(printData)
            )
            // Every builder below reads from printDataCopy because groupDetails writes
            // inventoryItemName and skuCode into the input detail lines; working on the copy
            // leaves the caller's PrintData unchanged. The rows are added in a fixed order:
            // header, items, return summary, then promotions and totals.
            mutableListOf<ValueHolder>().apply {
                // The header is built from the copied setting, invoice and payment list.
                PrintRow(
                    InvoiceA5Printer.buildInvoiceHeader(printDataCopy.printSetting, printDataCopy.saInvoice, printDataCopy.paymentList)
                ).let(::add)

                // The item row wraps the merged wrappers and the optional Quantity entry from
                // buildItemRows.
                PrintRow(
                    buildItemRows(
                        printDataCopy.printSetting, printDataCopy.invoiceDetails
                    )
                ).let {
                    // After construction, the row's value is replaced with the BlankSpacer object,
                    // the class registered with InvoiceHeaderBinder.
                    it.value = BlankSpacer
                    add(it)
                }

                // The return summary row is always added, even when there are no returned lines.
                add(
                    buildTaxSection(
                        printDataCopy.invoiceDetails
                    )
                )

                // Every argument comes from the copy except the coupon, which is read from the
                // original printData.
                add(
                    buildInvoiceSection(
                        printDataCopy.printSetting,
                        printDataCopy.saInvoice,
                        printDataCopy.invoiceDetails,
                        printDataCopy.paymentList,
                        printData.saInvoiceCoupon,
                        customerDebtInfo,
                        printDataCopy.order,
                        printDataCopy.ecomMapping
                    )
                )
            }
        } catch (exception: Exception) {
            // Any exception from the copy or from a builder lands here and is logged, so the
            // adapter receives no rows instead of the exception spreading.
            ExceptionLogger.logException(exception)
            emptyList()
        }

    /**
     * Groups two side-by-side rows: promotion lines with weight 2 and the payment summary with
     * weight 3.
     */
    private fun buildInvoiceSection(
        setting: PrintSetting,
        saInvoice: SAInvoice,
        invoiceDetails: List<SAInvoiceDetail>,
        paymentList: List<SAInvoicePayment>,
        invoicesCoupon: SAInvoiceCoupon?,
        customerDebtInfo: CustomerDebtInfo?,
        order: SAOrder?,
        ecomMapping: EcomMapping?
    ): ItemGroup {

        // Promotion lines are built from the invoice, its detail lines and the coupon, which may
        // be null.
        val promotion = PrintRow(
            InvoiceA5Printer.buildPromotionLines(saInvoice, invoiceDetails, invoicesCoupon), weight = 2F
        )
        // The summary also receives the optional debt info, order and e-commerce mapping, any of
        // which may be null.
        val summaryList = PrintRow(
            InvoiceA5Printer.buildSummary(
                setting,
                saInvoice,
                invoiceDetails,
                paymentList,
                invoicesCoupon,
                customerDebtInfo,
                order,
                ecomMapping
            ),
            weight = 3F
        )
        val rows = listOf(
            promotion, summaryList
        )

        return ItemGroup(rows, 16)
    }

    /**
     * Has the same shape as buildInvoiceSection (weights 2 and 3, same group argument) so the two
     * groups line up. The left column is always empty and the right column holds the return
     * summary.
     */
    private fun buildTaxSection(
        invoiceDetails: List<SAInvoiceDetail>
    ): ItemGroup {

        val promotion = PrintRow(
            emptyList(), weight = 2F
        )

        val summaryList = PrintRow(
            InvoiceA5Printer.buildReturnSummary(invoiceDetails), weight = 3F
        )

        val rows = listOf(
            promotion, summaryList
        )
        return ItemGroup(rows, 16)
    }

    /**
     * Xây dựng danh sách hiển thị các mặt hàng.
     * Tiến hành nhóm các dòng cùng mẫu thông qua [groupDetails] và gắn các mục con thuộc combo vào object hiển thị.
     */
    private fun buildItemRows(
        setting: PrintSetting,
        invoiceDetails: List<SAInvoiceDetail>
    ): List<Any> {

        // Holds both SAInvoiceDetailWrapper rows and an optional Quantity, hence the element type
        // Any.
        val rows = mutableListOf<Any>()

        // Nhóm các dòng cha chưa bị xóa, gộp các dòng cùng mẫu hàng
        val newInvoiceDetails = groupDetails(setting, invoiceDetails) {
            // Keeps only top-level lines that are not marked DELETE; groupDetails also requires
            // hasNoParentID, so that check runs twice.
            it.hasNoParentID() && it.editMode != EditMode.DELETE.value
        }

        // Tiến hành bind index thứ tự và gắn list các khoản mục combo con vào combo cha
        newInvoiceDetails.forEachIndexed { i, wrapper ->
            wrapper.stt = i + 1
            // Row numbers start at 1 and follow merged order, so two input lines folded into one
            // wrapper share a single number.
            val detail = wrapper.invoiceDetail

            // Children are collected from the full unfiltered list, deleted lines included, by
            // matching parentID to the wrapper's refDetailID. For a merged group only the first
            // line's refDetailID is kept, so only that line's children attach.
            val parentIdDetail = ArrayList<SAInvoiceDetail>()
            invoiceDetails.forEach {
                if (it.parentID == detail?.refDetailID) parentIdDetail.add(it)
            }

            // The wrapper receives its own ArrayList copy of the collected children.
            wrapper.listChildInCombo = ArrayList(parentIdDetail)
        }
        // Only the final wrapper is flagged; an empty list flags nothing.
        newInvoiceDetails.lastOrNull()?.lastItem = true

        rows.addAll(newInvoiceDetails)

        // Nếu tùy chọn cấu hình hiển thị tổng số lượng được mở, thêm dòng tổng số lượng
        if (setting.hasOptions(ReceiptField.TOTAL_QUANTITY)) {
            // The total is computed over the whole invoiceDetails list, not over the filtered and
            // merged rows.
            val totalItemQuantity = InvoicePrintHelper.sumItemQuantity(invoiceDetails)
            if (totalItemQuantity > 0) rows.add(Quantity(totalItemQuantity))
        }

        return rows
    }

    // Gộp các dòng chi tiết cùng mẫu hàng (xem [isSameItem]) thành một dòng,
    // các thuộc tính màu/size được gộp vào listItemAttributes
    fun groupDetails(
        printSetting: PrintSetting, list: List<SAInvoiceDetail>, filter: (SAInvoiceDetail) -> Boolean
    ): List<SAInvoiceDetailWrapper> {
        // Reset for each input line; it records whether that line was folded into an existing
        // wrapper.
        var hasSameItem: Boolean
        val result = ArrayList<SAInvoiceDetailWrapper>()
        // Chỉ lấy các dòng cha thỏa điều kiện lọc
        val newList = list.filter { it.hasNoParentID() && filter(it) }

        // Lines are processed in input order. The first line of a kind becomes the wrapper, and
        // later matching lines merge into it.
        newList.forEach {
            hasSameItem = false
            // Dòng dùng modelID thì lấy tên và SKU từ modelName và modelSKU
            if (!it.modelID.isNullOrEmpty()) {
                it.inventoryItemName = it.modelName
                it.skuCode = it.modelSKUCode
            }
            // Only wrappers whose detail has a non-empty modelID can absorb a line, so lines
            // without a modelID always get their own row.
            result.firstOrNull { wrapper ->
                val existingDetail = wrapper.invoiceDetail
                existingDetail != null && !existingDetail.modelID.isNullOrEmpty() && isSameItem(
                    printSetting, existingDetail, invoiceDetail = it
                )
            }?.let { wrapper ->
                val cloneInvoiceDetail = (wrapper.invoiceDetail ?: return@let)
                hasSameItem = true
                // A null quantity counts as 1. For example, an existing 2.0 plus an incoming null
                // gives 3.0, which is stored on both the detail and the wrapper.
                val mergedQuantity =
                    cloneInvoiceDetail.quantity.firstNonNull(1.0) + it.quantity.firstNonNull(1.0)
                cloneInvoiceDetail.quantity = mergedQuantity
                wrapper.quantity = mergedQuantity
                cloneInvoiceDetail.run {
                    // Amount is recomputed from the merged quantity and unit price rather than
                    // summed; for example, 3 × 50000 gives 150000. Discounts are added together.
                    amount = quantity.firstNonNull(1.0) * unitPrice.firstNonNull(0.0)
                    discountAmount += it.discountAmount
                    if (!it.serials.isNullOrEmpty()) {
                        // Serial lists are joined with a comma, so "A1" and "B2" become "A1,B2".
                        // An empty incoming value leaves the serials unchanged.
                        serials = if (!serials.isNullOrEmpty()) "${serials},${it.serials}"
                        else it.serials
                    }
                }

                // Also records the incoming line's colour/size in the wrapper's attribute tree.
                wrapper.mergeItemAttributes(it)
            }

            // Tạo mới item
            if (!hasSameItem) {
                // The wrapper stores a JSON deep copy, so later merges change the copy and not the
                // input line.
                val wrapper = SAInvoiceDetailWrapper()
                wrapper.invoiceDetail = GsonHelper.getInstance().fromJson<SAInvoiceDetail>(
                    GsonHelper.getInstance().toJson(it)
                )
                // The top-level attribute is named by colour (empty when null), and a non-empty
                // size becomes its child.
                val itemAttribute = it.newItemAttribute(("${it.itemColor.orEmpty()}"))
                if (it.itemSize?.isNotEmpty() == true) itemAttribute.children.add(
                    it.newItemAttribute(
                        it.itemSize.orEmpty()
                    )
                )
                wrapper.listItemAttributes = mutableListOf(itemAttribute)
                result.add(wrapper)
            }
        }

        return result

    }

    /**
     * Two lines match when their refDetailIDs differ and their modelIDs are equal (both ignoring
     * case), and their unit prices are equal. When the LOT option is on, lotID and expiryDate must
     * also be equal. For example, "M1" and "m1" at 50000 merge, but with LOT on, lots L1 and L2
     * stay separate.
     */
    fun isSameItem(
        printSetting: PrintSetting, salesInvoiceDetail: SAInvoiceDetail, invoiceDetail: SAInvoiceDetail
    ): Boolean = with(invoiceDetail) {
        this.refDetailID.equals(salesInvoiceDetail.refDetailID, ignoreCase = true).not() && this.modelID.equals(
            salesInvoiceDetail.modelID, ignoreCase = true
        ) && (this.unitPrice == salesInvoiceDetail.unitPrice) && (!printSetting.hasOptions(
            ReceiptField.LOT
        ) || (this.lotID == salesInvoiceDetail.lotID && this.expiryDate == salesInvoiceDetail.expiryDate))
    }

    /**
     * Looks for an existing attribute whose name equals the incoming line's itemColourCode and
     * whose unitPrice and code match the incoming unitPrice and refDetailType.
     */
    fun SAInvoiceDetailWrapper.mergeItemAttributes(
        mergedInvoiceDetail: SAInvoiceDetail
    ) {
        // Tìm item cùng mã màu, cùng đơn giá và cùng loại chi tiết
        val item: SaleItem? = listItemAttributes?.firstOrNull {
            it.name.equals(mergedInvoiceDetail.itemColourCode) && it.unitPrice == mergedInvoiceDetail.unitPrice && it.code == (
                mergedInvoiceDetail.refDetailType
            )
        }
        // With no match, a new top-level entry is appended, with an optional size child; the list
        // is created first if it is null.
        if (item == null) {
            if (this.listItemAttributes == null) this.listItemAttributes = ArrayList()

            listItemAttributes?.let {
                val itemAttr = mergedInvoiceDetail.newItemAttribute(mergedInvoiceDetail.itemColor.orEmpty())
                if (mergedInvoiceDetail.itemSize?.isNotEmpty() == true) itemAttr.children.add(
                    mergedInvoiceDetail.newItemAttribute(mergedInvoiceDetail.itemSize.orEmpty())
                )
                it.add(itemAttr)
            }

        } else {
            // With a match, a non-empty size is added under that entry. Otherwise the quantity
            // grows (null counts as 1) and the amount is recomputed, so 2 + 1 at 40000 gives
            // 120000.
            if (!mergedInvoiceDetail.itemSize.isNullOrEmpty()) {
                item.add(mergedInvoiceDetail.newItemAttribute(mergedInvoiceDetail.itemSize.orEmpty()))
            } else {
                item.quantity += mergedInvoiceDetail.quantity.firstNonNull(1.0)
                item.amount = item.quantity * item.unitPrice
            }
        }
    }

    /**
     * Copies the line's colour code and detail type into a SaleItem under the given name. Null
     * quantity, price and amount become 0 here, unlike the merge paths, where a null quantity
     * counts as 1.
     */
    fun SAInvoiceDetail.newItemAttribute(
        name: String
    ): SaleItem = SaleItem(
        itemColourCode,
        refDetailType,
        name,
        quantity.firstNonNull(0.0),
        unitPrice.firstNonNull(0.0),
        amount.firstNonNull(0.0)
    )
}
