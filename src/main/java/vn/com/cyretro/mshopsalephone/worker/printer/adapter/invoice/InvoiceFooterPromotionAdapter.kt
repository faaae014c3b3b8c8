/*
 * Renders promotion lines in an invoice footer, each from one Detail: a name and value pair, an
 * optional indent, and an optional reason line beneath. The holder's initializer sets body text
 * size on all three text views once per created holder. Each bind rewrites every view property it
 * may change, padding and reason visibility included. This matters because holders are reused
 * across items, so anything left unset would carry over from a previous Detail. Exceptions during
 * binding are logged and swallowed.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class InvoiceFooterPromotionAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Detail, InvoiceFooterPromotionAdapter.FooterPromotionViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FooterPromotionViewHolder {
        val view = inflater.inflate(R.layout.item_k80_invoice_footer_promotion, parent, false)
        return FooterPromotionViewHolder(view)
    }

    override fun bindViewHolder(holder: FooterPromotionViewHolder, item: Detail) {
        // If bindItem throws after setting only some views, the row shows a mix of this item and
        // the previous one.
        try {
            holder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class FooterPromotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
            TextViewStyler.setBodyTextSize(
                itemView.findViewById(ViewIds.tvPromotionReason),
                printSetting
            )
        }

        fun bindItem(item: Detail) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.name
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.value
            // Flagged details get a left indent of the margin_normal_print_k80 dimension; toInt()
            // truncates a fractional pixel value, e.g. 12.7 becomes 12.
            if (item.flagged) {
                // setPadding replaces all four sides, so the top, right and bottom padding of
                // llContent are reset to 0 here as well.
                itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(
                    ResourceUtils.getDimension(R.dimen.margin_normal_print_k80).toInt(),
                    0,
                    0,
                    0
                )
            } else {
                // The explicit reset keeps an indent from an earlier flagged item from staying on
                // a reused holder.
                itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(0, 0, 0, 0)
            }
            // An empty note hides the reason line entirely; its old text is left in the view but
            // not shown.
            if (item.note.isEmpty()) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvPromotionReason)
                    .setVisibility(View.GONE)
            } else {
                // Visibility must be set back to VISIBLE because an earlier bind with an empty
                // note may have set it to GONE.
                itemView.findViewById<TextViewPrint>(ViewIds.tvPromotionReason)
                    .setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).text = item.note
            }
        }
    }
}
