/*
 * Shows a single placeholder row. Each view holder inflates item_empty, and every bind fills its
 * message TextView from the constructor's emptyMessageProvider. The provider is called at bind
 * time, so a rebind picks up its current text.
 */
package app.inventory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject

class EmptyDataAdapter(
    val emptyMessageProvider: () -> String
) : BaseRecyclerAdapter<EmptyDataBinderObject, EmptyDataAdapter.EmptyViewHolder>() {

    inner class EmptyViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        fun showMessage() {
            itemView.findViewById<TextView>(ViewIds.tvMessage).text = emptyMessageProvider.invoke()
        }


    }

    override fun bindViewHolder(holder: EmptyViewHolder, obj: EmptyDataBinderObject) {
        // The bound EmptyDataBinderObject is never read, so every row shows the same message.
        holder.showMessage()
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): EmptyViewHolder {
        return EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false))
    }
}
