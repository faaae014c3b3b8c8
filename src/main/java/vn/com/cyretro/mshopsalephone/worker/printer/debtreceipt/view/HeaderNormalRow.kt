/*
 * Shows ItemLine entries as "name: value" header rows, using the item_k58_invoice_header_normal
 * layout. The value view is an AutoResizeTextViewPrint, while the label is a plain TextViewPrint.
 * Both get the caption text size once per holder. bind writes the name with a colon and the code
 * as it is. For REFERENCE_REF_NO lines it then overwrites the value with the code list, where each
 * "opn" entry is replaced by a localized label. Exceptions are logged, not thrown.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler.setCaptionTextSize
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class HeaderNormalRow(val setting: PrintSetting) :
    BaseRecyclerAdapter<ItemLine, HeaderNormalRow.HeaderNormalHolder>() {
    /**
     * A failure while rewriting the reference codes still leaves the raw code shown, because it
     * was set earlier in bind.
     */
    override fun bindViewHolder(holder: HeaderNormalHolder, item: ItemLine) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): HeaderNormalHolder =
        HeaderNormalHolder(inflater.inflate(R.layout.item_k58_invoice_header_normal, parent, false))

    inner class HeaderNormalHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
                .setCaptionTextSize(setting)

            // The value is looked up as AutoResizeTextViewPrint, so the layout's tvValue must be
            // that type or the cast fails.
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue)
                .setCaptionTextSize(setting)

        }

        fun bind(item: ItemLine) {
            // With name "Ref", the label prints "Ref: ".
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = "${item.name}: "//Add additional colon
            // The raw code is set first for every type. The reference branch below replaces it
            // only for REFERENCE_REF_NO lines.
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text = item.code

            if (item.type == InfoType.REFERENCE_REF_NO) { //Replace "opn" ref codes with the opening debt label
                // Entries are not trimmed, so in "HD1, opn" the second entry is " opn" and is not
                // replaced. An empty code splits into one empty entry and joins back to "".
                val codeString = item.code.split(",")
                // The split result is copied into an ArrayList so entries can be replaced by index
                // while iterating.
                val codeList: ArrayList<String> = ArrayList()
                codeList.addAll(codeString)
                // The match ignores case through lowercase(), so "OPN", "Opn" and "opn" are all
                // replaced, but only whole entries match.
                codeList.forEachIndexed { index, s ->
                    if (s.lowercase() == "opn") {
                        codeList[index] = ResourceUtils.getString2(R.string.recover_debt_label_opening_debt)
                    }
                }
                // For "OPN,HD001", the value becomes the opening-debt label, then a comma, then
                // "HD001". The order and the comma separators are kept.
                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text = codeList.joinToString(",")
            }
        }
    }
}
