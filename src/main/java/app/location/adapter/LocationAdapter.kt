/*
 * Lists LocationClient entries in a RecyclerView, inflating item_location for each row and showing
 * its locationName. Each holder keeps the item it last bound. Its click listener is set once, when
 * the holder is created, and passes that stored item to onItemClick, so a recycled row reports
 * whatever it currently shows.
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
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient

class LocationAdapter(
    val onItemClick: (LocationClient) -> Unit
) : BaseRecyclerAdapter<LocationClient, LocationAdapter.LocationViewHolder>() {

    // Bind dữ liệu item
    override fun bindViewHolder(holder: LocationViewHolder, item: LocationClient) {
        holder.bind(item)
    }

    // Tạo ViewHolder
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): LocationViewHolder {
        val view = inflater.inflate(R.layout.item_location, parent, false)
        return LocationViewHolder(view)
    }

    // ========================
    // ViewHolder
    // ========================
    inner class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var location: LocationClient? = null

        init {
            view.setOnClickListener {
                // Before the first bind the stored item is null, so a click then does nothing.
                location?.let { onItemClick(it) }
            }
        }

        fun bind(location: LocationClient?) {
            try {
                this.location = location

                itemView.findViewById<TextView>(ViewIds.tvLocationName).text =
                    this.location?.locationName

            } catch (e: Exception) {
                // A binding failure is logged rather than thrown; by then the new item is already
                // stored even if its name was not shown.
                ExceptionLogger.logException(e)
            }
        }
    }
}
