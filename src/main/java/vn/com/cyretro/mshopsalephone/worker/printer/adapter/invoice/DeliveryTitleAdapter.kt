/*
 * Supplies the delivery receipt's title row. Its only runtime work is setting the title text size
 * from the print setting when the view holder is created.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.NoneMarker
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DeliveryTitleAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<NoneMarker, DeliveryTitleAdapter.TitleViewHolder>() {

    inner class TitleViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        init {
            TextViewStyler.setTitleTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceTitle), printSetting)
        }

        /**
         * NoneMarker carries no data, so binding has nothing to fill; the title text is not set in
         * this code.
         */
        fun bind(item: NoneMarker) {

        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        return TitleViewHolder(inflater.inflate(R.layout.item_k80_delivery_title, parent, false))
    }

    /**
     * Uses the same try-and-log form as the detail and total quantity adapters, so any exception
     * from bind is logged rather than thrown.
     */
    override fun bindViewHolder(holder: TitleViewHolder, item: NoneMarker) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
