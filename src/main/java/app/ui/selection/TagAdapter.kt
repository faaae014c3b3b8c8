/*
 * Lists TagItem objects as clickable tags, with a full-width or wrapping layout chosen from
 * matchParent. Each holder shows the item's name and selected state. Clicks on the label go
 * through onTagClick with the tag currently bound, and do nothing before the first bind.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import androidx.recyclerview.widget.RecyclerView

class TagAdapter<T : TagItem>(private val matchParent: Boolean) : BaseRecyclerAdapter<T, TagAdapter<T>.TagHolder>() {

    var onTagClick: ((T) -> Unit)? = null

    override fun bindViewHolder(holder: TagHolder, item: T) {
        holder.bind(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): TagHolder {
        // matchParent is fixed when the adapter is created, so all rows share one layout: true
        // uses item_tag_match_parent and false uses item_tag.
        if (matchParent) {
            val view = inflater.inflate(R.layout.item_tag_match_parent, group, false)
            return TagHolder(view)
        }
        val view = inflater.inflate(R.layout.item_tag, group, false)
        return TagHolder(view)
    }

    inner class TagHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var tag: T? = null

        init {
            view.findViewById<TextView>(ViewIds.tvContent).setOnClickListener {
                tag?.let { t ->
                    onTagClick?.invoke(t)
                }
            }
        }

        fun bind(item: T) {
            try {
                this.tag = item
                itemView.findViewById<TextView>(ViewIds.tvContent).text = item.name
                // The selected state is set on the whole row, not just on the label as ChipAdapter
                // does.
                itemView.isSelected = item.isSelected
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
