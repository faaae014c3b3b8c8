/*
 * Fills bold italic footer rows of an invoice preview from DescriptionCode items, putting the code
 * in the label view and the description in the value view of
 * item_preview_invoice_footer_bold_italic. The holder's bind sets both views, and bindViewHolder
 * calls it inside a try that logs any failure.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DescriptionCode

class BoldItalicFooterAdapter :
    BaseRecyclerAdapter<DescriptionCode, BoldItalicFooterAdapter.BoldItalicFooterHolder>() {
    inner class BoldItalicFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: DescriptionCode) {
            // The trailing space keeps the code from running into the description in the next
            // view; for example, code X is shown as "X ".
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.code + " "
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.description
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): BoldItalicFooterHolder {
        val view = inflater.inflate(R.layout.item_preview_invoice_footer_bold_italic, group, false)
        return BoldItalicFooterHolder(view)
    }

    override fun bindViewHolder(holder: BoldItalicFooterHolder, item: DescriptionCode) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
