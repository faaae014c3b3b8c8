/*
 * Lays out receipt footer captions, one row per Caption item. createViewHolder inflates the footer
 * row, the holder's init styles its single text view once per inflated view, and bindViewHolder
 * then only changes the text.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Caption
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class PrintFooterAdapter(
        val printSetting: PrintSetting
) : BaseRecyclerAdapter<Caption, PrintFooterAdapter.ItemHolder>() {

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val textViewFromId = view.findViewById<TextViewPrint>(ViewIds.tv1)
            // Text size comes from printSetting and is applied once here, so a recycled row keeps
            // it without being styled again on bind.
            TextViewStyler.setCaptionTextSize(textViewFromId, printSetting)
        }
    }

    override fun bindViewHolder(viewHolder: ItemHolder, item: Caption) {
        val textViewFromId = viewHolder.itemView.findViewById<TextViewPrint>(ViewIds.tv1)
        textViewFromId.text = item.caption
    }

    override fun createViewHolder(inflater: LayoutInflater, container: ViewGroup): ItemHolder {
        // attachToRoot is false, so the row is returned unattached and the RecyclerView adds it
        // itself.
        val inflate: View = inflater.inflate(R.layout.item_k80_footer, container, false)
        return ItemHolder(inflate)
    }
}
