/*
 * Shows reason strings as rows of item_choose_reason, each with its text and a check mark whose
 * state comes from the isReasonSelected callback. The adapter keeps no selection of its own, so
 * the owner must rebind the rows after the selection changes. A tapped row's reason goes to
 * onReasonClick. Errors in binding and clicks are logged rather than thrown.
 */
package app.order.reject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ReasonAdapter(
    val onReasonClick: (String) -> Unit,
    val isReasonSelected: (String) -> Boolean
) : BaseRecyclerAdapter<String, ReasonAdapter.ReasonViewHolder>() {

    override fun bindViewHolder(holder: ReasonViewHolder, item: String) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ReasonViewHolder {
        val view = inflater.inflate(R.layout.item_choose_reason, parent, false)
        return ReasonViewHolder(view)
    }

    inner class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is attached once per holder, so it reads the reason from the view tag
            // that bind sets rather than capturing one item.
            itemView.setOnClickListener {
                try {
                    onReasonClick(it.tag.toString())
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        fun bind(reason: String) {
            // This must be set before any click, because the listener in init gets its reason only
            // from this tag.
            itemView.tag = reason

            itemView.findViewById<TextView>(ViewIds.tvName).text = reason
            itemView.findViewById<AppCompatImageView>(ViewIds.imgCheck).isSelected =
                isReasonSelected(reason)
        }
    }
}
