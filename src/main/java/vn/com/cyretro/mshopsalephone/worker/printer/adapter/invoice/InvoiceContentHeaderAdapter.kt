/*
 * Builds the single heading row of an invoice's item table from the
 * item_k80_invoice_content_header layout. All of the row's setup happens once, in the view
 * holder's initializer. It reads the outer adapter's printSetting to decide whether the
 * sequence-number column appears, and applies the body text size to every heading cell. The
 * binding hook leaves the row untouched, so the DefaultHeader item adds nothing to what is drawn.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class InvoiceContentHeaderAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<DefaultHeader, InvoiceContentHeaderAdapter.HeaderViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        // Passing parent with attachToRoot false lets the parent supply layout params, while
        // RecyclerView attaches the view itself.
        val view = inflater.inflate(R.layout.item_k80_invoice_content_header, parent, false)
        return HeaderViewHolder(view)
    }

    override fun bindViewHolder(holder: HeaderViewHolder, item: DefaultHeader) {

    }

    /**
     * Inner so that its initializer can read the adapter's printSetting.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The cell and its separator use the same ReceiptField.STT test, so they appear or
            // vanish together; GONE takes no layout space, so no blank column is left behind.
            itemView.findViewById<TextViewPrint>(ViewIds.tvSTT).setVisibility(if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE)
            itemView.findViewById<View>(ViewIds.vSeparatorSTT).setVisibility(if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE)

            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvSTT), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tv1), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tv2), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tv3), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tv4), printSetting)
        }
    }
}
