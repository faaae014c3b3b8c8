/*
 * Shows TypedLabel items as two-column printed rows, using the item_k58_invoice_footer_normal
 * layout. Each holder applies the caption text size to both views once, from the adapter's
 * PrintSetting. On bind, the item's name goes to the label view and the item's label goes to the
 * value view. Exceptions from bind are logged instead of propagated.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler.setCaptionTextSize
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterNormalRow(val setting: PrintSetting) :
    BaseRecyclerAdapter<TypedLabel, FooterNormalRow.FooterNormalHolder>() {
    /**
     * Logged failures leave the holder's earlier text in place.
     */
    override fun bindViewHolder(holder: FooterNormalHolder, item: TypedLabel) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FooterNormalHolder =
        FooterNormalHolder(inflater.inflate(R.layout.item_k58_invoice_footer_normal, parent, false))

    inner class FooterNormalHolder(view: View) : RecyclerView.ViewHolder(view) {

        // The text size depends only on setting, so applying it once per holder covers every item
        // it later binds.
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
                .setCaptionTextSize(setting)

            itemView.findViewById<TextViewPrint>(ViewIds.tvValue)
                .setCaptionTextSize(setting)
        }

        fun bind(item: TypedLabel) {
            // The names cross over here: item.name fills tvLabel, while item.label fills tvValue.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.name
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.label
        }
    }
}
