/*
 * Renders each line of a delivery receipt as a list row for printing: row number, item name (with
 * unit when unit conversion is on), quantity, combo components, and either lot or serial details.
 * PrintSetting is used in two ways. The lot and serial options are read once per adapter, while
 * the row number option and body text sizes are applied once per view holder when it is created.
 * bind then fills the row from SAInvoiceDetailWrapper, and bindViewHolder wraps it so that an
 * exception in one row is logged instead of propagating.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class DeliveryDetailAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<SAInvoiceDetailWrapper, DeliveryDetailAdapter.DetailViewHolder>() {

    /**
     * Both flags are read once, when the adapter is built, so later changes to the print setting
     * do not affect rows bound by this adapter.
     */
    private val hasLot = printSetting.hasOptions(ReceiptField.LOT)
    private val hasSerial = printSetting.hasOptions(ReceiptField.SERIAL)

    inner class DetailViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        // Runs once per inflated row, not once per bind, so row number visibility and text sizes
        // stay fixed for the holder's lifetime. The number column and its separator are always
        // shown or hidden together.
        init {
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT).visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
            itemView.findViewById<View>(ViewIds.vSeparatorSTT).visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE

            TextViewStyler.setBodyTextSize(itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvName), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvChild), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvQuantity), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvLot), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvSerial), printSetting)
        }

        // Shows the combo component list only when the item has components and the combo element
        // option is on. Otherwise the view is hidden, which also clears a list left over from an
        // item previously bound to a reused row.
        private fun bindComboChildren(item: SAInvoiceDetailWrapper) {
            val childList = item.listChildInCombo
            if (!childList.isNullOrEmpty() && printSetting.hasOptions(ReceiptField.COMBO_ELEMENT)) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = View.VISIBLE
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).text =
                    InvoicePrintHelper.formatItemList(childList)
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = View.GONE
            }
        }

        // Does nothing when invoiceDetail is null. For example, name Milk with unit Box and unit
        // conversion on gives Milk - Box. An empty or null unit leaves the name unchanged, and a
        // null quantity is formatted as 0.0.
        fun bind(item: SAInvoiceDetailWrapper) {
            item.invoiceDetail?.apply {
                var itemName = this.inventoryItemName ?: ""
                if (AppSession.dbOptionValue.isUseUnitConvert) {
                    this.unitName?.let { if (it.isNotEmpty()) itemName += " - $it" }
                }
                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT).text = item.stt.toString()
                itemView.findViewById<TextViewPrint>(ViewIds.tvName).text = itemName
                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvQuantity).text =
                    NumberFormatter.formatTrimmed(this.quantity ?: 0.0)

                bindComboChildren(item)

                // Lot and serial views are hidden first because rows are reused; each one is made
                // visible again only by the branch below that fills it.
                itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = View.GONE
                itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = View.GONE
                itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = View.GONE

                // Hàng combo không hiển thị lô/serial.
                val iiType = this.inventoryItemType
                // Items with no type, or any type other than combo, may show lot or serial. Lot
                // takes precedence: an item with a lot ID and the lot option on never shows
                // serials, even if it has some. The lot text puts the lot number above the expiry
                // date in brackets, e.g. L01 on the first line and the dd/MM/yyyy date in brackets
                // on the second; with no expiry date the second line is ().
                if (iiType == null || iiType != ItemType2.COMBO.value) {
                    if (hasLot && TextUtils.isEmpty(this.lotID).not()) {
                        itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = View.VISIBLE
                        val lotNo = this.lotNo ?: ""
                        val expiredDate = this.expiryDate
                        val strExpired = if (expiredDate != null) DateFormatter.format(expiredDate, "dd/MM/yyyy") else ""
                        itemView.findViewById<TextViewPrint>(ViewIds.tvLot).text = "${lotNo}\n($strExpired)"
                    } else if (hasSerial && TextUtils.isEmpty(this.serials).not()) {
                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = View.VISIBLE
                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = View.VISIBLE

                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).text = ResourceUtils.getString2(R.string.saInvoice_detail_serial_title)
                        itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).text = this.serials
                    }
                }
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DetailViewHolder {
        return DetailViewHolder(inflater.inflate(R.layout.item_k80_delivery_receipt_content_detail, parent, false))
    }

    /**
     * Exceptions from binding are logged and swallowed, so a bad detail line can leave its row
     * partly filled rather than stopping the receipt.
     */
    override fun bindViewHolder(holder: DetailViewHolder, item: SAInvoiceDetailWrapper) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
