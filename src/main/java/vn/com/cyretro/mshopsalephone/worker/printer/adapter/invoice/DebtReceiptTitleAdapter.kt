/*
 * Renders Note items as the heading of a k80 debt receipt: the note's text as a title, and its
 * date after a localized day label. createViewHolder inflates the title layout. The inner holder
 * gives the title the title size and the date line the caption size, both from the adapter's
 * printSetting. bindViewHolder calls bindRow inside a try block that logs and swallows exceptions.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Note
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class DebtReceiptTitleAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Note, DebtReceiptTitleAdapter.TitleViewHolder>() {
    override fun bindViewHolder(holder: TitleViewHolder, item: Note) {
        try {
            holder.bindRow(item)
        } catch (e: Exception) {
            // If reading the string resource or formatting the date throws, the title has already
            // been written, so the row shows the new title beside the date line's earlier text.
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): TitleViewHolder {
        val view = inflater.inflate(R.layout.item_k80_debt_receipt_title, group, false)
        return TitleViewHolder(view)
    }


    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val tvDebtReceiptTitle =
                view.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptTitle)
            // This is the only view in these adapters sized with setTitleTextSize; every other
            // view, including the date line here, uses the caption size.
            TextViewStyler.setTitleTextSize(tvDebtReceiptTitle, printSetting)

            val tvDebtReceiptDate =
                view.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptDate)
            TextViewStyler.setCaptionTextSize(tvDebtReceiptDate, printSetting)
        }

        fun bindRow(item: Note) {
            itemView.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptTitle).text =
                item.text
            // Localized "day" label followed by the formatted date
            val date =
                ResourceUtils.getString2(R.string.recover_debt_label_day) + " " + DateFormatter.formatDate(
                    item.date
                )
            // With a label L and a formatted date D, the line reads "L D", joined by a single
            // space.
            itemView.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptDate).text = (date)
        }
    }
}
