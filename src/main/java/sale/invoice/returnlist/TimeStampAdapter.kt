/*
 * Shows a list of time labels in a RecyclerView. createViewHolder inflates one row per item, and
 * bindViewHolder passes each BinderObject to its holder, which writes the object's value into the
 * row's time text.
 */
package sale.invoice.returnlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.BinderObject

class TimeStampAdapter : BaseRecyclerAdapter<BinderObject, TimeStampAdapter.TimeStampHolder>() {


    override fun bindViewHolder(holder: TimeStampHolder, item: BinderObject) {

        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TimeStampHolder {
        val view = inflater.inflate(R.layout.item_time_stamp, parent, false)
        return TimeStampHolder(view)
    }


    inner class TimeStampHolder(view: View) : RecyclerView.ViewHolder(view) {


        fun bind(item: BinderObject) {
            // The text is replaced on every bind, so a recycled row never shows a stale time.
            itemView.findViewById<TextView>(ViewIds.tvTime).text = item.value
        }
    }
}
