/*
 * Renders invoice footer rows as a label and a value side by side at body text size, one row per
 * KeyValue. Text size is set once per created holder in its initializer. Each bind copies key into
 * tvLabel and value into tvValue. Any exception during binding is logged and swallowed, so one bad
 * item does not abort binding of the list.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.KeyValue

class InvoiceFooterBoldAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<KeyValue, InvoiceFooterBoldAdapter.FooterBoldViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FooterBoldViewHolder {
        val view = inflater.inflate(R.layout.item_k80_invoice_footer_bold, parent, false)
        return FooterBoldViewHolder(view)
    }

    override fun bindViewHolder(holder: FooterBoldViewHolder, item: KeyValue) {
        // If bindItem throws partway, the row keeps whatever text it had before this bind,
        // possibly a recycled row's.
        try {
            holder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class FooterBoldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs once per holder, not per bind, so it applies printSetting as it stands when the
         * holder is created.
         */
        init {
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
        }

        fun bindItem(item: KeyValue) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.key
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.value
        }
    }
}
