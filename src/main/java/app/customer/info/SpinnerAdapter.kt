package app.customer.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class SpinnerAdapter<T : Any>(
    var maxLines: Int = 1,
    var callback: ItemCallback<T>? = null
) : BaseRecyclerAdapter<T, SpinnerAdapter<T>.SpinnerViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): SpinnerViewHolder {
        val view = inflater.inflate(R.layout.item_view_misa_spinner, group, false)
        return SpinnerViewHolder(view)
    }

    /**
     * A throw inside bindData is logged, which can leave the row partly updated from its previous
     * item.
     */
    override fun bindViewHolder(holder: SpinnerViewHolder, item: T) {
        try {
            holder.bindData(item)
        } catch (e: Exception) {
            e.logException()
        }
    }

    inner class SpinnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Null until the first bind, so clicks on a row that was never bound do nothing.
         */
        private var item: T? = null

        init {
            view.findViewById<TextView>(ViewIds.tvContent).apply {
                // maxLines is read when the holder is created, so changing it later affects only
                // holders created afterwards.
                setMaxLines(this@SpinnerAdapter.maxLines)
                setOnClickListener {
                    try {
                        // With no callback set, the click is a no-op.
                        item?.let { callback?.onItemClick(it) }
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
            view.findViewById<AppCompatImageView>(ViewIds.imgIconClear).setOnClickListener {
                try {
                    item?.let { item -> callback?.onClearClick(item) }
                } catch (e: Exception) {
                    e.logException()
                }
            }
        }

        fun bindData(item: T) {

            this.item = item

            // A null callback yields null text, so the label shows empty.
            itemView.findViewById<TextView>(ViewIds.tvContent).text =
                callback?.getLabel(item)

            itemView.findViewById<AppCompatImageView>(ViewIds.imgTick).apply {
                // The tick shows only when isSelected returns true, so a null callback or the
                // default false hides it.
                visibility = if (callback?.isSelected(item) == true) View.VISIBLE else View.GONE
            }

            val iconRes = callback?.getIconRes(item)
            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // an icon shown for an earlier item would stay visible on a row whose item has none.
            if (iconRes != null) {
                itemView.findViewById<AppCompatImageView>(ViewIds.imgIcon).apply {
                    visibility = View.VISIBLE
                    setImageResource(iconRes)
                }
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.imgIcon).visibility = View.GONE
            }

            val clearIconRes = callback?.getClearIconRes(item)
            if (clearIconRes != null) {
                itemView.findViewById<AppCompatImageView>(ViewIds.imgIconClear).apply {
                    visibility = View.VISIBLE
                    setImageResource(clearIconRes)
                }
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.imgIconClear).visibility = View.GONE
            }
        }
    }

    /**
     * Only getLabel and onItemClick must be implemented. The defaults mean no icon, not selected,
     * no clear icon and a clear click that does nothing.
     */
    interface ItemCallback<T> {
        fun getLabel(item: T): String

        fun onItemClick(item: T)

        @DrawableRes
        fun getIconRes(item: T): Int? = null

        fun isSelected(item: T): Boolean = false

        fun getClearIconRes(item: T): Int? = null

        fun onClearClick(item: T) = Unit
    }
}
