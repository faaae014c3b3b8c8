/*
 * Binds ItemAccessTime rows into item_access_time views for a RecyclerView, through
 * BaseRecyclerAdapter's createViewHolder and bindViewHolder hooks. Each row either hides itself or
 * shows a name plus a from-to time text, and the format of that text depends on how fromTime
 * compares with toTime.
 */
package vn.com.cyretro.mshopsalephone.view.login.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.ItemAccessTime
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class AccessTimeAdapter : BaseRecyclerAdapter<ItemAccessTime, AccessTimeAdapter.AccessTimeViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, p: ViewGroup): AccessTimeViewHolder {
        val view = inflater.inflate(R.layout.item_access_time, p, false)
        return AccessTimeViewHolder(view)
    }

    override fun bindViewHolder(holder: AccessTimeViewHolder, item: ItemAccessTime) {
        // Both branches set visibility because holders are recycled. Without the VISIBLE line, a
        // row hidden for an earlier item would stay gone when it is reused for a shown item.
        if (item.isShow) {
            holder.rootLayout.visibility = View.VISIBLE
            holder.dayOfWeekText.text = item.name
            // A from value above the to value, such as 1320 against 360, takes the
            // access_time_format resource. Equal or rising values, such as 480 and 1020, take the
            // plain parenthesised pair.
            if (item.fromTime > item.toTime) {
                holder.timeText.text = MyApplication.appContext.getString(R.string.access_time_format).format(
                    DateFormatter.formatMinutesOfDay(item.fromTime, "HH:mm"),
                    DateFormatter.formatMinutesOfDay(item.toTime, "HH:mm")
                )
            } else {
                holder.timeText.text = "(%s - %s)".format(
                    DateFormatter.formatMinutesOfDay(item.fromTime, "HH:mm"),
                    DateFormatter.formatMinutesOfDay(item.toTime, "HH:mm")
                )
            }
        } else {
            holder.rootLayout.visibility = View.GONE
        }
    }

    inner class AccessTimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dayOfWeekText: TextView = view.findViewById(R.id.tvDayOfWeek)
        val rootLayout: LinearLayout = view.findViewById(R.id.lnRoot)
        val timeText: TextView = view.findViewById(R.id.tvTime)
    }
}
