/*
 * Draws a "label: value" header line of a K80 invoice from an ItemLine, with the body text size
 * taken from the PrintSetting when each holder is built. bind writes the item's name plus ": " to
 * the label and its code to the value. For REFERENCE_REF_NO lines, bind then rewrites the
 * comma-separated code so that each "opn" entry shows the localized opening-debt label instead.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils

class HeaderNormalDelegate(
    val printSetting: PrintSetting
) :
    BaseRecyclerAdapter<ItemLine, HeaderNormalDelegate.HeaderNormalHolder>() {

    /**
     * Exceptions from bind are logged and dropped rather than propagated, so a failing line leaves
     * its cells as they were.
     */
    override fun bindViewHolder(holder: HeaderNormalHolder, item: ItemLine) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): HeaderNormalHolder {
        val layout = R.layout.item_k80_invoice_header_normal
        val v = inflater.inflate(layout, group, false)
        return HeaderNormalHolder(v)
    }

    inner class HeaderNormalHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView){

            // ---- Label (tvLabel)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            // ---- Value (tvValue)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
        }

        fun bind(item: ItemLine) {
            // The separator is added here, so the name itself should not end with a colon.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.name + ": "
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.code
            // The value set just above is overwritten in this branch. For example, code
            // "INV01,OPN,INV02" splits into three entries, and "OPN" matches. The joined result is
            // "INV01,<opening debt label>,INV02".
            if(item.type ==  InfoType.REFERENCE_REF_NO){
                // "opn" marks the opening debt entry and is shown with its label
                var refNos :MutableList<String> = item.code.split(",").toMutableList()

                // Replacing by index keeps the list's size and order, so the rejoined string has
                // the same number of commas. An empty code gives one empty entry and joins back to
                // "".
                refNos.forEachIndexed { index, s ->
                    val lowerCase = s.lowercase()
                    // The match is case-insensitive but not trimmed, so an entry such as " opn"
                    // after a comma and space is left as is.
                    if(lowerCase == "opn"){

                        refNos[index] = ResourceUtils.getString(R.string.recover_debt_label_opening_debt)
                    }
                }
                itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text =refNos.joinToString(",")
            }
        }
    }
}
