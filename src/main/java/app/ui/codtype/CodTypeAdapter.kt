/*
 * Renders each card as a row with a radio-style icon and the card's name. Both the checked state
 * and the tap handling come from the two functions passed in. The owner decides through checker
 * which row shows the checked icon, and through onItemClick what a tap does. After changing its
 * selection, the owner must rebind the rows so that checker is asked again.
 */
package app.ui.codtype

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
import vn.com.cyretro.mshopsalephone.entities.model.Card

class CodTypeAdapter(
    val checker: (card: Card) -> Boolean,
    val onItemClick: (card: Card) -> Unit
) : BaseRecyclerAdapter<Card, CodTypeAdapter.CodTypeViewHolder>() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CodTypeViewHolder {
        val view = inflater.inflate(R.layout.item_choose_cod_type, parent, false)
        return CodTypeViewHolder(view)
    }

    override fun bindViewHolder(holder: CodTypeViewHolder, item: Card) {
        holder.showCard(item)
    }

    /**
     * Declared inner so its click listener and showCard can reach the adapter's checker and
     * onItemClick.
     */
    inner class CodTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the last bound card, so the single listener set in init reports whichever card
         * this recycled row currently shows. Before the first bind it is null, and taps are
         * ignored.
         */
        private var card: Card? = null

        init {
            view.setOnClickListener {
                card?.let { onItemClick(it) }
            }
        }

        fun showCard(card: Card) {
            try {
                this.card = card
                // The icon is chosen again on every bind, so a recycled row never keeps the
                // previous card's checked state.
                if (checker(card)) {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck)
                        .setImageResource(R.drawable.ic_radio_checked)
                } else {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck)
                        .setImageResource(R.drawable.ic_radio_unchecked)
                }
                itemView.findViewById<TextView>(ViewIds.tvTitle).text = card.cardName
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

    }
}
