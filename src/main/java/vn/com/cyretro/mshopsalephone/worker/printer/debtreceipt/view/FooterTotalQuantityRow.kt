/*
 * Shows Heading items in rows inflated from item_k58_invoice_footer_total_quantity. Both text
 * views use the header text size, not the caption size used by the other footer rows. Only the
 * value view is filled from the item. The label keeps whatever text the layout itself provides.
 * Exceptions during bind are logged and not rethrown.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler.setHeaderTextSize
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterTotalQuantityRow(val setting: PrintSetting) :
    BaseRecyclerAdapter<Heading, FooterTotalQuantityRow.FooterTotalQuantityHolder>() {
    /**
     * Because failures are only logged, the value may still show the previous heading's text.
     */
    override fun bindViewHolder(holder: FooterTotalQuantityHolder, item: Heading) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FooterTotalQuantityHolder =
        FooterTotalQuantityHolder(inflater.inflate(R.layout.item_k58_invoice_footer_total_quantity, parent, false))

    inner class FooterTotalQuantityHolder(view: View) : RecyclerView.ViewHolder(view) {

        // Header sizing is applied to tvLabel as well, even though bind never changes its text, so
        // the layout's own label matches the value's size.
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
                .setHeaderTextSize(setting)

            itemView.findViewById<TextViewPrint>(ViewIds.tvValue)
                .setHeaderTextSize(setting)
        }

        fun bind(item: Heading) {
            // Only the value is bound, so every row prints the same label from the layout.
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.text
        }
    }
}
