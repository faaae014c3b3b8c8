/*
 * Renders the total quantity row in the delivery receipt footer. The row has a label and a value,
 * both at header text size, and only the value is filled from each Heading item.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class TotalQuantityAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<Heading, TotalQuantityAdapter.TotalQuantityViewHolder>() {

    inner class TotalQuantityViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        init {
            // Sizes are set once per holder because they depend only on the print setting, not on
            // the item.
            TextViewStyler.setHeaderTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
            TextViewStyler.setHeaderTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvValue), printSetting)
        }

        /**
         * Writes Heading.text as-is into the value view; the label text is never changed here.
         */
        fun bind(item: Heading) {
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.text
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TotalQuantityViewHolder {
        return TotalQuantityViewHolder(inflater.inflate(R.layout.item_k80_invoice_delivery_footer_total_quantity, parent, false))
    }

    /**
     * Any exception while binding is logged and not rethrown, so it does not propagate to the
     * caller.
     */
    override fun bindViewHolder(holder: TotalQuantityViewHolder, item: Heading) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
