/*
 * Shows a single placeholder row for an empty invoice list: a message and an optional
 * online-search button. All three constructor callbacks are optional and are read again on every
 * bind, so the row reflects their current results each time it is shown. When no message provider
 * is given, the shared no-data string resource is shown instead.
 */
package app.sales.invoice.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject

class EmptyInvoiceAdapter(
    val messageProvider: (() -> String)? = null,
    val searchVisibleProvider: (() -> Boolean)? = null,
    val onSearchClick: (() -> Unit)? = null
) : BaseRecyclerAdapter<EmptyDataBinderObject, EmptyInvoiceAdapter.EmptyViewHolder>() {

    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun render() {
            // Visibility is set in both branches because holders are reused, and INVISIBLE rather
            // than GONE keeps the button's space in the layout.
            if (searchVisibleProvider?.invoke() == true){
                itemView.findViewById<TextView>(ViewIds.btnSearchOnline).visibility = View.VISIBLE
            }
            else{
                itemView.findViewById<TextView>(ViewIds.btnSearchOnline).visibility = View.INVISIBLE
            }
            messageProvider?.invoke()
            // A null provider, or one never passed, falls back to R.string.common_msg_no_data.
            itemView.findViewById<TextView>(ViewIds.tvMessage).text =
                messageProvider?.invoke() ?: ResourceUtils.getString(R.string.common_msg_no_data)
            // When onSearchClick is null the listener still exists, but a tap does nothing.
            itemView.findViewById<TextView>(ViewIds.btnSearchOnline).setOnClickListener {
                onSearchClick?.invoke()
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        val view = inflater.inflate(R.layout.item_empty_invoice, parent, false)
        return EmptyViewHolder(view)
    }

    /**
     * The bound EmptyDataBinderObject is ignored, and everything shown comes from the constructor
     * callbacks.
     */
    override fun bindViewHolder(holder: EmptyViewHolder, item: EmptyDataBinderObject) {
        holder.render()
    }
}
