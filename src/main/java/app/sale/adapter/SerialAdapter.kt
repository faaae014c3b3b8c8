/*
 * Lists serial numbers, with a delete area on each row. bind keeps the current SerialInfo in the
 * row's tag. The delete handler is attached once when the holder is built and reads that tag, so a
 * recycled row reports the serial it now shows. The listener receives the serial, and the adapter
 * itself removes nothing from its list.
 */
package app.sale.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class SerialAdapter(
    val listener: (SerialInfo) -> Unit
) :
    BaseRecyclerAdapter<SerialInfo, SerialAdapter.SerialViewHolder>() {


    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SerialViewHolder {
        val view = inflater.inflate(R.layout.item_choose_serial, parent, false)
        return SerialViewHolder(view)
    }

    override fun bindViewHolder(holder: SerialViewHolder, item: SerialInfo) {
        holder.bind(item)
    }

    inner class SerialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<FrameLayout>(ViewIds.frDelete).setOnClickListener {
                try {
                    val item = itemView.tag
                    if (item is SerialInfo) {
                        listener(item)
                    }
                    // This runs after the listener returns, even when the tag holds no SerialInfo.
                    // It applies to the pressed delete frame, not to the whole row.
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    e.logException()
                }
            }
        }

        fun bind(item: SerialInfo) {
            try {
                itemView.tag = item
                val serialNo = item.serialNo
                itemView.findViewById<TextView>(ViewIds.tvName).text =
                    serialNo
            } catch (e: Exception) {
                e.logException()
            }
        }
    }
}
