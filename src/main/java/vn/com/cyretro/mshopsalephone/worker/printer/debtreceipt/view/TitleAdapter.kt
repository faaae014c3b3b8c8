/*
 * Renders the main receipt title row: the title text view gets the title text size once per holder
 * in init, and the NoneMarker item carries no data, so binding fills nothing. The title text
 * therefore comes from the inflated layout, and the try/catch around bind only logs errors.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.NoneMarker
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler

/**
 * Adapter cho tiêu đề chính
 */
class TitleAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<NoneMarker, TitleAdapter.TitleViewHolder>() {

    /**
     * Inner so init can read the adapter's printSetting.
     */
    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {

            // Sizing happens at creation only; bind never changes it.
            TextViewStyler.setTitleTextSize( view.findViewById(ViewIds.tvInvoiceTitle), printSetting)
        }
        /**
         * Empty; the title text is not set from the item.
         */
        fun bind(item: NoneMarker) {
        }
    }

    /**
     * Logs and swallows any exception from bind.
     */
    override fun bindViewHolder(holder: TitleViewHolder, item: NoneMarker) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        return TitleViewHolder(
            inflater.inflate(
                R.layout.item_k58_delivery_title,
                parent,
                false
            )
        )
    }
}
