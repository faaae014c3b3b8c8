/*
 * Supplies serial numbers to a spinner-style list and narrows them by a typed term. getCount,
 * getItem and getView read items. filteredItems keeps the full starting list, and every filter
 * pass searches it. SerialFilter builds matches in performFiltering, and publishResults swaps them
 * into items before notifying observers.
 */
package app.sale.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import app.util.logException
import app.util.toSearchKey
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class SerialSpinnerAdapter(
    context: Context,
    private var items: List<SerialInfo>,
    val listener: (SerialInfo) -> Unit,
) : ArrayAdapter<SerialInfo>(context, R.layout.item_view_misa_spinner),
    Filterable {
    /**
     * It is assigned only here, so it stays the full starting list while items changes with each
     * result.
     */
    private var filteredItems: List<SerialInfo> = ArrayList(items)
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var filter = SerialFilter()

    inner class SpinnerViewHolder {
        var rootView: View? = null
        var contentView: TextView? = null
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): SerialInfo? {
        return items[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        try {
            val holder: SpinnerViewHolder
            if (view == null) {
                view = inflater.inflate(R.layout.item_view_misa_spinner, parent, false)
                holder = SpinnerViewHolder()
                holder.rootView = view.findViewById(R.id.rlRoot)
                holder.contentView = view.findViewById(R.id.tvContent)
                view.tag = holder
            } else {
                holder = view.tag as SpinnerViewHolder
            }
            // The listener is set again on every call so that it captures the current position.
            // Otherwise a recycled row would report its old serial.
            holder.rootView?.setOnClickListener {
                try {
                    listener(items[position])
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    e.logException()
                }
            }
            holder.contentView?.text = items[position].serialNo
        } catch (e: Exception) {
            e.logException()
        }
        // If inflation threw while view was still null, a blank View is returned so the caller
        // always gets a non-null row.
        return view ?: View(context)
    }

    private inner class SerialFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null or empty term brings back the whole starting list as a fresh copy.
            if (constraint.isNullOrEmpty()) {
                val allItems = ArrayList(filteredItems)
                results.values = allItems
                results.count = allItems.size
                return results
            }
            // The term and each serial both pass through toSearchKey, so they are compared in the
            // same form. A null serial is searched as an empty string. A serial matches when the
            // term appears anywhere in its key.
            val searchTerm = constraint.toString().toSearchKey()
            val matchingItems = ArrayList<SerialInfo>()
            for (item in filteredItems) {
                val key = (item.serialNo ?: "").toSearchKey()
                if (key.contains(searchTerm)) {
                    matchingItems.add(item)
                }
            }
            results.values = matchingItems
            results.count = matchingItems.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            try {
                items = if (results.values != null) results.values as ArrayList<SerialInfo> else ArrayList()
                // With zero matches, items still becomes the empty list, but observers get
                // notifyDataSetInvalidated instead of notifyDataSetChanged.
                if (results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }

            } catch (e: Exception) {
                e.logException()
            }
        }
    }
}
