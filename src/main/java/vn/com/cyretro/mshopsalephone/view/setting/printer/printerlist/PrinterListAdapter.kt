/*
 * Lists saved printers, showing each one's name (falling back to ipMac), its address and its
 * selected state. A delete icon is shown for every connect type except SUNMI. Each holder
 * remembers the last bound PrinterModel and routes a tap to one of three optional callbacks,
 * depending on the view clicked: the check area, the delete icon or the row.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.printerlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.setSafeClickListener

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrinterModel
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType

class PrinterListAdapter: BaseRecyclerAdapter<PrinterModel, PrinterListAdapter.PrinterViewHolder>() {

    /**
     * These callbacks are read at tap time; a null callback makes that tap do nothing.
     */
    var onItemClick: ((item: PrinterModel) -> Unit)? = null
    var onDeleteClick: ((item: PrinterModel) -> Unit)? = null
    var onCheckClick: ((item: PrinterModel) -> Unit)? = null

    /**
     * A failing bind is logged and not rethrown.
     */
    override fun bindViewHolder(holder: PrinterViewHolder, item: PrinterModel) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PrinterViewHolder {
        return PrinterViewHolder(inflater.inflate(R.layout.item_printer, parent, false))
    }

    /**
     * One holder serves as the listener for all three views, so onClick tells them apart by
     * comparing the clicked view.
     */
    inner class PrinterViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Null until the first bind, so a tap before that invokes nothing.
         */
        private var item: PrinterModel? = null

        init {
            itemView.setSafeClickListener(this)
            itemView.findViewById<FrameLayout>(ViewIds.frCheck).setOnClickListener(this)
            itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).setOnClickListener(this)
        }

        fun bind(item: PrinterModel) {
            this.item = item
            // SUNMI printers get no delete icon, so they cannot be deleted from this row.
            itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility =
                if(item.connectType != PrinterType.SUNMI.value) View.VISIBLE else View.GONE
            itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon).isSelected = item.isSelected
            itemView.findViewById<TextView>(ViewIds.tvName).text =
                if (item.printerName.isNullOrEmpty()) item.ipMac else item.printerName
            // A null ipMac shows as empty text. The name line above falls back to ipMac whenever
            // printerName is null or empty.
            itemView.findViewById<TextView>(ViewIds.tvAddress).text = item.ipMac ?: ""
        }

        override fun onClick(v: View?) {
            when(v) {
                itemView.findViewById<FrameLayout>(ViewIds.frCheck) -> {
                    item?.let { onCheckClick?.invoke(it) }
                }
                itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete) -> {
                    item?.let { onDeleteClick?.invoke(it) }
                }
                itemView -> {
                    item?.let { onItemClick?.invoke(it) }
                }
            }
        }

    }

}
