/*
 * Lays out each invoice line of a printed receipt as a row, with a PrintSetting deciding which
 * optional columns and sub-lines appear. The adapter reads the LOT and SERIAL options once, when
 * it is built, and sends each item through bindViewHolder to DetailViewHolder.bind. The holder's
 * init block sets the STT column's visibility and the caption text sizes once per inflated view.
 * bind then fills the name, quantity, price, amount, promotion, combo children and either the lot
 * or the serial text. Because holders are reused, a full bind sets the visibility of each optional
 * view on every call.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class InvoiceDetailAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<SAInvoiceDetailWrapper, InvoiceDetailAdapter.DetailViewHolder>() {

    /**
     * These flags are read only once, when the adapter is built, so a later change to printSetting
     * does not reach the lot and serial lines. The STT option, by contrast, is checked each time a
     * holder is created.
     */
    private val lotEnabled = printSetting.hasOptions(ReceiptField.LOT)
    private val serialEnabled = printSetting.hasOptions(ReceiptField.SERIAL)

    /**
     * Exceptions from binding are logged and not rethrown, so a bad item leaves its row partly
     * filled instead of stopping the whole list.
     */
    override fun bindViewHolder(holder: DetailViewHolder, item: SAInvoiceDetailWrapper) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): DetailViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_k58_invoice_content_detail,
            parent,
            false
        )
        return DetailViewHolder(view)
    }

    inner class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This runs once per inflated row. The STT column and its separator are shown only when
         * the STT option is set, and every caption view gets its size from printSetting here, so
         * bind does not repeat this work.
         */
        init {
            val tvStt = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT)
            tvStt.visibility = if (printSetting.hasOptions(ReceiptField.STT)) VISIBLE else GONE
            val vSeparatorSTT = view.findViewById<View>(ViewIds.vSeparatorSTT)
            vSeparatorSTT.visibility =
                if (printSetting.hasOptions(ReceiptField.STT)) VISIBLE else GONE

            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvSTT),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvName),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvLot),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvSerialTitle),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvSerial),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvPromotion),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvChild),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvQuantity),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvUnit),
                printSetting
            )
            TextViewStyler.setCaptionTextSize(
                view.findViewById(ViewIds.tvTotal),
                printSetting
            )
        }

        /**
         * The combo element line is shown only when the wrapper has at least one child and
         * COMBO_ELEMENT is on. In every other case it is hidden, so a reused row never keeps
         * another item's children.
         */
        private fun bindComboChildren(wrapper: SAInvoiceDetailWrapper) {
            if (!wrapper.listChildInCombo.isNullOrEmpty() &&
                printSetting.hasOptions(ReceiptField.COMBO_ELEMENT)
            ) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = VISIBLE
                val textChildren =
                    InvoicePrintHelper.formatItemList(wrapper.listChildInCombo ?: arrayListOf())
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).text = textChildren
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvChild).visibility = GONE
            }
        }

        /**
         * When the wrapper has no invoice detail, this returns without touching the row. Missing
         * numbers fall back to 0.0 before formatting.
         */
        fun bind(wrapper: SAInvoiceDetailWrapper) {
            val detail = wrapper.invoiceDetail ?: return

            // With unit conversion on and a unit name present, the name becomes, for example,
            // "Coffee - Box". Otherwise it is the item name alone, or empty when that is null.
            var name: String = detail.inventoryItemName ?: ""
            if (AppSession.dbOptionValue.isUseUnitConvert) {
                if (!detail.unitName.isNullOrEmpty()) {
                    name += " - " + (detail.unitName ?: "")
                }
            }
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSTT).text =
                wrapper.stt.toString()
            itemView.findViewById<TextViewPrint>(ViewIds.tvName).text = name
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvQuantity).text =
                NumberFormatter.formatTrimmed(detail.quantity ?: 0.0)
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvUnit).text =
                NumberFormatter.formatFixedDigits(detail.unitPrice ?: 0.0)
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvTotal).text =
                NumberFormatter.formatAmount(detail.amount ?: 0.0)
            // Any non-zero discount, positive or negative, shows the promotion line with its
            // description from PromotionManager.
            if (detail.discountAmount != 0.0) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvPromotion).visibility = VISIBLE
                PromotionManager.getInstance()
                itemView.findViewById<TextViewPrint>(ViewIds.tvPromotion).text =
                    PromotionManager.getPromotionDescription(detail)
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvPromotion).visibility = GONE
            }
            bindComboChildren(wrapper)

            // Hide by default
            itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = GONE
            itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = GONE
            itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = GONE

            // Combo items stop here, after the lot and serial views were hidden above, so a reused
            // row never shows those lines for a combo.
            val itemType = detail.inventoryItemType
            val comboType = ItemType2.COMBO.value
            if (itemType == comboType) {
                return
            }

            // LOT or SERIAL (mutually exclusive)
            when {
                // Because of the branch order, lot wins: when both options are on and the detail
                // has a lot ID and serials, only the lot line shows. For example, lotNo "L01"
                // prints "L01", then the expiry as dd/MM/yyyy in parentheses on the next line.
                // With no expiry, that second line is "()".
                lotEnabled && !detail.lotID.isNullOrEmpty() -> {
                    itemView.findViewById<TextViewPrint>(ViewIds.tvLot).visibility = VISIBLE
                    val lotNo = detail.lotNo ?: ""
                    val date = detail.expiryDate?.let { date ->
                        DateFormatter.formatDate(date, "dd/MM/yyyy")
                    } ?: ""
                    itemView.findViewById<TextViewPrint>(ViewIds.tvLot).text = "$lotNo\n($date)"
                }

                // The serial title and value are shown together. When neither branch matches, all
                // three views stay hidden.
                serialEnabled && !detail.serials.isNullOrEmpty() -> {
                    itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).visibility = VISIBLE
                    itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).visibility = VISIBLE
                    itemView.findViewById<TextViewPrint>(ViewIds.tvSerialTitle).text =
                        ResourceUtils.getString2(R.string.saInvoice_detail_serial_title)
                    itemView.findViewById<TextViewPrint>(ViewIds.tvSerial).text = detail.serials
                }
            }
        }
    }
}
