/*
 * Lists the string options of one VariantType. Each row shows the string with a selected or
 * unselected icon, depending on whether it equals labelProvider's current value for that type. A
 * tap reports the adapter's VariantType and the row position, not the tapped string.
 */
package app.sale.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.invoice.amountdetail.VariantType
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * item is the single VariantType for the whole list; bindViewHolder's String parameter of the same
 * name is the row's text.
 */
class AttributeAdapter(
    val item: VariantType,
    val labelProvider: (VariantType) -> String?,
    val onItemClick: (VariantType, Int) -> Unit
) : BaseRecyclerAdapter<String, AttributeAdapter.AttributeViewHolder>() {

    override fun bindViewHolder(holder: AttributeViewHolder, item: String) {
        holder.bindAttribute(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): AttributeViewHolder {
        return AttributeViewHolder(inflater.inflate(R.layout.item_attribute, group, false))
    }

    inner class AttributeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindAttribute(attribute: String) {
            itemView.findViewById<TextView>(R.id.tvAttribute).text = attribute
            // labelProvider is asked again on every bind, so rebinding refreshes the mark; a null
            // label matches no row.
            if (labelProvider.invoke(item) == attribute) {
                itemView.findViewById<AppCompatImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_attribute_selected)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_attribute_unselect)
            }
            // The listener is replaced on each bind, and adapterPosition is read when the click
            // happens.
            itemView.findViewById<LinearLayout>(R.id.container).setOnClickListener {
                onItemClick.invoke(item, adapterPosition)
            }
        }
    }
}
