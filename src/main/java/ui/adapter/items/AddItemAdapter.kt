/*
 * Renders rows that carry no data and only offer an add action. Each view holder wires its whole
 * row to onAddClick once, when it is created. On every bind it asks titleProvider for the title,
 * so the text can change between binds.
 */
package ui.adapter.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.EmptyObject

class AddItemAdapter(
    val onAddClick: () -> Unit,
    val titleProvider: () -> String
) : BaseRecyclerAdapter<EmptyObject, AddItemAdapter.AddItemViewHolder>() {
    inner class AddItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is set once per holder, so a recycled holder keeps calling the same
            // onAddClick.
            view.setOnClickListener { onAddClick() }
        }

        fun renderTitle() {
            // Errors from the view lookup or from titleProvider are logged, not thrown, and the
            // row keeps its previous text.
            try {
                itemView.findViewById<TextView>(ViewIds.tvTitle).text = titleProvider()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AddItemViewHolder {
        // attachToRoot is false because the parent attaches the row itself.
        val view = inflater.inflate(R.layout.item_add, parent, false)
        return AddItemViewHolder(view)
    }

    override fun bindViewHolder(holder: AddItemViewHolder, item: EmptyObject) {
        // The EmptyObject item is ignored; only the title is refreshed.
        holder.renderTitle()
    }
}
