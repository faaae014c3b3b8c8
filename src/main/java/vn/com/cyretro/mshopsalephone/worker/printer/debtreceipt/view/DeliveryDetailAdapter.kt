/*
 * Builds the printed line-item rows of a delivery receipt: each SAInvoiceDetailWrapper becomes one
 * row with an STT column, item name, quantity, combo contents and either a lot or a serial block.
 * Column visibility and text sizes are fixed once per holder in DetailViewHolder's init from
 * printSetting, while bind fills the texts and sets per-row visibility. Because holders are
 * recycled, bind first hides the lot and serial views on every call, so a row never keeps the
 * blocks shown for an earlier item. Any exception thrown while binding is logged and the row is
 * left as far as it got.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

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

class DeliveryDetailAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<SAInvoiceDetailWrapper, DeliveryDetailAdapter.DetailViewHolder>() {

    /**
     * Lot and serial options are read once, when the adapter is built, and cached for every bind;
     * the STT and combo options are instead queried from printSetting each time a holder is
     * created or bound.
     */
    private val showLot = printSetting.hasOptions(ReceiptField.LOT)
    private val showSerial = printSetting.hasOptions(ReceiptField.SERIAL)

    /**
     * Inner so the holder can read the adapter's printSetting and cached flags.
     */
    inner class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The STT column and its separator are toggled by the same option, so both appear or
            // both are GONE; the negated test on the separator gives the same result.
            view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT).visibility =
                if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
            view.findViewById<View>(ViewIds.vSeparatorSTT).visibility =
                if (!printSetting.hasOptions(ReceiptField.STT)) View.GONE else View.VISIBLE
            // Text Size setup
            TextViewStyler.setCaptionTextSize( view.findViewById(ViewIds.tvSTT), printSetting)
            TextViewStyler.setCaptionTextSize( view.findViewById(ViewIds.tvName), printSetting)
            TextViewStyler.setCaptionTextSize( view.findViewById(ViewIds.tvChild), printSetting)
            TextViewStyler.setBodyTextSize( view.findViewById(ViewIds.tvQuantity), printSetting)
            TextViewStyler.setCaptionTextSize( view.findViewById(ViewIds.tvLot), printSetting)
            TextViewStyler.setCaptionTextSize( view.findViewById(ViewIds.tvSerialTitle), printSetting)
            TextViewStyler.setCaptionTextSize( view.findViewById(ViewIds.tvSerial), printSetting)
        }
        // Sao kê hàng combo
        private  fun bindComboChildren(item: SAInvoiceDetailWrapper) {
            // Combo children are listed only when the list is non-empty and COMBO_ELEMENT is
            // enabled; otherwise tvChild is set to GONE so a recycled row does not show the
            // previous item's children.
            val listCombo = item.listChildInCombo
            if (listCombo.isNullOrEmpty()
                || !printSetting.hasOptions(ReceiptField.COMBO_ELEMENT)
            ) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = View.GONE
                return
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = View.VISIBLE
            itemView.findViewById<TextViewPrint>(ViewIds.tvChild).text =
                InvoicePrintHelper.formatItemList(listCombo)
        }
        // A wrapper without invoiceDetail returns before any view is written.
        fun bind(item: SAInvoiceDetailWrapper) {
            val detail = item.invoiceDetail ?: return

            // Tên hàng
            var inventoryItemName = detail.inventoryItemName ?: ""
            // Nếu đơn vị tính có đặt cấu hình sử dụng quy đổi
            if (AppSession.dbOptionValue.isUseUnitConvert && detail.unitName.isNullOrEmpty() == false) {
                // The unit is appended only when unit conversion is on and unitName is non-empty,
                // e.g. name "Milk" with unit "Box" prints "Milk - Box".
                inventoryItemName += " - " + (detail.unitName ?: "")
            }
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT).text = item.stt.toString()
            itemView.findViewById<TextViewPrint>(ViewIds.tvName).text = inventoryItemName // Tên hàng
            // Số lượng
            itemView.findViewById<TextViewPrint>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(detail.quantity ?: 0.0)
            // Combo children are bound before the combo early return below, so combo items still
            // list their contents.
            bindComboChildren(item)

            //========= LOT / SERIAL (ẨN MẶC ĐỊNH) =========
            itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = View.GONE
            // Hidden on every bind; the branches below re-show only what applies to this item.
            itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = View.GONE
            itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = View.GONE

            // Hàng combo thì không hiển thị lot/serial
            if (detail.inventoryItemType == ItemType2.COMBO.value) {
                // Combo items stop here, so their lot and serial views stay GONE.
                return
            }
            //========= HIỆN LOT =========
            if (showLot && !TextUtils.isEmpty(detail.lotID)) {
                // Reached only when showLot is on and lotID is non-empty; because the serial
                // branch is an else-if, a lot-tracked item never shows serials even if it has
                // them.
                itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = View.VISIBLE

                val lotNo = detail.lotNo ?: ""
                // A missing expiry date yields an empty string, so lotNo "A12" without a date
                // prints "A12" with "()" on the next line.
                val expiryDateString = detail.expiryDate?.let {
                    DateFormatter.format(it, "dd/MM/yyyy")
                } ?: ""

                itemView.findViewById<TextViewPrint>(ViewIds.tvLot).text =
                    "$lotNo\n($expiryDateString)"
            }
            //========= HIỆN SERIAL =========
            else if (showSerial && !TextUtils.isEmpty(detail.serials)) {
                // Serial title and value are shown together, only when showSerial is on and
                // serials is non-empty.
                itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = View.VISIBLE
                itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = View.VISIBLE

                itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).text = ResourceUtils.getString2(
                    R.string.saInvoice_detail_serial_title)
                itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).text = detail.serials
            }
        }
    }

    /**
     * Exceptions from bind are logged rather than thrown, leaving the row partly filled instead of
     * stopping the print layout.
     */
    override fun bindViewHolder(holder: DetailViewHolder, item: SAInvoiceDetailWrapper) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; the parent is passed
     * so the layout's params are resolved.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DetailViewHolder {
        val itemView = inflater.inflate(
            R.layout.item_k58_delivery_receipt_content_detail,
            parent,
            false
        )
        return DetailViewHolder(itemView)
    }
}
