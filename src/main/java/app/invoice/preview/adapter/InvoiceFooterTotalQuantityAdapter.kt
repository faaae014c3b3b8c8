/*
 * Renders the total-quantity row of an invoice footer: each Heading becomes one row whose only
 * bound content is its text, placed in tvValue. The row view is inflated without being attached to
 * the parent. Any exception raised while binding is logged rather than thrown, and in that case
 * the row keeps whatever text it had before.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.logException
import kotlinx.android.synthetic.main.item_preview_invoice_footer_total_quantity.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading

class InvoiceFooterTotalQuantityAdapter :
    BaseRecyclerAdapter<Heading, InvoiceFooterTotalQuantityAdapter.InvoiceFooterTotalQuantityViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): InvoiceFooterTotalQuantityViewHolder {
        val view =
            inflater.inflate(R.layout.item_preview_invoice_footer_total_quantity, group, false)
        return InvoiceFooterTotalQuantityViewHolder(view)
    }

    override fun bindViewHolder(holder: InvoiceFooterTotalQuantityViewHolder, item: Heading) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            e.logException()
        }
    }

    inner class InvoiceFooterTotalQuantityViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: Heading) {
            itemView.tvValue.text = item.text
        }
    }
}
