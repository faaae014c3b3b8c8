/*
 * Shows lots as rows giving the lot number, its expiry date in brackets and a check icon that
 * follows the lot's isSelected flag. bind stores the row's LotInfo in the view tag. The click
 * handler, set once per holder, reads that tag back, so a recycled row reports the lot it
 * currently shows rather than the one it was created for.
 */
package app.sale.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class ChooseLotAdapter(val listener: (LotInfo) -> Unit) :
    BaseRecyclerAdapter<LotInfo, ChooseLotAdapter.LotViewHolder>() {


    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): LotViewHolder {
        val view = inflater.inflate(R.layout.item_choose_lot, parent, false)
        return LotViewHolder(view)
    }

    override fun bindViewHolder(holder: LotViewHolder, item: LotInfo) {
        holder.bind(item)
    }

    inner class LotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                try {
                    // The tag is only set in bind, so a click on a row that has not been bound
                    // finds no LotInfo and does nothing.
                    val item = itemView.tag
                    if (item is LotInfo) {
                        listener(item)
                    }
                } catch (e: Exception) {
                    e.logException()
                }
            }
        }

        fun bind(item: LotInfo) {
            try {
                itemView.tag = item
                val lotNo = item.lotNo ?: ""
                // For example, lotNo "A12" gives "A12 (" followed by the expiry date in dd/MM/yyyy
                // form and ")". A null lotNo gives a label that begins with a space.
                val lotName = ("$lotNo (${DateFormatter.formatDate(item.expiryDate, "dd/MM/yyyy")})")
                itemView.findViewById<TextView>(ViewIds.tvName).text = lotName
                itemView.findViewById<AppCompatImageView>(ViewIds.imgCheck).isSelected = item.isSelected
            } catch (e: Exception) {
                e.logException()
            }
        }
    }
}
