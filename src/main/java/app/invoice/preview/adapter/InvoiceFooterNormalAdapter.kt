/*
 * Shows invoice footer rows as label and value pairs, one TypedLabel per row, and reports taps on
 * a row to whoever set onItemClick. Each view holder keeps the item it last bound. Its click
 * listener is registered once at creation, so a tap forwards the type of the item bound at that
 * moment, not the one present when the holder was built.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.logException
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.item_preview_invoice_footer_normal.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel

class InvoiceFooterNormalAdapter :
    BaseRecyclerAdapter<TypedLabel, InvoiceFooterNormalAdapter.InvoiceFooterNormalViewHolder>() {

    /**
     * Receives the InfoType of a tapped row. While it is null, taps are ignored.
     */
    var onItemClick: ((InfoType) -> Unit)? = null

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): InvoiceFooterNormalViewHolder {
        val view =
            inflater.inflate(R.layout.item_preview_invoice_footer_normal, group, false)
        return InvoiceFooterNormalViewHolder(view)
    }

    /**
     * An exception thrown while binding is logged and swallowed, so a bad item leaves that row
     * partly filled instead of crashing the list.
     */
    override fun bindViewHolder(holder: InvoiceFooterNormalViewHolder, item: TypedLabel) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            e.logException()
        }
    }

    inner class InvoiceFooterNormalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Only bind sets this. It stays null until the first bind, so a click before then does
         * nothing.
         */
        var item: TypedLabel? = null
            private set

        init {
            itemView.setOnClickListener {
                item?.let {
                    onItemClick?.invoke(it.type)
                }
            }
        }

        fun bind(item: TypedLabel) {
            this.item = item
            itemView.tvLabel.text = item.name
            itemView.tvValue.text = item.label
            // The value colour is set on every bind, with black as the reset in the else branch,
            // because a recycled holder keeps the colour from its previous item.
            when (item.type) {
                InfoType.DEPOSIT -> {
                    itemView.tvValue.setTextColor(
                        ResourceUtils.getColor(
                            vn.com.cyretro.ismaclibrary.R.color.colorPrimary
                        )
                    )
                }
                else -> itemView.tvValue.setTextColor(ResourceUtils.getColor(R.color.black))
            }
        }
    }
}
