/*
 * Binds PrinterMenu values to rows of item_printer_menu, choosing an icon and a label for each
 * section, and forwards row taps to itemClickListener. Each holder keeps the last menu it bound.
 * Its click handler, installed once in init, therefore reports the row's current item.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.printtype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class PrinterMenuAdapter : BaseRecyclerAdapter<PrinterMenu, PrinterMenuAdapter.PrinterMenuViewHolder>() {

  var itemClickListener: ((PrinterMenu) -> Unit)? = null

  /**
   * Errors during binding are caught and logged rather than thrown out of the adapter.
   */
  override fun bindViewHolder(holder: PrinterMenuViewHolder, item: PrinterMenu) {
    try {
      holder.bind(item)
    } catch (ex: Exception) {
      ExceptionLogger.logException(ex)
    }
  }

  override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): PrinterMenuViewHolder {
    return PrinterMenuViewHolder(inflater.inflate(R.layout.item_printer_menu, group, false))
  }

  inner class PrinterMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * This is null until the first bind, and its private setter means only bind changes it.
     */
    var menu: PrinterMenu? = null
      private set

    /**
     * The label comes from this adapter's own string resources, not from PrinterMenu.title.
     */
    fun bind(menu: PrinterMenu) {
      this.menu = menu
      when (menu) {
        PrinterMenu.INVOICE -> {
          itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon).setImageResource(R.drawable.ic_setting_invoice_print)
          itemView.findViewById<TextView>(ViewIds.tvName).text = ResourceUtils.getString(R.string.printer_setting_activity_menu_setting_invoice)
        }

        PrinterMenu.DELIVERY -> {
          itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon).setImageResource(R.drawable.ic_setting_delivery_print)
          itemView.findViewById<TextView>(ViewIds.tvName).text = ResourceUtils.getString(R.string.printer_setting_activity_menu_setting_delivery)
        }

        PrinterMenu.COLLECT_DEBT -> {
          itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon).setImageResource(R.drawable.ic_setting_debt_info_print)
          itemView.findViewById<TextView>(ViewIds.tvName).text = ResourceUtils.getString(R.string.printer_setting_activity_menu_setting_collect_debt)
        }
      }
    }

    init {
      // A tap before any bind is ignored. After the listener runs, the view is passed to
      // ViewUtils.disableForDelay. If the listener throws, the exception is logged and that call
      // is skipped.
      itemView.setOnClickListener {
        try {
          menu?.let { item -> itemClickListener?.invoke(item) }
          ViewUtils.disableForDelay(it)
        } catch (ex: Exception) {
          ExceptionLogger.logException(ex)
        }
      }
    }

  }
}
