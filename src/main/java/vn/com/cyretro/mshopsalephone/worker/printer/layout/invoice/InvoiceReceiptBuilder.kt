/*
 * Builds the print adapter for a sales invoice. createPrintAdapter passes the pages from
 * buildInvoicePages to PdfPrintAdapter and registers one binder per row class, all sharing the
 * invoice's print setting. buildInvoicePages works on a Gson round-trip copy of the input and
 * makes a second copy of the invoice lines. It optionally merges matching lines, then adds header,
 * line-item, totals and footer PrintRows in that order. Header rows, item wrapping and totals come
 * from InvoiceContentBuilder, and the footer comes from InvoiceA5Printer.addFooter plus a
 * DefaultFooter row. The optional customer debt info is passed straight through to the totals
 * builder.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice

import android.app.Activity
import android.print.PrintDocumentAdapter
import app.util.NumberFormatter
import app.util.logException
import com.github.salomonbrys.kotson.fromJson
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PrintRow
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ValueHolder
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.BlankSpacer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultFooter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.FooterRow
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Money
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ObjectList
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Offset
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ReceiptSections
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SectionPair
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TitledSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.invoice.InvoiceA5Printer
import vn.com.cyretro.mshopsalephone.worker.printer.items.ContentHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.DeliveryTitleBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DividerBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.FooterNormalBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.FooterSingleBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceDetailHolder
import vn.com.cyretro.mshopsalephone.worker.printer.items.ReceiptSectionsBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.InvoiceHeaderPrintItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.PaymentAllItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.ReadMoneyItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.SignItem
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

object InvoiceReceiptBuilder {

    /**
     * The declared return type is the platform PrintDocumentAdapter. A build failure still returns
     * an adapter, only with an empty page list.
     */
    fun createPrintAdapter(activity: Activity, data: PrintData, info: CustomerDebtInfo?): PrintDocumentAdapter {
        val adapter = PdfPrintAdapter(activity, data.printSetting, buildInvoicePages(data, info))
        adapter.registerBinder(Offset::class.java, DebtItem(data.printSetting))
        // String rows pair with this divider binder, and so does the String value set on the
        // totals row below.
        adapter.registerBinder(String::class.java, DividerBinder())
        adapter.registerBinder(ReceiptSections::class.java, ReceiptSectionsBinder(data.printSetting))
        adapter.registerBinder(SectionPair::class.java, InvoiceHeaderPrintItem(data.printSetting))
        adapter.registerBinder(SAInvoiceDetailWrapper::class.java, InvoiceDetailHolder(data.printSetting))
        adapter.registerBinder(BlankSpacer::class.java, ContentHeaderItem(data.printSetting))
        adapter.registerBinder(FooterRow::class.java, DeliveryTitleBinder(data.printSetting))
        adapter.registerBinder(SplitSection::class.java, FooterNormalBinder(data.printSetting))
        adapter.registerBinder(TitledSection::class.java, FooterSingleBinder(data.printSetting))
        adapter.registerBinder(Money::class.java, ReadMoneyItem(data.printSetting))
        adapter.registerBinder(DefaultFooter::class.java, SignItem(data.printSetting))
        adapter.registerBinder(ObjectList::class.java, PaymentAllItem(data.printSetting))

        return adapter
    }

    /**
     * Any exception while copying, merging or building rows is logged, and the whole result
     * becomes an empty list rather than a partial invoice.
     */
    private fun buildInvoicePages(data: PrintData, info: CustomerDebtInfo?): List<@JvmWildcard ValueHolder> {
        try {
            // Build the pages from a JSON deep copy of the input
            val cloneData = GsonHelper.getInstance().fromJson<PrintData>(GsonHelper.getInstance().toJson(data))
            val pages = mutableListOf<@JvmWildcard ValueHolder>()
            val newInvoiceDetails = ArrayList<SAInvoiceDetail>()
            // A separate copy of the lines, so the merge below can change quantities, names and
            // serials without touching cloneData.invoiceDetails.
            newInvoiceDetails.addAll(GsonHelper.getInstance().fromJson<List<SAInvoiceDetail>>(GsonHelper.getInstance().toJson(cloneData.invoiceDetails)))
            // Merging runs only when the template has MERGE_ITEM; otherwise every copied line
            // prints as stored.
            if (cloneData.printSetting.hasOptions(ReceiptField.MERGE_ITEM)) {
                // Merge matching top-level lines; child, deleted and returned lines are appended unmerged
                val mergeDetails = ArrayList<SAInvoiceDetail>()
                val noParentList = mutableListOf<SAInvoiceDetail>()
                for (detail in newInvoiceDetails) {
                    // Only top-level lines that are neither deleted nor returns can merge. All
                    // other lines go to noParentList in their original order.
                    if (detail.hasNoParentID() && detail.editMode != EditMode.DELETE.value && detail.refDetailType != ItemType.RETURN_ITEM.value) {
                        // Lines with a model swap in the model name and SKU before matching, so
                        // isSameItem compares the model values and the print shows them.
                        if (detail.modelID != null && detail.modelID!!.isNotEmpty()) {
                            detail.inventoryItemName = detail.modelName
                            detail.skuCode = detail.modelSKUCode
                        }
                        // The first merged entry that isSameItem accepts for this setting absorbs
                        // the current line. With no match, the line becomes a new entry, so merged
                        // order follows first appearance.
                        val itemMerge = mergeDetails.firstOrNull { InvoicePrintHelper.isSameItem(cloneData.printSetting, it, detail) }
                        if (itemMerge != null) {
                            // A null quantity counts as 1 and a null unit price as 0. For
                            // quantities 2 and null with unit price 10000, quantity becomes 3 and
                            // amount becomes 30000. The amount is recomputed from the kept line's
                            // unit price rather than summed.
                            itemMerge.quantity = NumberFormatter.firstNonNull(itemMerge.quantity, 1.0) + NumberFormatter.firstNonNull(detail.quantity, 1.0)
                            itemMerge.amount = NumberFormatter.firstNonNull(itemMerge.quantity, 1.0) * NumberFormatter.firstNonNull(itemMerge.unitPrice, 0.0)
                            // Serials are joined with a comma, so S1 and S2 become S1,S2. An empty
                            // or null serial on the incoming line adds nothing.
                            if (detail.serials != null && detail.serials!!.isNotEmpty()) {
                                val mergeSerials = itemMerge.serials
                                if (mergeSerials != null && mergeSerials.isNotEmpty()) {
                                    itemMerge.serials = "$mergeSerials,${detail.serials}"
                                } else {
                                    itemMerge.serials = detail.serials
                                }
                            }
                        } else {
                            mergeDetails.add(detail)
                        }
                    } else {
                        noParentList.add(detail)
                    }
                }
                // Unmergeable lines are placed after all merged lines, so a child line may no
                // longer follow its parent directly.
                mergeDetails.addAll(noParentList)
                newInvoiceDetails.clear()
                newInvoiceDetails.addAll(mergeDetails)
            }

            pages.add(PrintRow(InvoiceContentBuilder.buildHeaderRows(cloneData.printSetting, cloneData.saInvoice)))
            val spacerRow = PrintRow(InvoiceContentBuilder.wrapInvoiceDetails(newInvoiceDetails))
            // The wrapped, possibly merged lines form this row's items, and its value is set to
            // the BlankSpacer object, whose class has ContentHeaderItem registered.
            spacerRow.value = BlankSpacer
            pages.add(spacerRow)
            // Totals receive the possibly merged newInvoiceDetails rather than the copied
            // originals. They also get the payments, coupon, order, ecomMapping and the debt info.
            val summaryRow = PrintRow(
                InvoiceContentBuilder.buildTotalRows(
                    cloneData.printSetting,
                    cloneData.saInvoice,
                    newInvoiceDetails,
                    cloneData.paymentList,
                    cloneData.saInvoiceCoupon,
                    info,
                    cloneData.order,
                    cloneData.ecomMapping
                ), 0f, null, false
            )
            // The totals row's value is a String, the class registered to DividerBinder.
            summaryRow.value = "D\u00f2ng ng\u0103n c\u00e1ch"
            pages.add(summaryRow)
            pages.add(PrintRow(buildFooterRows(cloneData)))

            return pages
        } catch (ex: Exception) {
            ex.logException()
            return emptyList()
        }
    }

    /**
     * InvoiceA5Printer.addFooter appends its rows into the list first. DefaultFooter is added last
     * and pairs with the SignItem binder registered for its class.
     */
    private fun buildFooterRows(data: PrintData): List<Any> {
        val rows = mutableListOf<Any>()
        InvoiceA5Printer.addFooter(rows, data.printSetting)
        rows.add(DefaultFooter)

        return rows
    }
}
