/*
 * Binds shift report entries to an Android ExpandableListView. Each group row is a ShiftEntry from
 * the ordered groups list, and its child rows are found by using that same entry as the key into
 * childrenByGroup. Group and child views reuse a recycled view when one is given and otherwise
 * inflate list_group or list_item. Each row then shows the entry title and its value formatted by
 * NumberFormatter.formatFixedDigits.
 */
package app.report.shift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.pridedor.ShiftEntry
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R

class ReportExpandableAdapter(
    private val context: Context,
    private val childrenByGroup: HashMap<ShiftEntry, List<ShiftEntry>>,
    private val groups: List<ShiftEntry>
) : BaseExpandableListAdapter() {

    override fun getChild(groupPosition: Int, childPosition: Int): ShiftEntry? {
        // A group with no key in the map yields null here rather than throwing.
        return childrenByGroup[groups[groupPosition]]?.get(childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are just positions, so they change whenever the lists change; hasStableIds reports
        // false to match.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val item = getChild(groupPosition, childPosition) as ShiftEntry

        var view = convertView
        // Inflating only when nothing is recycled keeps scrolling from creating a new view for
        // every row.
        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_item, parent,false)
        }
        val name = view!!.findViewById<View>(R.id.itemName) as TextView
        val value = view.findViewById<View>(R.id.itemValue) as TextView

        name.text = item.title
        value.text = NumberFormatter.formatFixedDigits(item.value)

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Every group must have a key in childrenByGroup; a missing key throws here, while
        // getChild returns null for the same case.
        return childrenByGroup[groups[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): ShiftEntry {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val entry = getGroup(groupPosition)

        var view = convertView
        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_group, parent,false)
        }

        val name = view!!.findViewById<View>(R.id.parentName) as TextView
        val value = view.findViewById<View>(R.id.parentValue) as TextView
        val imageBtn = view.findViewById<View>(R.id.img) as AppCompatImageView

        name.text = entry.title
        value.text = NumberFormatter.formatFixedDigits(entry.value)
        // The arrow points up while the group is open and down while it is collapsed, so it tracks
        // each expand and collapse.
        if (isExpanded) {
            imageBtn.setBackgroundResource(R.drawable.ic_arrow_up)
        } else {
            imageBtn.setBackgroundResource(R.drawable.ic_arrow_down2)
        }

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
