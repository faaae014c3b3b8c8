/*
 * Shows a single status row while printers are searched for. The bound item's searching flag
 * switches the row between a progress spinner with a searching message and an image with a prompt
 * to choose a printer. Any tap on the row calls the adapter's onItemClick callback, which receives
 * no item.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * onItemClick is a var that holders read at tap time, so replacing or clearing it later affects
 * rows that already exist.
 */
class SearchPrinterAdapter(var onItemClick: (()->Unit)?) :
    BaseRecyclerAdapter<SearchPrinterItem, SearchPrinterAdapter.SearchPrinterViewHolder>() {

    override fun bindViewHolder(holder: SearchPrinterViewHolder, item: SearchPrinterItem) {
        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchPrinterViewHolder {
        return SearchPrinterViewHolder(inflater.inflate(R.layout.item_search_printer, parent, false))
    }

    inner class SearchPrinterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is attached once, when the holder is created, rather than on each bind,
            // so recycled rows keep it.
            itemView.setOnClickListener(object:View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClick?.invoke()
                }
            })
        }
        /**
         * Every lookup is null-safe, so a layout without one of these views skips that update.
         * Both branches set all three views, so a recycled row never keeps the other state.
         */
        fun bind(item: SearchPrinterItem) {
            try {
                if (item.searching) {
                    itemView.findViewById<TextView>(ViewIds.tvStatus)?.setText(R.string.title_lan_print_searching)
                    itemView.findViewById<ProgressBar>(ViewIds.process)?.visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivProcess)?.visibility = View.GONE
                } else {
                    itemView.findViewById<ProgressBar>(ViewIds.process)?.visibility = View.GONE
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivProcess)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvStatus)?.setText(R.string.title_touch_to_choose_printer)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

    }

}
