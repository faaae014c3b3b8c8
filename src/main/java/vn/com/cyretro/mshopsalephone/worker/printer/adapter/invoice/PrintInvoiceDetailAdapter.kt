/*
 * Lays out one receipt row per invoice detail line. Text sizes and the STT column's visibility
 * depend only on printSetting, so they are fixed once per inflated row in the holder's init.
 * bindItem then fills the name, quantity, price and amount for each item. It also shows or hides
 * the promotion, combo-children, lot and serial lines, setting each one explicitly so a recycled
 * row carries nothing over from its previous item. bindViewHolder wraps bindItem in a catch, so an
 * exception on one line is logged instead of propagating.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class PrintInvoiceDetailAdapter(
        val printSetting: PrintSetting
) : BaseRecyclerAdapter<SAInvoiceDetailWrapper, PrintInvoiceDetailAdapter.ItemHolder>() {

    /**
     * Both flags are read once when the adapter is built, so later changes to printSetting do not
     * reach bindItem.
     */
    private val isLotVisible: Boolean = printSetting.hasOptions(ReceiptField.LOT)
    private val isSerialVisible: Boolean = printSetting.hasOptions(ReceiptField.SERIAL)

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val appCompatTextView = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT)
            // STT visibility is set only here, not in bindItem, because it depends on the setting
            // alone; the number itself is still rebound for every item.
            appCompatTextView.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE

            val viewVSeparatorSTT: View = view.findViewById(ViewIds.vSeparatorSTT)
            viewVSeparatorSTT.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE

            TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvName), printSetting)

            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvLot), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvSerialTitle), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvSerial), printSetting)

            // The promotion and combo-children lines use the header size, while the other fields
            // use the caption size.
            TextViewStyler.setHeaderTextSize(view.findViewById<TextViewPrint>(ViewIds.tvPromotion), printSetting)
            TextViewStyler.setHeaderTextSize(view.findViewById<TextViewPrint>(ViewIds.tvChild), printSetting)

            TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvQuantity), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvUnit), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvTotal), printSetting)
        }

        // Shows the combo element list only when the wrapper has a non-empty child list and
        // COMBO_ELEMENT is enabled. A null or empty list, or the option being off, hides it. Both
        // branches set visibility, so a recycled row never keeps the previous item's list.
        private fun bindComboChildren(invoiceDetailWrapper: SAInvoiceDetailWrapper) {
            val listChildInCombo = invoiceDetailWrapper.listChildInCombo
            if (listChildInCombo != null &&
                    listChildInCombo.isNotEmpty() &&
                    printSetting.hasOptions(ReceiptField.COMBO_ELEMENT)) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = View.VISIBLE

                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).text =
                        InvoicePrintHelper.formatItemList(listChildInCombo)
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = View.GONE
            }
        }

        // When invoiceDetail is null nothing is bound, and the row keeps the text and visibility
        // from its last use.
        fun bindItem(invoiceDetailWrapper: SAInvoiceDetailWrapper) {
            invoiceDetailWrapper.invoiceDetail?.let { invoiceDetail ->
                var inventoryItemName = invoiceDetail.inventoryItemName ?: ""
                // With unit conversion on, a non-empty unit name is appended: name "Milk" and unit
                // "Box" give "Milk - Box". An empty unit leaves the name unchanged.
                if (AppSession.dbOptionValue.isUseUnitConvert) {
                    if (!invoiceDetail.unitName.isNullOrEmpty()) {
                        inventoryItemName = "$inventoryItemName - ${invoiceDetail.unitName ?: ""}"
                    }
                }
                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT).text = invoiceDetailWrapper.stt.toString()
                itemView.findViewById<TextViewPrint>(ViewIds.tvName).text = inventoryItemName

                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvQuantity).text =
                        NumberFormatter.formatTrimmed(invoiceDetail.quantity ?: 0.0)
                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvUnit).text =
                        NumberFormatter.formatFixedDigits(invoiceDetail.unitPrice ?: 0.0)
                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvTotal).text =
                        NumberFormatter.formatAmount(invoiceDetail.amount ?: 0.0)
                // Any non-zero discount, positive or negative, shows the promotion line; only
                // exactly 0.0 hides it.
                if (invoiceDetail.discountAmount != 0.0) {
                    itemView.findViewById<TextViewPrint>(ViewIds.tvPromotion).visibility = View.VISIBLE
                    val promotionManager = PromotionManager.instance
                    // The shared PromotionManager instance is prepared on every row that has a
                    // discount, before its description is read.
                    promotionManager.prepare()
                    itemView.findViewById<TextViewPrint>(ViewIds.tvPromotion).text =
                            promotionManager.getPromotionDescription(invoiceDetail)
                } else {
                    itemView.findViewById<TextViewPrint>(ViewIds.tvPromotion).visibility = View.GONE
                }

                bindComboChildren(invoiceDetailWrapper)

                // All three views are hidden first, so each bind starts clean and at most one of
                // the lot or serial branches turns its views back on.
                itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = View.GONE
                itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = View.GONE
                itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = View.GONE
                // Combos show neither lot nor serial; lot takes precedence over serial
                if (invoiceDetail.inventoryItemType == null || invoiceDetail.inventoryItemType != ItemType2.COMBO.value) {
                    // The lot line needs both the LOT option and a non-empty lotID. It prints
                    // lotNo, then the expiry in parentheses on a second line. A missing expiry
                    // gives empty parentheses, and a missing lotNo leaves the first line blank.
                    if (isLotVisible && !TextUtils.isEmpty(invoiceDetail.lotID)) {
                        itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = View.VISIBLE
                        val lotName = invoiceDetail.lotNo ?: ""
                        val expiredDate: String = invoiceDetail.expiryDate?.let {
                            DateFormatter.format(it, "dd/MM/yyyy")
                        } ?: ""
                        itemView.findViewById<TextViewPrint>(ViewIds.tvLot).text =
                                "$lotName\n($expiredDate)"
                    } else if (isSerialVisible && !TextUtils.isEmpty(invoiceDetail.serials)) {
                        // Reached only when the lot line is not shown. The title comes from string
                        // resources, and the serials string is printed as stored.
                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = View.VISIBLE
                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = View.VISIBLE

                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).text =
                                ResourceUtils.getString(R.string.saInvoice_detail_serial_title)
                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).text = invoiceDetail.serials
                    }
                }
                // The separator is shown only when some extra line under the item is visible
                itemView.findViewById<View>(ViewIds.vSeparatorChild).visibility =
                        if (itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility == View.VISIBLE
                                || itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility == View.VISIBLE
                                || itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility == View.VISIBLE
                                || itemView.findViewById<TextViewPrint>(ViewIds.tvPromotion).visibility == View.VISIBLE) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
            }
        }
    }

    /**
     * An exception from one row is logged and swallowed, leaving that row partly bound while the
     * remaining rows still bind.
     */
    override fun bindViewHolder(viewHolder: ItemHolder, item: SAInvoiceDetailWrapper) {
        try {
            viewHolder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, container: ViewGroup): ItemHolder {
        // The holder's init runs here, so option-driven visibility and all text sizes are set
        // before the first bind.
        val inflate: View = inflater.inflate(R.layout.item_k80_invoice_content_detail, container, false)
        return ItemHolder(inflate)
    }
}
