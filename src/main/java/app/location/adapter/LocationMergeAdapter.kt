/*
 * Lists LocationClientMerge entries, inflating item_location for each row and showing the entry's
 * nameSearch. The holder stores the last bound entry. A listener installed once per holder
 * forwards that entry to onItemClick, so recycled rows report their current entry.
 */
package app.location.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge

class LocationMergeAdapter(
    val onItemClick: (LocationClientMerge) -> Unit
) : BaseRecyclerAdapter<LocationClientMerge, LocationMergeAdapter.MergeViewHolder>() {

    override fun bindViewHolder(holder: MergeViewHolder, item: LocationClientMerge) {
        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MergeViewHolder {
        val view = inflater.inflate(R.layout.item_location, parent, false)
        return MergeViewHolder(view)
    }

    inner class MergeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var mergeItem: LocationClientMerge? = null

        init {
            view.setOnClickListener {
                // A click before any bind finds no stored entry and is ignored.
                mergeItem?.let { onItemClick(it) }
            }
        }

        fun bind(merge: LocationClientMerge?) {
            try {
                mergeItem = merge

                itemView.findViewById<TextView>(ViewIds.tvLocationName).text =
                    mergeItem?.nameSearch

            } catch (e: Exception) {
                // Binding errors are logged, not thrown; by then the entry is already stored even
                // if the text was not set.
                ExceptionLogger.logException(e)
            }
        }
    }
}
