/*
 * Renders selectable reasons of any type T and leaves the label, selection state and tap handling
 * to a ReasonListener. Each holder keeps the item it was last bound to, so a tap can report that
 * item. The adapter stores no selection of its own. After onSelect, the listener must refresh the
 * list for the check marks to move.
 */
package app.order.reason.dialog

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

class ReasonAdapter<T>(var listener: ReasonListener<T>? = null) :
    BaseRecyclerAdapter<T, ReasonAdapter<T>.ReasonViewHolder>() {

    override fun bindViewHolder(holder: ReasonViewHolder, item: T) {
        try {
            holder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReasonViewHolder {
        return ReasonViewHolder(inflater.inflate(R.layout.item_choose_reason, parent, false))
    }

    inner class ReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * This is null until the first bind, so a tap on a row that was never bound calls nothing.
         */
        private var item: T? = null

        init {
            view.setOnClickListener {
                try {
                    item?.let { item ->
                        listener?.onSelect(item)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        fun bindItem(item: T) {
            this.item = item
            // Without a listener, the label is null, the check is cleared and taps do nothing.
            itemView.findViewById<TextView>(ViewIds.tvName).text = listener?.getLabel(item)
            itemView.findViewById<AppCompatImageView>(ViewIds.imgCheck).isSelected =
                listener?.isSelected(item) ?: false
        }
    }

    /**
     * The owner of the list supplies this. isSelected is asked on every bind, so its answer must
     * follow whatever onSelect last recorded.
     */
    interface ReasonListener<T> {
        fun getLabel(item: T): String

        fun isSelected(item: T): Boolean

        fun onSelect(item: T)
    }

}
