/*
 * Lists the promotion lines of an invoice footer, one Detail per row, showing its name and value.
 * Flagged rows are indented, and a reason line appears only when the item has a note. Binding
 * errors are caught and logged by the adapter, so one bad row does not break the list.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.logException
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.item_preview_invoice_footer_promotion.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail

class InvoiceFooterPromotionAdapter :
    BaseRecyclerAdapter<Detail, InvoiceFooterPromotionAdapter.InvoiceFooterPromotionViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): InvoiceFooterPromotionViewHolder {
        val view =
            inflater.inflate(R.layout.item_preview_invoice_footer_promotion, group, false)
        return InvoiceFooterPromotionViewHolder(view)
    }

    override fun bindViewHolder(holder: InvoiceFooterPromotionViewHolder, item: Detail) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            e.logException()
        }
    }

    inner class InvoiceFooterPromotionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: Detail) {
            itemView.tvLabel.text = item.name
            itemView.tvValue.text = item.value

            // Both branches set the left padding explicitly, so a recycled row that was indented
            // for a flagged item goes back to zero for an unflagged one.
            if (item.flagged) {
                itemView.llContent.setPadding(
                    ResourceUtils.getDimension(R.dimen.margin_big).toInt(),
                    0,
                    0,
                    0
                )
            } else {
                itemView.llContent.setPadding(0, 0, 0, 0)
            }

            // An empty note hides the reason line with GONE, so it takes no space. The old text is
            // left in the view but is not seen.
            if (item.note.isEmpty()) {
                itemView.tvPromotionReason.visibility = View.GONE
            } else {
                itemView.tvPromotionReason.visibility = View.VISIBLE
                itemView.tvPromotionReason.text = item.note
            }
        }
    }
}
