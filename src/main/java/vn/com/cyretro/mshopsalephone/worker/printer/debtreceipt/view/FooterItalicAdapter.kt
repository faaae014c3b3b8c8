/*
 * Renders each Emphasis item as one footer text line: the body text size is applied once when the
 * holder is created, and binding only copies item.text into tv1.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler

class FooterItalicAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<Emphasis, FooterItalicAdapter.ItalicViewHolder>() {
    inner class ItalicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Set size chữ
            TextViewStyler.setBodyTextSize( view.findViewById(ViewIds.tv1), printSetting)
        }
    }

    override fun bindViewHolder(holder: ItalicViewHolder, item: Emphasis) {
        // Unlike the other adapters here, this bind has no try/catch, so an exception propagates
        // to the caller.
        holder.itemView.findViewById<TextView>(ViewIds.tv1).text = item.text
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItalicViewHolder {
        // Inflated without attaching; the RecyclerView adds the view.
        return ItalicViewHolder(
            inflater.inflate(
                R.layout.item_k58_footer_italic,
                parent,
                false
            ),
        )
    }
}
