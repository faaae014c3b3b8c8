/*
 * Shows one invoice divider row for each String item, inflated from view_invoice_divider. Binding
 * does nothing, so the strings never reach the view and only the number of items affects what
 * appears.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

// Adapter hiển thị đường phân cách trong hoá đơn
class InvoiceDividerAdapter : BaseRecyclerAdapter<String, InvoiceDividerAdapter.InvoiceDividerHolder>() {
    /**
     * Nothing is bound here, and every row looks the same whatever its string holds.
     */
    override fun bindViewHolder(holder: InvoiceDividerHolder, item: String) {
    }

    inner class InvoiceDividerHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): InvoiceDividerHolder {
        val view = inflater.inflate(R.layout.view_invoice_divider, group, false)
        return InvoiceDividerHolder(view)
    }
}
