/*
 * Shows Detail items as printed rows that hold a name, a value and an optional reason line. The
 * rows use the item_k58_invoice_footer_promotion layout. Each holder sets the caption text size on
 * all three text views once. bind fills the name and value, indents the whole row when the item is
 * flagged, and shows the reason line only when the note is not empty. Every bind writes both the
 * padding and the visibility, whichever branch runs, so a reused holder never keeps the previous
 * item's indent or reason. Exceptions are logged rather than thrown.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler.setCaptionTextSize
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterPromotionRow(val setting: PrintSetting) :
    BaseRecyclerAdapter<Detail, FooterPromotionRow.FooterPromotionHolder>() {
    /**
     * If bind fails partway, the padding or the reason visibility may still belong to the previous
     * item.
     */
    override fun bindViewHolder(holder: FooterPromotionHolder, item: Detail) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FooterPromotionHolder =
        FooterPromotionHolder(inflater.inflate(R.layout.item_k58_invoice_footer_promotion, parent, false))

    inner class FooterPromotionHolder(view: View) : RecyclerView.ViewHolder(view) {

        // tvPromotionReason is sized here too, even when it starts hidden, so it is ready whenever
        // a later bind makes it visible.
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
                .setCaptionTextSize(setting)

            itemView.findViewById<TextViewPrint>(ViewIds.tvValue)
                .setCaptionTextSize(setting)

            itemView.findViewById<TextViewPrint>(ViewIds.tvPromotionReason)
                .setCaptionTextSize(setting)
        }

        fun bind(item: Detail) {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.name
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.value
            // A flagged item gets left padding equal to margin_normal_print_k58. toInt()
            // truncates, so a dimension of 12.7 gives 12.
            if (item.flagged) {
                itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(
                    ResourceUtils.getDimension(R.dimen.margin_normal_print_k58).toInt(), 0, 0, 0)
            }
            else itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(0, 0, 0, 0)
            // GONE, not INVISIBLE, so an empty note takes no vertical space on the receipt.
            if (item.note.isEmpty()) itemView.findViewById<TextViewPrint>(ViewIds.tvPromotionReason).visibility = View.GONE
            else {
                // Visibility is restored here because the holder may have been hidden by an
                // earlier item with an empty note.
                itemView.findViewById<TextViewPrint>(ViewIds.tvPromotionReason).visibility = View.VISIBLE
                itemView.findViewById<TextViewPrint>(ViewIds.tvPromotionReason).text = item.note
            }

        }
    }
}
