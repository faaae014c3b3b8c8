/*
 * Builds the column header row shown above the invoice detail lines. All setup happens in the
 * holder's init block when the row is inflated. The STT column and its separator follow the same
 * ReceiptField.STT check as the detail rows, so the header and the detail rows hide the same
 * column. The four header text views take the body text size from printSetting, and bindViewHolder
 * does nothing with the DefaultHeader item.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class InvoiceHeaderAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<DefaultHeader, InvoiceHeaderAdapter.HeaderViewHolder>() {

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): HeaderViewHolder {
        val view = layoutInflater.inflate(R.layout.item_k58_invoice_content_header, parent, false)
        return HeaderViewHolder(view)
    }

    override fun bindViewHolder(holder: HeaderViewHolder, item: DefaultHeader) {
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {

            // Setting GONE on both the STT text and its separator removes the column's space, not
            // just its text.
            val tvStt = view.findViewById<TextViewPrint>(ViewIds.tvSTT)
            tvStt.visibility = if (printSetting.hasOptions(ReceiptField.STT)) VISIBLE else GONE
            val vSeparatorSTT = view.findViewById<View>(ViewIds.vSeparatorSTT)
            vSeparatorSTT.visibility =
                if (printSetting.hasOptions(ReceiptField.STT)) VISIBLE else GONE

            // Header cells use the body text size, while detail rows use the caption size from the
            // same printSetting.
            TextViewStyler.setBodyTextSize(
                view.findViewById(ViewIds.tvSTT),
                printSetting
            )
            TextViewStyler.setBodyTextSize(
                view.findViewById(ViewIds.tv1),
                printSetting
            )
            TextViewStyler.setBodyTextSize(
                view.findViewById(ViewIds.tv2),
                printSetting
            )
            TextViewStyler.setBodyTextSize(
                view.findViewById(ViewIds.tv3),
                printSetting
            )
        }
    }

}
