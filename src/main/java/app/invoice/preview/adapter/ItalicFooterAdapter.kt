/*
 * Fills italic footer rows of an invoice preview from Reference items, putting the code in the
 * label view and the name in the value view of item_preview_invoice_footer_italic. bindViewHolder
 * hands each item to the holder's bind and logs any exception through ExceptionLogger instead of
 * rethrowing it.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference

    class ItalicFooterAdapter :
    BaseRecyclerAdapter<Reference, ItalicFooterAdapter.ItalicFooterHolder>() {
    inner class ItalicFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Reference) {
            // A trailing space is appended to the code so that it stays apart from the name in the
            // neighbouring view.
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.code + " "
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.name
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): ItalicFooterHolder {
        val view = inflater.inflate(R.layout.item_preview_invoice_footer_italic, group, false)
        return ItalicFooterHolder(view)
    }

    override fun bindViewHolder(holder: ItalicFooterHolder, item: Reference) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
