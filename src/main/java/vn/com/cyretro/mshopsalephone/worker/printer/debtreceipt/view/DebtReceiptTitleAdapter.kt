/*
 * Renders the heading block of a debt receipt: a Note's text as the title, with a date line below
 * it. createViewHolder inflates the title layout. TitleViewHolder then gives the title view the
 * title text size and the date view the caption size, both from printSetting, once in init. bind
 * writes both texts, and bindViewHolder logs and swallows any exception from bind, including one
 * raised while formatting the date.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Note
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class DebtReceiptTitleAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<Note, DebtReceiptTitleAdapter.TitleViewHolder>() {

    override fun bindViewHolder(holder: TitleViewHolder, item: Note) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): TitleViewHolder {
        val view = inflater.inflate(R.layout.item_k58_debt_receipt_title, viewGroup, false)
        return TitleViewHolder(view)
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The two views take different size rules from the same printSetting, which sets the title
         * apart from the caption-sized date.
         */
        init {
            val tvDebtReceiptTitle: TextViewPrint = view.findViewById(ViewIds.tvDebtReceiptTitle)
            TextViewStyler.setTitleTextSize(tvDebtReceiptTitle, printSetting)

            val tvDebtReceiptDate: TextViewPrint = view.findViewById(ViewIds.tvDebtReceiptDate)
            TextViewStyler.setCaptionTextSize(tvDebtReceiptDate, printSetting)
        }

        /**
         * The title text comes straight from item.text, and only the date line is composed.
         */
        fun bind(item: Note) {
            val tvDebtReceiptTitle: TextViewPrint = itemView.findViewById(ViewIds.tvDebtReceiptTitle)
            tvDebtReceiptTitle.text = item.text

            // The date line is the resource label, one space, then item.date as formatted by
            // DateFormatter; a label L and a formatted date D give "L D".
            val lblRecoverDebtLabelDay = ResourceUtils.getString2(R.string.recover_debt_label_day)
            val output = lblRecoverDebtLabelDay + " " + DateFormatter.formatDate(item.date)

            val tvDebtReceiptDate: TextViewPrint = itemView.findViewById(ViewIds.tvDebtReceiptDate)
            tvDebtReceiptDate.text = output
        }
    }
}
