/*
 * Draws the total-quantity footer row of a K80 invoice list. createViewHolder inflates the row
 * layout. The holder's constructor then decides, once per view, whether the STT column and its
 * separator line show, and sets the body text size on all three cells. bind only copies the
 * Heading's text into the value cell. The PrintSetting is read only inside the holder constructor,
 * so already-built holders keep the visibility and sizes they were created with.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import app.core.ViewIds
import app.util.ExceptionLogger

class FooterTotalQuantityDelegate(
    val printSetting: PrintSetting
) :
    BaseRecyclerAdapter<Heading, FooterTotalQuantityDelegate.FooterTotalQuantityHolder>() {

    /**
     * Any exception from bind is logged and swallowed, so one bad item cannot stop the list from
     * rendering. A recycled holder then keeps the text from its previous item.
     */
    override fun bindViewHolder(holder: FooterTotalQuantityHolder, item: Heading) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): FooterTotalQuantityHolder {
        val layout = R.layout.item_k80_invoice_footer_total_quantity
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView
        // attaches the row itself.
        val v = inflater.inflate(layout, group, false)
        return FooterTotalQuantityHolder(v)
    }

    /**
     * Inner class so the constructor can read the outer printSetting.
     */
    inner class FooterTotalQuantityHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView){
            // region text size cho STT
            //ẩn hiện stt

            itemView.findViewById<TextViewPrint>(ViewIds.tvSTT).visibility =  if(printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
            // Vẽ đường line STT
            itemView.findViewById<View>(ViewIds.vSeparatorSTT).visibility  =  if(!printSetting.hasOptions(ReceiptField.STT)) View.GONE else  View.VISIBLE

            // Sizes are set on all three cells, including tvSTT when the check above has hidden
            // it.
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvSTT), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
            // endregion
        }

        fun bind(item: Heading) {
            // Only the value cell changes per item; tvLabel is never written here.
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.text
        }
    }
}
