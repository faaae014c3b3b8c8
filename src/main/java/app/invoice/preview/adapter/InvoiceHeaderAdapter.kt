/*
 * Creates the invoice preview's header rows for DefaultHeader items by inflating
 * item_preview_invoice_content_header without attaching it to the parent, which leaves
 * RecyclerView to add the row.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader

class InvoiceHeaderAdapter : BaseRecyclerAdapter<DefaultHeader, InvoiceHeaderAdapter.InvoiceHeaderHolder>() {
    /**
     * The holder adds nothing to RecyclerView.ViewHolder, and the row's views are reached through
     * itemView.
     */
    inner class InvoiceHeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): InvoiceHeaderHolder {
        val view = inflater.inflate(R.layout.item_preview_invoice_content_header, group, false)
        return InvoiceHeaderHolder(view)
    }

    override fun bindViewHolder(holder: InvoiceHeaderHolder, item: DefaultHeader) {

    }
}
