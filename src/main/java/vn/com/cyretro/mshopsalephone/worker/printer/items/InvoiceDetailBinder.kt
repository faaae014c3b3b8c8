/*
 * Fills one printed invoice line from an SAInvoiceDetailWrapper: order number, name, unit,
 * quantity, unit price, amount, combo children and a lot or serial line. bindView sets the
 * order-number column visibility and all text sizes first, then reads the wrapped detail, handing
 * combo children to bindChildCombo. Each optional row is hidden or shown again on every bind. The
 * dashed child separator is decided last, from the visibility those steps left.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.AutoResizeTextView
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.DashView
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class InvoiceDetailBinder(
    private val printSetting: PrintSetting
): ItemRenderer<SAInvoiceDetailWrapper>() {


    override val layoutId: Int
        get() = R.layout.item_a5_invoice_content_detail


    /**
     * Read once at construction, so lot and serial output follow the PrintSetting as it was then.
     * The STT option, by contrast, is checked on every bind.
     */
    private val showLot = printSetting.hasOptions(ReceiptField.LOT)
    private val showSerial = printSetting.hasOptions(ReceiptField.SERIAL)



    override fun bindView(view: View, item: SAInvoiceDetailWrapper) {

        val tvSTT = view.findViewById<AutoResizeTextView>(ViewIds.tvSTT)
        val vSeparatorSTT = view.findViewById<DashView>(ViewIds.vSeparatorSTT)

        val tvName = view.findViewById<TextView>(ViewIds.tvName)
        val tvUnit = view.findViewById<AutoResizeTextView>(ViewIds.tvUnit)
        val tvQuantity = view.findViewById<AutoResizeTextView>(ViewIds.tvQuantity)
        val tvUnitPrice = view.findViewById<AutoResizeTextView>(ViewIds.tvUnitPrice)
        val tvTotal = view.findViewById<AutoResizeTextView>(ViewIds.tvTotal)

        val tvPromotion = view.findViewById<TextView>(ViewIds.tvPromotion)
        val tvChild = view.findViewById<TextView>(ViewIds.tvChild)
        val tvLotSerial = view.findViewById<TextView>(ViewIds.tvLotSerial)

        val vSeparatorChild = view.findViewById<DashView>(ViewIds.vSeparatorChild)

        // Visibility for STT column based on settings
        tvSTT.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
        vSeparatorSTT.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE

        // Apply font sizes
        bindColumnStyles(view)

        // With no invoiceDetail, binding ends here: visibility and sizes are applied, but texts
        // and the optional rows keep whatever the view already held.
        val invoiceDetail = item.invoiceDetail ?: return

        val invoiceDetailName = invoiceDetail.inventoryItemName ?: ""
        // 1. Info item
        tvSTT.text = item.stt.toString()
        tvName.text = invoiceDetailName

        // A null or empty unit name hides the unit column instead of printing a blank cell.
        tvUnit.visibility =
            if (invoiceDetail.unitName.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Missing numbers print as 0.0 passed through the column's formatter. Quantity, unit price
        // and amount each use a different NumberFormatter call.
        tvQuantity.text = NumberFormatter.formatTrimmed(invoiceDetail.quantity?:0.0)
        tvUnitPrice.text = NumberFormatter.formatFixedDigits(invoiceDetail.unitPrice?:0.0)
        tvUnit.text = invoiceDetail.unitName
        tvTotal.text = NumberFormatter.formatAmount(invoiceDetail.amount?:0.0)

        // 2. Promotion
        tvPromotion.visibility = View.GONE
        // 3. Child
        bindChildCombo(view,item)

        // 4. Lot/Serial - CHỈ Hiển thị lot hoặc series, không show cả 2
        tvLotSerial.visibility = View.GONE

        // Combo lines never get a lot/serial row. Lot wins over serial: when lots are enabled and
        // lotID is non-empty, serials are skipped even if serial printing is on.
        if (invoiceDetail.inventoryItemType != ItemType2.COMBO.value) {
            if (showLot && !invoiceDetail.lotID.isNullOrEmpty()) {
                tvLotSerial.visibility = View.VISIBLE
                // The check uses lotID, but the text uses lotNo and expiryDate, each falling back
                // to "". For example, lotNo "A12" with no expiry prints "A12 ()".
                val lotNo = invoiceDetail.lotNo ?: ""
                val expired = invoiceDetail.expiryDate?.let {  DateFormatter.format(it, "dd/MM/yyyy") } ?: ""
                tvLotSerial.text = "$lotNo ($expired)"
            } else if (showSerial && !invoiceDetail.serials.isNullOrEmpty()) {
                tvLotSerial.visibility = View.VISIBLE
                tvLotSerial.text = invoiceDetail.serials
            }
        }


        // 5. Separator visibility
        val hasChild = tvChild.visibility == View.VISIBLE
        // These reads depend on steps 2 to 4 having run earlier in this call. Placed before them,
        // they would read visibility left by a previous bind.
        val hasLotSerial = tvLotSerial.visibility == View.VISIBLE
        val hasPromotion  = tvPromotion.visibility == View.VISIBLE

        vSeparatorChild.visibility =
            if(hasChild || hasLotSerial || hasPromotion) View.VISIBLE else View.GONE

    }

    /**
     * Shows the child row only when listChildInCombo is non-empty and COMBO_ELEMENT is enabled;
     * otherwise it hides it. bindView reads that visibility afterwards to decide the separator.
     */
    private fun bindChildCombo(
        view: View,
        detail:SAInvoiceDetailWrapper

       ) {
        val listChildInCombo = detail.listChildInCombo
        if (listChildInCombo.isNullOrEmpty()
            || !printSetting.hasOptions(ReceiptField.COMBO_ELEMENT)) {
            view.findViewById<TextView>(ViewIds.tvChild).visibility = View.GONE
        }else{
            val tvChild = view.findViewById<TextView>(ViewIds.tvChild)
            tvChild.visibility = View.VISIBLE
            tvChild.text = InvoicePrintHelper.formatItemList(listChildInCombo)
        }
    }

    /**
     * Main columns get body size, while the lot/serial, promotion and child rows get caption size.
     * Views are looked up again because bindView passes none in.
     */
    private fun bindColumnStyles(view: View) {
        val tvSTT = view.findViewById<AutoResizeTextView>(ViewIds.tvSTT)
        val tvName = view.findViewById<TextView>(ViewIds.tvName)
        val tvLotSerial = view.findViewById<TextView>(ViewIds.tvLotSerial)
        val tvPromotion = view.findViewById<TextView>(ViewIds.tvPromotion)
        val tvChild = view.findViewById<TextView>(ViewIds.tvChild)

        val tvQuantity = view.findViewById<AutoResizeTextView>(ViewIds.tvQuantity)
        val tvUnit = view.findViewById<AutoResizeTextView>(ViewIds.tvUnit)
        val tvUnitPrice = view.findViewById<AutoResizeTextView>(ViewIds.tvUnitPrice)
        val tvTotal = view.findViewById<AutoResizeTextView>(ViewIds.tvTotal)

        TextViewStyler.setBodyTextSize(tvSTT, printSetting)
        TextViewStyler.setBodyTextSize(tvName, printSetting)
        TextViewStyler.setCaptionTextSize(tvLotSerial,printSetting)
        TextViewStyler.setCaptionTextSize(tvPromotion, printSetting)
        TextViewStyler.setCaptionTextSize(tvChild, printSetting)

        TextViewStyler.setBodyTextSize(tvQuantity, printSetting)
        TextViewStyler.setBodyTextSize(tvUnit, printSetting)
        TextViewStyler.setBodyTextSize(tvUnitPrice, printSetting)
        TextViewStyler.setBodyTextSize(tvTotal, printSetting)
    }
}
