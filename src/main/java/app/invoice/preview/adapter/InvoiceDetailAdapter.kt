/*
 * Renders one invoice line per SAInvoiceDetailWrapper in the preview list. bind fills the STT
 * number, name with optional unit, SKU, quantity, price, amount, promotion note and lot or serial
 * details, then bindChildren adds the combo component text and the bottom divider. Each
 * data-dependent visibility is set both ways on every bind, because reused holders would otherwise
 * keep views shown for an earlier line. bindViewHolder logs any exception from bind instead of
 * throwing it.
 */
package app.invoice.preview.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.customview.AutoResizeTextView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class InvoiceDetailAdapter : BaseRecyclerAdapter<SAInvoiceDetailWrapper, InvoiceDetailAdapter.InvoiceDetailHolder>() {
    inner class InvoiceDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        private fun bindChildren(wrapper: SAInvoiceDetailWrapper) {

            // A null or empty combo list hides the child text; otherwise
            // InvoicePrintHelper.formatItemList builds that text.
            val children = wrapper.listChildInCombo
            if (children.isNullOrEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvChild).text = InvoicePrintHelper.formatItemList(children)
            }
            // The wrapper flagged lastItem gets bg_divider_bottom, and every other row gets
            // bg_dot_divider_bottom.
            if (wrapper.lastItem) itemView.findViewById<View>(ViewIds.bottomLine).setBackgroundResource(R.drawable.bg_divider_bottom)
            else itemView.findViewById<View>(ViewIds.bottomLine).setBackgroundResource(R.drawable.bg_dot_divider_bottom)
        }


        fun bind(wrapper: SAInvoiceDetailWrapper) {
            val invoiceDetail = wrapper.invoiceDetail
            // When invoiceDetail is null, nothing is set, so a reused holder keeps the previous
            // line's content.
            if (invoiceDetail != null) {
                var itemName = invoiceDetail.inventoryItemName ?: ""
                // The unit is appended only when the unit-conversion option is on and unitName has
                // a length above zero. For example, "Milk" with unit "Box" becomes "Milk - Box",
                // while a null or empty unit leaves the name unchanged.
                if (AppSession.getDbOptionValue().isUseUnitConvert && invoiceDetail.unitName?.length ?: 0 > 0) {
                    itemName = itemName + " - " + (invoiceDetail.unitName ?: "")

                }

                itemView.findViewById<AutoResizeTextView>(ViewIds.tvSTT).text = wrapper.stt.toString()
                itemView.findViewById<TextView>(ViewIds.tvName).text = itemName
                itemView.findViewById<TextView>(ViewIds.tvSKUCode).text = invoiceDetail.skuCode
                // A null quantity, unit price or amount is formatted as 0.0, each through its own
                // NumberFormatter method.
                itemView.findViewById<AutoResizeTextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(invoiceDetail.quantity ?: 0.0)
                itemView.findViewById<AutoResizeTextView>(ViewIds.tvUnit).text = NumberFormatter.formatFixedDigits(invoiceDetail.unitPrice ?: 0.0)
                itemView.findViewById<AutoResizeTextView>(ViewIds.tvTotal).text = NumberFormatter.formatAmount(invoiceDetail.amount ?: 0.0)

                // Any nonzero discount, including a negative one, shows the promotion text, and
                // PromotionManager.prepare runs right before each description lookup.
                if (invoiceDetail.discountAmount != 0.0) {
                    itemView.findViewById<TextView>(ViewIds.tvPromotion).visibility = View.VISIBLE
                    PromotionManager.prepare()
                    itemView.findViewById<TextView>(ViewIds.tvPromotion).text =
                        PromotionManager.getPromotionDescription(invoiceDetail)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvPromotion).visibility = View.GONE
                }
                bindChildren(wrapper)

                // The lot and serial views are hidden first, so at most the one chosen below
                // becomes visible on this row.
                itemView.findViewById<TextView>(ViewIds.tvSerialTitle).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvSerial).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvLot).visibility = View.GONE

                // Combo items show neither lot nor serial information
                if (invoiceDetail.inventoryItemType == null || invoiceDetail.inventoryItemType != ItemType2.COMBO.value) {
                    // A null item type counts as not combo. Lot takes priority over serial:
                    // serials appear only when lotID is empty, since both flags are true.
                    if (showLot && !TextUtils.isEmpty(invoiceDetail.lotID)) {
                        itemView.findViewById<TextView>(ViewIds.tvLot).visibility = View.VISIBLE
                        val lotNo = invoiceDetail.lotNo ?: ""
                        val expiry = invoiceDetail.expiryDate
                        // The expiry is formatted as dd/MM/yyyy and placed in parentheses under
                        // the lot number; with no expiry, the parentheses stay empty.
                        val expiryDate = if (expiry != null) DateFormatter.format(expiry, "dd/MM/yyyy") else ""
                        itemView.findViewById<TextView>(ViewIds.tvLot).text = "$lotNo\n($expiryDate)"
                    } else if (showSerial && !TextUtils.isEmpty(invoiceDetail.serials)) {
                        itemView.findViewById<TextView>(ViewIds.tvSerialTitle).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvSerial).visibility = View.VISIBLE

                        // The title comes from the saInvoice_detail_serial_title string, and the
                        // serials are shown as stored.
                        itemView.findViewById<TextView>(ViewIds.tvSerialTitle).text =
                            ResourceUtils.getString2(R.string.saInvoice_detail_serial_title)
                        itemView.findViewById<TextView>(ViewIds.tvSerial).text = invoiceDetail.serials
                    }
                }
            }
        }
    }

    /**
     * Both flags are fixed to true, so whether lot or serial details appear depends only on each
     * line's lotID and serials.
     */
    private val showSerial: Boolean = true;
    private val showLot: Boolean = true;

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): app.invoice.preview.adapter.InvoiceDetailAdapter.InvoiceDetailHolder {
        // The row is inflated without being attached, because RecyclerView adds it to the list
        // itself.
        val view = inflater.inflate(R.layout.item_preview_invoice_content_detail, group, false)
        return InvoiceDetailHolder(view);
    }

    override fun bindViewHolder(
        holder: app.invoice.preview.adapter.InvoiceDetailAdapter.InvoiceDetailHolder,
        item: SAInvoiceDetailWrapper
    ) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
