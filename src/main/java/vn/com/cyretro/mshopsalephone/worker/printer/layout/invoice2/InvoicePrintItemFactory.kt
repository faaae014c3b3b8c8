/*
 * Turns a PrintData snapshot into an ordered list of printable items and picks the renderer that
 * lays them out. toPrintItems works on a Gson copy of the data. It appends, in a fixed order, an
 * optional shop header, a NoneMarker, invoice info lines, an EmptyText, one SAInvoiceDetailWrapper
 * per top-level detail, a channel-dependent summary and footers. When MERGE_ITEM is on, matching
 * details are merged before the list is built. The renderers returned by createPrinter call
 * toPrintItems from buildItems, and bindAdapter registers adapters keyed by item class.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice2

import android.app.Activity
import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.github.salomonbrys.kotson.fromJson
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.worker.printer.BitmapFileStore
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EmptyText
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.NoneMarker
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoiceRenderer
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading

object InvoicePrintItemFactory {
    /**
     * Any exception while building is logged and yields an empty list, so callers get no items
     * rather than a partial receipt.
     */
    fun toPrintItems(data: PrintData): List<Any> {
        return try {
            // Everything below reads from printData, the JSON copy; the original data is read
            // again only for ecomMapping and order when choosing the summary.
            val gson = GsonHelper.getInstance()
            val json = gson.toJson(data)
            // Deep copy
            val printData = gson.fromJson<PrintData>(json)
            val listItems = arrayListOf<Any>()
            // The header is added only when at least one of name, descriptions or logo is both
            // enabled and non-empty. For example, SHOP_NAME on with an empty name and the other
            // two options off adds no header at all.
            if (printData.printSetting.hasOptions(ReceiptField.SHOP_NAME) && !printData.printSetting.templateSetting.shopName.isNullOrEmpty()
                || printData.printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS) && !printData.printSetting.templateSetting.shopDescriptions.isNullOrEmpty()
                || printData.printSetting.hasOptions(ReceiptField.LOGO) && !printData.printSetting.templateSetting.logo.isNullOrEmpty()
            ) {
                // Once the header is added, each part is passed whenever its option is on, even if
                // that part is empty, so a header can carry an empty name beside a logo.
                val shopName = if (printData.printSetting.hasOptions(ReceiptField.SHOP_NAME)) printData.printSetting.templateSetting.shopName else null
                val shopDescriptions = if (printData.printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS)) printData.printSetting.templateSetting.shopDescriptions else null
                val logoFileName = if (printData.printSetting.hasOptions(ReceiptField.LOGO)) printData.printSetting.templateSetting.logo else null
                // If loadBitmap returns null the header has no bitmap; otherwise the logo is
                // scaled to logoWidth by logoHeight with filtering off.
                val bitmap = logoFileName
                    ?.let { BitmapFileStore.loadBitmap(it) }
                    ?.let { Bitmap.createScaledBitmap(it, printData.printSetting.templateSetting.logoWidth, printData.printSetting.templateSetting.logoHeight, false) }
                val shopHeaderItem = ShopHeaderItem(shopName, shopDescriptions, bitmap)
                listItems.add(shopHeaderItem)
            }
            // NoneMarker is added unconditionally, so every non-empty result contains it, placed
            // after the header when there is one.
            listItems.add(NoneMarker)

            // Details are copied a second time so merging can mutate quantity, amount, name and
            // serials on entries of this list only.
            val listInvoiceDetail = gson.fromJson<List<SAInvoiceDetail>>(gson.toJson(printData.invoiceDetails))
            // With MERGE_ITEM, each top-level detail that is neither deleted nor a return item is
            // folded into the first kept entry that isSameItem matches. Children, deleted details
            // and returns are appended after the merged entries, in their original order.
            val newListInvoiceDetail = if (printData.printSetting.hasOptions(ReceiptField.MERGE_ITEM)) {
                val listMergedItem = mutableListOf<SAInvoiceDetail>()
                val listNotProcess: MutableList<SAInvoiceDetail> = ArrayList<SAInvoiceDetail>()
                listInvoiceDetail.forEach { invoiceDetail ->
                    if (invoiceDetail.hasNoParentID() &&
                        (invoiceDetail.editMode == null || invoiceDetail.editMode != EditMode.DELETE.value) &&
                        (invoiceDetail.refDetailType == null || invoiceDetail.refDetailType != ItemType.RETURN_ITEM.value)) {
                        // Details that have a modelID take the model's name and SKU before
                        // comparison, so both matching and the printed name use the model values.
                        if (!invoiceDetail.modelID.isNullOrEmpty()) {
                            invoiceDetail.inventoryItemName = invoiceDetail.modelName
                            invoiceDetail.sKUCode = invoiceDetail.modelSKUCode
                        }
                        val mergedDetail = listMergedItem.find {
                            InvoicePrintHelper.isSameItem(printData.printSetting, it, invoiceDetail)
                        }
                        if (mergedDetail != null) {
                            // Missing quantities count as 1 and a missing unit price as 0. For
                            // example, quantities 2 and null give 3, and with unitPrice 10000 the
                            // amount becomes 30000. Amount is recomputed from the merged quantity
                            // and the kept entry's unit price rather than summed.
                            mergedDetail.quantity = (NumberFormatter.firstNonNull(mergedDetail.quantity, 1.0) + NumberFormatter.firstNonNull(invoiceDetail.quantity, 1.0)).toDouble()
                            mergedDetail.amount = (NumberFormatter.firstNonNull(mergedDetail.quantity, 1.0) * NumberFormatter.firstNonNull(mergedDetail.unitPrice, 0.0)).toDouble()
                            if (!invoiceDetail.serials.isNullOrEmpty()) {
                                // Serials are joined with commas: "A1" followed by "B2" gives
                                // "A1,B2".
                                mergedDetail.serials = if (mergedDetail.serials.isNullOrEmpty()) invoiceDetail.serials else "${mergedDetail.serials},${invoiceDetail.serials}"
                            }
                        } else {
                            // The first detail of each group becomes the kept entry and is mutated
                            // in place by every later match.
                            listMergedItem.add(invoiceDetail)
                        }
                    } else {
                        listNotProcess.add(invoiceDetail)
                    }
                }
                listMergedItem.addAll(listNotProcess)
                listMergedItem
            } else {
                listInvoiceDetail.toMutableList()
            }
            // Sections are appended in this fixed order: invoice info, details, summary, footers.
            addInvoiceInfo(listItems, printData.printSetting, printData.saInvoice)
            addInvoiceDetailItems(listItems, newListInvoiceDetail)
            // The ecom summary is used only when ecomMapping and order are both present and the
            // order's ocmChannelID equals one of the two checked OrderChannel values; otherwise
            // the COD summary is used.
            if (data.ecomMapping == null || data.order == null || data.order?.ocmChannelID != OrderChannel.SHOPEE.channelID && data.order?.ocmChannelID != OrderChannel.SENDO.channelID) {
                addCodSummary(listItems, printData.printSetting, printData.saInvoice, newListInvoiceDetail)
            } else {
                addEcomSummary(listItems, printData.printSetting, printData.saInvoice, newListInvoiceDetail, data.ecomMapping, data.order)
            }
            addFooters(listItems, printData.printSetting)
            listItems
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            listOf()
        }
    }

    /**
     * Any template other than K80 falls back to K58Printer. The renderer receives the original
     * data with a null CustomerDebtInfo, which buildItems in both renderers ignores.
     */
    fun createPrinter(activity: Activity, data: PrintData): InvoiceRenderer {
        val printer = when (data.printSetting.printTemplate) {
            PrintTemplate.K58 -> K58Printer(activity)
            PrintTemplate.K80 -> K80Printer(activity)
            else -> K58Printer(activity)
        }
        printer.setData(data, null)
        return printer
    }

    // region private methods
    private fun addInvoiceDetailItems(list: ArrayList<Any>, invoiceDetails: List<SAInvoiceDetail>) {
        list.add(EmptyText)
        var stt = 0
        invoiceDetails.forEach { invoiceDetail ->
            val isNotParent = invoiceDetail.hasNoParentID() &&
                (invoiceDetail.editMode == null || invoiceDetail.editMode != EditMode.DELETE.value) &&
                (invoiceDetail.refDetailType == null || invoiceDetail.refDetailType != ItemType.RETURN_ITEM.value)
            if (isNotParent) {
                val item = SAInvoiceDetailWrapper()
                item.invoiceDetail = invoiceDetail
                // Children are gathered from the whole list by matching parentID to this detail's
                // refDetailID, so the merged order does not affect grouping.
                item.listChildInCombo = ArrayList(invoiceDetails.filter { it.parentID == invoiceDetail.refDetailID })
                item.stt = ++stt
                list.add(item)
            }
        }
        (list.lastOrNull() as? SAInvoiceDetailWrapper)?.lastItem = true
    }

    /**
     * Adds the optional total quantity, then one amount line taken from
     * ecomMapping.ecomCustomerAmount, or 0 when it is absent. The line is labelled as COD when the
     * order is COD and as remaining amount otherwise; someInvoice is not read.
     */
    private fun addEcomSummary(list: ArrayList<Any>, setting: PrintSetting, someInvoice: SAInvoice, invoiceDetails: List<SAInvoiceDetail>, ecomMapping: EcomMapping?, order: SAOrder?) {
        if (setting.hasOptions(ReceiptField.TOTAL_QUANTITY)) {
            val totalQuantity = Heading(NumberFormatter.formatTrimmed(InvoicePrintHelper.sumItemQuantity(invoiceDetails)))
            list.add(totalQuantity)
        }
        val textItem = createTextItem(
            if (order?.isCOD == true) R.string.invoice_label_cod else R.string.delivery_invoice_detail_label_remain_amount,
            NumberFormatter.formatAmount(ecomMapping?.ecomCustomerAmount ?: 0.0),
            InfoType.NONE
        )
        textItem?.let { list.add(it) }
    }

    /**
     * The custom footer needs both its option and non-empty text. The fixed resource footer
     * depends only on its own option, is added after the custom one, and is built with Emphasis's
     * second argument set to true.
     */
    private fun addFooters(list: ArrayList<Any>, setting: PrintSetting) {
        if (setting.hasOptions(ReceiptField.FOOTER) &&
            !setting.templateSetting.footer.isNullOrEmpty()) {
            setting.templateSetting.footer?.let {
                val listFooterItem = Emphasis(it)
                list.add(listFooterItem)
            }
        }
        if (setting.hasOptions(ReceiptField.FOOTER_MISA)) {
            val listFooterItem = Emphasis(ResourceUtils.getString(R.string.print_option_footer_misa_description), true)
            list.add(listFooterItem)
        }
    }

    /**
     * Each line is added only when its value is non-empty, so missing invoice fields drop out
     * instead of printing an empty label. The date is the current time of printing, and it
     * includes hours and minutes only when PAID_TIME is on.
     */
    private fun addInvoiceInfo(list: ArrayList<Any>, setting: PrintSetting, invoice: SAInvoice) {
        createLabelValueItem(R.string.invoice_date_print, DateFormatter.formatDate(Date(), if (setting.hasOptions(ReceiptField.PAID_TIME)) "dd/MM/yyyy - HH:mm" else "dd/MM/yyyy"), InfoType.NONE)?.apply {
            list.add(this)
        }

        createLabelValueItem(R.string.invoice_item_ref_no, invoice.refNo, InfoType.NONE)?.apply {
            list.add(this)
        }

        createLabelValueItem(R.string.invoice_item_delivery_code, invoice.deliveryCode, InfoType.NONE)?.apply {
            list.add(this)
        }

        createLabelValueItem(R.string.invoice_item_receiver, invoice.recipientName, InfoType.NONE)?.apply {
            list.add(this)
        }

        createLabelValueItem(R.string.invoice_phone_number_print, invoice.recipientTel, InfoType.NONE)?.apply {
            list.add(this)
        }

        createLabelValueItem(R.string.invoice_address_print, invoice.deliveryAddress, InfoType.NONE)?.apply {
            list.add(this)
        }

        // With DELIVERY_NOTE on, description wins unless it is blank, then deliveryNote is used;
        // with the option off, no note is printed. For example, description "  " and deliveryNote
        // "Call first" print "Call first".
        val note = when {
            setting.hasOptions(ReceiptField.DELIVERY_NOTE) && !invoice.description.isNullOrBlank() -> invoice.description
            setting.hasOptions(ReceiptField.DELIVERY_NOTE) -> invoice.deliveryNote ?: ""
            else -> ""
        }
        if (note.isNullOrEmpty().not()) createLabelValueItem(R.string.invoice_delivery_note_print, note, InfoType.NONE)?.apply {
            list.add(this)
        }
    }

    /**
     * Adds the optional total quantity and, for a COD invoice only, one amount line that uses
     * receiveAmount when isReceiveCOD is set and remainAmount otherwise.
     */
    private fun addCodSummary(list: ArrayList<Any>, setting: PrintSetting, someInvoice: SAInvoice, invoiceDetails: List<SAInvoiceDetail>) {
        if (setting.hasOptions(ReceiptField.TOTAL_QUANTITY)) {
            val totalQuantity = Heading(NumberFormatter.formatTrimmed(InvoicePrintHelper.sumItemQuantity(invoiceDetails)))
            list.add(totalQuantity)
        }
        if (someInvoice.isCOD) {
            val textItem = createTextItem(
                R.string.invoice_label_cod,
                NumberFormatter.formatAmount(if (someInvoice.isReceiveCOD) someInvoice.receiveAmount else someInvoice.remainAmount), InfoType.NONE
            )
            textItem?.let { t ->
                list.add(t)
            }
        }
    }

    /**
     * Returns null only for a null value; unlike createLabelValueItem, an empty string still
     * yields a TextPair.
     */
    private fun createTextItem(@StringRes labelRes: Int, value: String?, type: InfoType): TextPair? = value?.let {
        TextPair(ResourceUtils.getString(labelRes), it, type)
    }

    /**
     * Both null and empty values yield null, which callers use to skip the line.
     */
    private fun createLabelValueItem(@StringRes labelRes: Int, value: String?, type: InfoType): ItemLine? = if (value.isNullOrEmpty()) {
        null
    } else ItemLine(ResourceUtils.getString(labelRes), value, type)
    // endregion
}
