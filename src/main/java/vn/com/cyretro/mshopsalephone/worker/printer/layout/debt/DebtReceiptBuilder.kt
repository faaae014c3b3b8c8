/*
 * Builds the print adapter for a debt-collection receipt. createPrintAdapter hands PdfPrintAdapter
 * the page list from buildPages, then registers one binder per row class, each built from the same
 * print setting. buildPages works on a Gson round-trip copy of the input and adds four PrintRow
 * groups in this order: shop header, receipt body, debt summary and creator line. The debt summary
 * is added only when the session option isPresentCustomerDebtOnBill is on. Each group is a list of
 * plain row objects (Note, Setting, LabelValue, Option, String and others), and their classes must
 * match the binders registered in createPrintAdapter. Field toggles and logo sizing come from the
 * PrintSetting, and labels come from string resources.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.layout.debt

import android.app.Activity
import android.graphics.Bitmap
import app.resources.AppResourceManager
import app.util.NumberFormatter
import app.util.logException
import com.github.salomonbrys.kotson.fromJson
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.worker.printer.BitmapFileStore
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PrintRow
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ValueHolder
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Alignment
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Attribute
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Badge
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.LabelValue
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Mapping
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Note
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Option
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Parameter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Setting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.DebtReceiptBuilder as PrintRowFactory
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtItalicContentBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtLabelBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtLabelValueBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtListContentBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtNormalContentBinder
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtReceiptContentPrintItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtReceiptFooterItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtReceiptShopInfoItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.DebtReceiptTitleItem
import vn.com.cyretro.mshopsalephone.worker.printer.items.DividerPrintItem
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.numbers.VietnameseNumbers

object DebtReceiptBuilder {
    fun createPrintAdapter(activity: Activity, data: PrintDebtData): PdfPrintAdapter {
        // buildPages runs here, before any binder is registered, so building the pages depends
        // only on data and not on the adapter's registrations.
        val adapter = PdfPrintAdapter(activity, data.printSetting, buildPages(data))
        // Header shop info
        adapter.registerBinder(ShopHeaderItem::class.java, DebtReceiptShopInfoItem(data.printSetting))
        adapter.registerBinder(Note::class.java, DebtReceiptTitleItem(data.printSetting))
        adapter.registerBinder(Setting::class.java, DebtNormalContentBinder(data.printSetting))
        adapter.registerBinder(LabelValue::class.java, DebtListContentBinder(data.printSetting))
        adapter.registerBinder(Attribute::class.java, DebtReceiptContentPrintItem(data.printSetting))
        adapter.registerBinder(Parameter::class.java, DebtLabelValueBinder(data.printSetting))
        adapter.registerBinder(Mapping::class.java, DebtItalicContentBinder(data.printSetting))
        adapter.registerBinder(Badge::class.java, DebtLabelBinder(data.printSetting))
        adapter.registerBinder(Option::class.java, DebtReceiptFooterItem(data.printSetting))
        // Plain String rows pair with the divider binder through this registration, such as the
        // separator strings that close the body and debt-info groups.
        adapter.registerBinder(String::class.java, DividerPrintItem())

        return adapter
    }

    /**
     * Returns one PrintRow per section, and rows read only from the copy, so building them cannot
     * alter the caller's PrintDebtData. Any exception is logged and yields an empty list, so the
     * adapter gets no pages instead of a partial receipt. This includes Bitmap.createScaledBitmap
     * rejecting a non-positive logo width or height.
     */
    private fun buildPages(data: PrintDebtData): List<@JvmWildcard ValueHolder> {
        try {
            // Build the pages from a JSON deep copy of the input
            val cloneData = GsonHelper.getInstance().fromJson<PrintDebtData>(GsonHelper.getInstance().toJson(data))
            val pages = mutableListOf<@JvmWildcard ValueHolder>()
            pages.add(PrintRow(buildTemplateHeader(cloneData.printSetting)))
            pages.add(PrintRow(buildDebtBodyRows(cloneData)))
            // This session-wide option controls only the debt summary group; the creator group
            // follows either way.
            if (AppSession.dbOptionValue.isPresentCustomerDebtOnBill) {
                pages.add(PrintRow(buildDebtInfoRows(cloneData)))
            }
            pages.add(PrintRow(buildCreatorRows(cloneData)))
            return pages
        } catch (ex: Exception) {
            ex.logException()
            return emptyList()
        }
    }

    /**
     * Returns a single ShopHeaderItem. The logo is null when no logo path is set or when
     * BitmapFileStore.loadBitmap returns null. Otherwise the loaded bitmap is resized to exactly
     * logoWidth by logoHeight with filtering off, whatever its own aspect ratio.
     */
    private fun buildTemplateHeader(setting: PrintSetting): List<Any> {
        val name = setting.templateSetting.shopName
        val address = setting.templateSetting.shopDescriptions
        val bitmap = setting.templateSetting.logo?.let {
            BitmapFileStore.loadBitmap(it)?.let { raw ->
                Bitmap.createScaledBitmap(
                    raw,
                    setting.templateSetting.logoWidth,
                    setting.templateSetting.logoHeight,
                    false
                )
            }
        }
        return listOf(ShopHeaderItem(name, address, bitmap))
    }

    /**
     * Builds the body in print order: the big heading as a Note, then the optional reference,
     * customer name and address rows gated by the template's ReceiptField options. After those
     * come the reason Setting row, the receipt-number lines, the paid amount, the amount in words
     * and a trailing separator string.
     */
    private fun buildDebtBodyRows(data: PrintDebtData): List<Any> {
        val template = data.printSetting
        val rows = mutableListOf<Any>()
        val typeHeading = AppResourceManager.getInstance().getString(R.string.title_collect_debt_receipt_big)
        rows.add(Note(typeHeading))
        if (template.hasOptions(ReceiptField.REF_NO)) {
            rows.add(PrintRowFactory.createAmountItem(R.string.receipt_no, ""))
        }
        if (template.hasOptions(ReceiptField.CUSTOMER_NAME)) {
            rows.add(PrintRowFactory.createAmountItem(R.string.common_label_customer, data.customerName))
        }
        if (template.hasOptions(ReceiptField.CUSTOMER_ADDRESS)) {
            rows.add(PrintRowFactory.createAmountItem(R.string.add_customer_label_address, data.customerAddress))
        }
        rows.add(
            Setting(
                AppResourceManager.getInstance().getString(R.string.common_label_reason),
                AppResourceManager.getInstance().getString(R.string.collect_debt_bills),
                Alignment.NONE
            )
        )

        // Two receipt numbers per line
        var i = 0
        // Steps two at a time, so each LabelValue row holds up to two receipt numbers. For
        // receipts A, B and C the rows are A, a comma, two tabs, B and a comma, then C alone. A
        // pair gets a comma after each number, while an unpaired last number gets none. An empty
        // receipt list adds no rows.
        while (i < data.receipts.size) {
            val receipt = data.receipts[i]
            val receiptBuilder = StringBuilder(receipt)
            if (i + 1 < data.receipts.size) {
                receiptBuilder.append(",\t\t")
                receiptBuilder.append(data.receipts[i + 1])
                receiptBuilder.append(",")
            }
            val row = LabelValue(
                AppResourceManager.getInstance().getString(R.string.common_label_reason),
                receiptBuilder.toString()
            )
            rows.add(row)
            i += 2
        }
        // The amount is formatted by NumberFormatter with the session currency symbol appended
        // directly, or nothing appended when no symbol is set.
        rows.add(PrintRowFactory.createTextItem(R.string.take_debt_label_amount, NumberFormatter.formatAmount(data.paymentAmount) + (AppSession.dbOptionValue.symbolCurrency ?: "")))
        // The same paymentAmount is spelled out by VietnameseNumbers for the amount-in-words row.
        rows.add(PrintRowFactory.createNumberItem(R.string.amount_in_words, VietnameseNumbers.convert(data.paymentAmount)))
        // This String row renders through the binder registered for String, closing the body
        // group.
        rows.add("d\u00f2ng ng\u0103n c\u00e1ch")
        return rows
    }

    /**
     * Lists the debt before payment, the amount paid and the remaining debt. Each figure comes
     * from createOptionalItem, and a null result drops that row. The remainder is computed here
     * rather than read from the data: beforeDebtAmount 500000 with paymentAmount 200000 gives
     * 300000. A payment larger than the prior debt gives a negative value, which is formatted as
     * is.
     */
    private fun buildDebtInfoRows(data: PrintDebtData): List<Any> {
        val rows = mutableListOf<Any>()
        rows.add(PrintRowFactory.createAmountItem(R.string.debt_info, " "))
        PrintRowFactory.createOptionalItem(R.string.print_invoice_label_before_debt, NumberFormatter.formatAmount(data.beforeDebtAmount))?.let {
            rows.add(it)
        }
        PrintRowFactory.createOptionalItem(R.string.print_invoice_label_decrement_debt, NumberFormatter.formatAmount(data.paymentAmount))?.let {
            rows.add(it)
        }
        PrintRowFactory.createOptionalItem(
            R.string.print_invoice_label_after_debt, NumberFormatter.formatAmount(
                data.beforeDebtAmount - data.paymentAmount
            )
        )?.let {
            rows.add(it)
        }
        rows.add("d\u00f2ng ng\u0103n c\u00e1ch")
        return rows
    }

    /**
     * Holds only the creator Option row, which pairs with the binder registered for Option;
     * employeeName is passed through unchanged.
     */
    private fun buildCreatorRows(data: PrintDebtData): List<Any> {
        val rows = mutableListOf<Any>()
        rows.add(Option(AppResourceManager.getInstance().getString(R.string.receipt_creater_name), data.employeeName))
        return rows
    }

}
