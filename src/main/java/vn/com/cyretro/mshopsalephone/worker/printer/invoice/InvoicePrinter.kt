/*
 * Turns one PrintData and optional customer debt info into an ordered list of page entries, then
 * hands that list to a PdfPrintAdapter with binders registered for each value class. buildPages
 * deep-copies the input through Gson. When the MERGE_ITEM option is set, it merges matching detail
 * lines. It then appends four entries in a fixed order, taking their row content from
 * InvoiceA5Printer. Both public factories call buildPages and register the same binder list; they
 * differ only in the context type they take and the type they return.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice

import android.app.Activity
import android.content.Context
import android.print.PrintDocumentAdapter
import com.github.salomonbrys.kotson.fromJson
import app.util.ExceptionLogger
import app.util.NumberFormatter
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.BlankSpacer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Box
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
import vn.com.cyretro.mshopsalephone.worker.printer.items.A5TotalQuantityHolder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtInfoHolder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DividerBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.FooterNormalBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.FooterSingleBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceDetailBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.ReceiptSectionsBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceHeaderCompactBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceHeaderPrintItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoicePointBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoicePromotionItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoicePromotionNameItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceTitleBinder
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Holds no state, so every call rebuilds the pages from its arguments.
 */
object InvoicePrinter {

    /**
     * Builds the last page entry, with promotion lines in the first row (2f) and the summary in
     * the second (3f), grouped with 16. buildDetailPages uses the same 2f, 3f and 16 values.
     */
    private fun buildSummaryPages(
        setting: PrintSetting,
        invoice: SAInvoice,
        details: List<SAInvoiceDetail>,
        payments: List<SAInvoicePayment>,
        coupon: SAInvoiceCoupon?,
        info: CustomerDebtInfo?,
        order: SAOrder?,
        ecomMapping: EcomMapping?,
    ) = ItemGroup(
        listOf(
            PrintRow(
                InvoiceA5Printer.buildPromotionLines(invoice, details, coupon),
                2f,
            ),
            PrintRow(
                InvoiceA5Printer.buildSummary(setting, invoice, details, payments, coupon, info, order, ecomMapping),
                3f,
            ),
        ),
        16,
    )

    /**
     * Pairs an empty first row with the return summary in the second row, so the return summary
     * takes the same position that the summary takes in buildSummaryPages.
     */
    private fun buildDetailPages(details: List<SAInvoiceDetail>) =
        ItemGroup(
            listOf(
                PrintRow(
                    emptyList(),
                    2f,
                ),
                PrintRow(
                    InvoiceA5Printer.buildReturnSummary(details),
                    3f,
                ),
            ),
            16,
        )

    /**
     * Returns the ordered page entries, or an empty list when any step throws, because the catch
     * logs the exception instead of passing it on; both factories then pass that empty list to
     * PdfPrintAdapter.
     */
    fun buildPages(data: PrintData, info: CustomerDebtInfo?): List<ValueHolder> = try {
        // Copy through JSON so that merging does not change the caller's data
        val printData = GsonHelper.getInstance().fromJson<PrintData>(
            GsonHelper.getInstance().toJson(data))
        val pages = ArrayList<ValueHolder>()
        val helper = InvoicePrintHelper
        val printSetting = printData.printSetting
        // A second Gson round trip gives detail objects separate from printData, so the merge
        // below can change names, quantities and serials without touching
        // printData.invoiceDetails.
        val invoiceDetails = GsonHelper.getInstance().fromJson<List<SAInvoiceDetail>>(
            GsonHelper.getInstance().toJson(printData.invoiceDetails))
        var detailList = invoiceDetails.toMutableList()
        // Without MERGE_ITEM, the copied details are used unchanged and in their original order.
        if (printSetting.hasOptions(ReceiptField.MERGE_ITEM)) {
            val mergedList = ArrayList<SAInvoiceDetail>()
            val orderList = ArrayList<SAInvoiceDetail>()
            for (item in invoiceDetails) {
                // Only top-level lines that are not marked as deleted take part in merging; child
                // lines and deleted lines skip it and go to orderList.
                if (item.hasNoParentID() && (if (item.editMode != EditMode.DELETE.value) true else false)) {
                    // For lines with a model, the model name and model SKU replace the item name
                    // and SKU code before the match check and before printing.
                    if (item.modelID?.isNotEmpty() == true) {
                        item.inventoryItemName = item.modelName
                        item.skuCode = item.modelSKUCode
                    }
                    // Tìm xem có phần tử giống đã có trong mảng hay chưa
                    val find = mergedList.find { helper.isSameItem(printSetting, it, item) }
                    if (find != null) {
                        // Null quantities count as 1.0 on both sides, so an existing 2.0 plus an
                        // incoming null gives 3.0.
                        find.quantity = NumberFormatter.firstNonNull(find.quantity, 1.0).toDouble() +
                                NumberFormatter.firstNonNull(item.quantity, 1.0).toDouble()
                        // Amount is recomputed from the merged quantity and the first line's unit
                        // price, with a null price counting as 0.0; for example, quantity 3.0 and
                        // unit price 50.0 give 150.0. The incoming line's own amount and price are
                        // not used.
                        find.amount = NumberFormatter.firstNonNull(find.quantity, 1.0).toDouble() *
                                NumberFormatter.firstNonNull(find.unitPrice, 0.0).toDouble()
                        // Nếu phần tử tìm thấy đã có serial, check xem có serial mới thì add vào tiếp
                        // Nếu chưa có serial thì check xem có serial mới thì add vào
                        if (item.serials != null && item.serials?.isNotEmpty() == true) {
                            if (find.serials != null && find.serials?.isNotEmpty() == true) {
                                // Serials build up as one comma-separated string, so "A1" followed
                                // by "B2" gives "A1,B2".
                                find.serials += ",${item.serials}"
                            } else {
                                find.serials = item.serials
                            }
                        }
                    } else {
                        // The first occurrence becomes the line that later matches add into, so
                        // merged lines keep the order in which each was first seen.
                        mergedList.add(item)
                    }
                } else {
                    orderList.add(item)
                }
            }
            // Child lines and deleted lines are appended after all merged top-level lines, in
            // their original order, so they no longer sit next to their parents.
            mergedList.addAll(orderList)
            detailList = mergedList
        }

        // Page entries are added in a fixed order: header, detail rows, the return-summary group,
        // then the promotion and summary group.
        pages.add(
            PrintRow(
                InvoiceA5Printer.buildInvoiceHeader(printSetting, printData.saInvoice, printData.paymentList),
            ),
        )
        // The detail row's value is set to BlankSpacer, whose class both factories register to
        // InvoiceHeaderCompactBinder.
        pages.add(
            PrintRow(
                InvoiceA5Printer.buildDetailRows(printSetting, detailList),
            ).apply { value = BlankSpacer },
        )
        pages.add(buildDetailPages(detailList))
        // Coupon, order and ecomMapping are read from the caller's data rather than the Gson copy;
        // the invoice, payments and merged details come from the copy.
        pages.add(
            buildSummaryPages(printSetting, printData.saInvoice, detailList,
                printData.paymentList, data.saInvoiceCoupon, info, data.order, data.ecomMapping),
        )
        pages
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
        emptyList()
    }

