/*
 * Supplies a filterable list of pick-list reasons for a popup, showing each entry's name in an
 * item_popup_menu row. The adapter keeps the full list it was given and a separate filtered list.
 * Count, item lookup and row binding all read the filtered list, which stays empty until a filter
 * has published results. A filter builds a new list from the full list, and publishResults then
 * replaces the filtered list's contents and notifies the view.
 */
package app.invoice.cancel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import app.resources.AppResourceManager
import java.util.Locale
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase

class ReasonPickListAdapter(context: Context, private val items: List<CommonPickListBase>) :
    ArrayAdapter<CommonPickListBase>(context, R.layout.item_popup_menu, items), Filterable {

    /**
     * Starts empty, so the adapter reports zero rows until a filter has run and published its
     * results.
     */
    private val filteredItems = mutableListOf<CommonPickListBase>()

    override fun getItem(position: Int): CommonPickListBase {
        return filteredItems[position]
    }

    override fun getCount(): Int {
        return filteredItems.size
    }

    override fun getFilter(): Filter {
        // A new filter is made on each call, and every filter reads the same full list, so a later
        // filter never narrows an earlier result.
        return PickListFilter(this, items)
    }

    private class PickListFilter(
        private val adapter: ReasonPickListAdapter,
        private val originalItems: List<CommonPickListBase>
    ) : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = mutableListOf<CommonPickListBase>()
            val filterResults = FilterResults()

            // Null or empty input keeps every item.
            if (constraint.isNullOrEmpty()) {
                filteredList.addAll(originalItems)
            } else {
                // Case-insensitive match; control characters and spaces are trimmed from both ends
                val filterPattern = constraint.toString().lowercase(Locale.getDefault()).trim { it <= ' ' }
                originalItems.forEach { item ->
                    val itemName = (item.pickListName ?: "").lowercase(Locale.getDefault())
                    // A constraint of only spaces trims to an empty pattern, which every name
                    // contains, so all items pass. A null name is treated as empty and matches
                    // only that empty pattern.
                    if (itemName.contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }

            filterResults.values = filteredList
            filterResults.count = filteredList.size

            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            adapter.filteredItems.clear()
            // The cast holds because mutableListOf creates an ArrayList; entries are copied in so
            // the adapter never shares the filter's result list.
            adapter.filteredItems.addAll(results.values as ArrayList<CommonPickListBase>)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getView(position: Int, convertView: View?, parent: android.view.ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_popup_menu, parent, false)

        val item = filteredItems[position]
        val tvName = view.findViewById<TextView>(R.id.tvName)
        // Horizontal padding comes from the margin_small dimension, truncated to whole pixels, and
        // top and bottom padding are set to zero on every bind.
        val padding = AppResourceManager.getContext().resources.getDimension(R.dimen.margin_small).toInt()
        tvName.setPadding(padding, 0, padding, 0)
        tvName.text = item.pickListName

        return view
    }
}
