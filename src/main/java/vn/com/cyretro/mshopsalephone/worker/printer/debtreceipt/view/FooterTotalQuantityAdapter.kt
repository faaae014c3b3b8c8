/*
 * Renders a footer row with a label and a value, both at header text size set once per holder in
 * init. Only the value is filled from the Heading item's text; the label text is not set here, so
 * it shows whatever the inflated layout holds. Binding errors are logged and swallowed.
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
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterTotalQuantityAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Heading, FooterTotalQuantityAdapter.TotalQuantityViewHolder>() {

    inner class TotalQuantityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Text Size setup
            TextViewStyler.setHeaderTextSize( view.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setHeaderTextSize( view.findViewById(ViewIds.tvValue), printSetting)
        }

        fun bind(item: Heading) {
            // Text is assigned as given; any number formatting must already be done in
            // Heading.text.
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.text
        }
    }

    /**
     * A failing bind is logged and the row keeps its previous or layout text.
     */
    override fun bindViewHolder(holder: TotalQuantityViewHolder, item: Heading) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TotalQuantityViewHolder {
        val view = inflater.inflate(
            R.layout.item_k58_invoice_delivery_footer_total_quantity,
            parent,
            false
        )
        return TotalQuantityViewHolder(view)
    }
}