    /**
     * Registers one binder per value class that the page builders produce, each built from the
     * same print setting. This list is kept identical to the one in createPrintLayout, which
     * differs only in taking any Context and returning the concrete PdfPrintAdapter.
     */
    fun createPrintAdapter(activity: Activity, data: PrintData, info: CustomerDebtInfo?): PrintDocumentAdapter =
        PdfPrintAdapter(activity, data.printSetting, buildPages(data, info)).apply {
            registerBinder(Box::class.java, DebtInfoHolder(data.printSetting))
            registerBinder(String::class.java, DividerBinder())
            registerBinder(SplitSection::class.java, FooterNormalBinder(data.printSetting))
            registerBinder(TitledSection::class.java, FooterSingleBinder(data.printSetting))
            registerBinder(ReceiptSections::class.java, ReceiptSectionsBinder(data.printSetting))
            registerBinder(SectionPair::class.java, InvoiceHeaderPrintItem(data.printSetting))
            registerBinder(SAInvoiceDetailWrapper::class.java, InvoiceDetailBinder(data.printSetting))
            registerBinder(BlankSpacer::class.java, InvoiceHeaderCompactBinder(data.printSetting))
            registerBinder(InvoiceHeaderItem::class.java, InvoiceTitleBinder(data.printSetting))
            registerBinder(CouponLine::class.java, InvoicePointBinder(data.printSetting))
            registerBinder(PageLayout::class.java, InvoicePromotionItem(data.printSetting))
            registerBinder(EditableText::class.java, InvoicePromotionNameItem(data.printSetting))
            registerBinder(PageLayout::class.java, InvoicePromotionItem(data.printSetting))
            registerBinder(Quantity::class.java, A5TotalQuantityHolder(data.printSetting))
        }

    /**
     * Builds the same pages with the same binder registrations as createPrintAdapter, for callers
     * that hold a plain Context instead of an Activity and need the PdfPrintAdapter type itself.
     */
    fun createPrintLayout(context: Context, data: PrintData, info: CustomerDebtInfo?): PdfPrintAdapter =
        PdfPrintAdapter(context, data.printSetting, buildPages(data, info)).apply {
            registerBinder(Box::class.java, DebtInfoHolder(data.printSetting))
            registerBinder(String::class.java, DividerBinder())
            registerBinder(SplitSection::class.java, FooterNormalBinder(data.printSetting))
            registerBinder(TitledSection::class.java, FooterSingleBinder(data.printSetting))
            registerBinder(ReceiptSections::class.java, ReceiptSectionsBinder(data.printSetting))
            registerBinder(SectionPair::class.java, InvoiceHeaderPrintItem(data.printSetting))
            registerBinder(SAInvoiceDetailWrapper::class.java, InvoiceDetailBinder(data.printSetting))
            registerBinder(BlankSpacer::class.java, InvoiceHeaderCompactBinder(data.printSetting))
            registerBinder(InvoiceHeaderItem::class.java, InvoiceTitleBinder(data.printSetting))
            registerBinder(CouponLine::class.java, InvoicePointBinder(data.printSetting))
            registerBinder(PageLayout::class.java, InvoicePromotionItem(data.printSetting))
            registerBinder(EditableText::class.java, InvoicePromotionNameItem(data.printSetting))
            registerBinder(PageLayout::class.java, InvoicePromotionItem(data.printSetting))
            registerBinder(Quantity::class.java, A5TotalQuantityHolder(data.printSetting))
        }
}
