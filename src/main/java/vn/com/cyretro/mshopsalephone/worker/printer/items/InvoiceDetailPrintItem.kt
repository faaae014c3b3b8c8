/*
 * Binds one invoice line into the detail row layout, driven by which receipt fields the print
 * setting enables. bindView sizes the text views, then, when the wrapper holds an invoice detail,
 * fills the number and name, the attribute rows, the combo children and either lot or serial text.
 * The child separator is set last because it reads the visibility that the earlier steps left on
 * the child, lot/serial and promotion views.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.text.TextUtils
import android.view.View
import app.util.firstNonNull
import kotlinx.android.synthetic.main.item_a52_invoice_content_detail.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class InvoiceDetailPrintItem(private val printSetting: PrintSetting) : ItemRenderer<SAInvoiceDetailWrapper>() {
    /**
     * Computed once when the renderer is built, so later option changes on the print setting do
     * not affect these two flags, unlike the STT and combo element checks made on every bind.
     */
    private val lotEnabled = printSetting.hasOptions(ReceiptField.LOT)
    private val serialEnabled = printSetting.hasOptions(ReceiptField.SERIAL)

    override fun bindView(view: View, item: SAInvoiceDetailWrapper) {
        view.tvSTT.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
        view.vSeparatorSTT.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
        // Apply font size for all text views
        with(view) {
            arrayOf(tvSTT, tvName).forEach {
                TextViewStyler.setBodyTextSize(it, printSetting)
            }
            arrayOf(tvLotSerial, tvPromotion, tvChild).forEach {
                TextViewStyler.setCaptionTextSize(it, printSetting)
            }
        }

        // With a null invoiceDetail, only the STT visibility and text sizes above are applied and
        // no text is set.
        item.invoiceDetail?.let { detail ->
            val name = detail.inventoryItemName.orEmpty()

            view.tvSTT.text = item.stt.toString()
            view.tvName.text = name

            val listItemAttributes = item.listItemAttributes
            // With no attribute list, a single SaleItem row is built from the detail's own fields;
            // otherwise the given list is shown as is. Both branches make the view visible.
            if (listItemAttributes.isNullOrEmpty()) {
                view.vAttribute.visibility = View.VISIBLE
                // The attribute view receives one row built from the detail, with
                // itemColor passed as the size attribute.
                view.vAttribute.setItems(printSetting, mutableListOf(detail.run {
                    createItemAttribute(this, itemColor.orEmpty())
                }))
            } else {
                view.vAttribute.visibility = View.VISIBLE
                view.vAttribute.setItems(printSetting, listItemAttributes)
            }

            // Promotion text is hidden here and never shown, so it never turns the separator on
            // below.
            view.tvPromotion.visibility = View.GONE
            bindChildCombo(view, item)

            view.tvLotSerial.visibility = View.GONE
            // Combo lines show neither lot nor serial; for other lines the lot wins over the
            // serial when both are enabled and present.
            if (detail.inventoryItemType == ItemType2.COMBO.value) {
                // lô không áp dụng đối với combo
            } else if (lotEnabled && !TextUtils.isEmpty(detail.lotID)) {
                view.tvLotSerial.visibility = View.VISIBLE
                val lotNo = detail.lotNo.orEmpty()
                // A lot "A1" with no expiry date prints as "A1 ()", since a null date becomes an
                // empty string.
                val expirationDate = detail.expiryDate?.let { DateFormatter.formatDate(it, "dd/MM/yyyy") }.orEmpty()
                view.tvLotSerial.text = "$lotNo ($expirationDate)"
            } else if (serialEnabled && !TextUtils.isEmpty(detail.serials)) {
                view.tvLotSerial.visibility = View.VISIBLE
                view.tvLotSerial.text = detail.serials
            }

            view.vSeparatorChild.visibility =
                if (view.tvChild.visibility == View.VISIBLE
                    || view.tvLotSerial.visibility == View.VISIBLE
                    || view.tvPromotion.visibility == View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        }
    }

    override val layoutId: Int get() {
        return R.layout.item_a52_invoice_content_detail
    }

    private fun bindChildCombo(view: View, item: SAInvoiceDetailWrapper) {
        val listChildInCombo = item.listChildInCombo
        // Children are listed only when the list is non-empty and the combo element option is on;
        // otherwise the view is hidden.
        if (listChildInCombo.isNullOrEmpty() || !printSetting.hasOptions(ReceiptField.COMBO_ELEMENT)) {
            view.tvChild.visibility = View.GONE
        } else {
            view.tvChild.visibility = View.VISIBLE
            view.tvChild.text = InvoicePrintHelper.formatItemList(listChildInCombo)
        }
    }

    /**
     * Builds the one attribute row from the colour code, ref detail type, the given size value,
     * and quantity, unit price and amount, each passed through firstNonNull with 0.0.
     */
    private fun createItemAttribute(invoiceDetail: SAInvoiceDetail, sizeAttr: String): SaleItem {
        return SaleItem(
            invoiceDetail.itemColourCode,
            invoiceDetail.refDetailType,
            sizeAttr,
            invoiceDetail.quantity.firstNonNull(0.0),
            invoiceDetail.unitPrice.firstNonNull(0.0),
            invoiceDetail.amount.firstNonNull(0.0)
        )
    }
}
