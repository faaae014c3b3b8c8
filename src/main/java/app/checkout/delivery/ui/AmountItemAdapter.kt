/*
 * Renders delivery amount rows in a RecyclerView list. Each PricedCode gets a title chosen by its
 * code, a formatted amount, and an insurance row that only appears for some codes and amounts.
 * Click handlers are attached once per view holder in init and read the holder's current item at
 * tap time, so one set of handlers serves every rebind. Taps on the amount text, the title icon
 * and the insurance row all go to amountClickListener, told apart by a FieldAccessory value.
 */
package app.checkout.delivery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.vendor.fee.SyncState.PricedCode
import app.ui.selection.FieldAccessory
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class AmountItemAdapter : BaseRecyclerAdapter<PricedCode, AmountItemAdapter.AmountViewHolder>() {
    /**
     * Set by the owner and receives the bound item, which part was tapped, and the tapped view;
     * while it is null, taps reach no callback.
     */
    var amountClickListener: ((PricedCode, FieldAccessory, View) -> Unit)? = null

    inner class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null until the first bind, so taps before then invoke nothing.
         */
        private var item: PricedCode? = null

        fun bind(item: PricedCode) {
            try {
                this.item = item
                // The match ignores case, so "vtp" or "VTP" selects the security amount label; any
                // other code, including null, gets the total item amount label.
                if ("VTP".equals(item.code, true)) {
                    itemView.findViewById<TextView>(ViewIds.tvTitle).text = ResourceUtils.getString2(R.string.delivery_info_label_security_amount)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvTitle).text = ResourceUtils.getString2(R.string.delivery_info_label_total_item_amount)
                }

                itemView.findViewById<TextView>(ViewIds.tvContent).hint = item.hint
                // A null amount is formatted with 0.0 passed as the fallback, and the same
                // fallback feeds the insurance check below: code ghtk with amount 3,000,000 shows
                // the row, while 2,999,999 or a null amount hides it.
                itemView.findViewById<TextView>(ViewIds.tvContent).text = NumberFormatter.formatAmount(NumberFormatter.firstNonNull(item.amount, 0.0))
                // Insurance is only offered for GHTK with an amount of at least 3,000,000
                itemView.findViewById<LinearLayout>(ViewIds.llInsurance).visibility = if ("ghtk".equals(item.code, true) && NumberFormatter.firstNonNull(item.amount, 0.0) >= 3000000) View.VISIBLE else View.GONE
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

        /**
         * Listeners are set here rather than in bind so that rebinding a recycled holder never
         * attaches them again.
         */
        init {
            itemView.findViewById<TextView>(ViewIds.tvContent).setOnClickListener { clickedView ->
                try {
                    item?.also { amountClickListener?.invoke(it, FieldAccessory.VIEW, clickedView) }

                    // Runs after the callback even when item or the listener is null.
                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            itemView.findViewById<AppCompatImageView>(ViewIds.ivIconTitle).setOnClickListener { clickedView ->
                try {
                    item?.also { amountClickListener?.invoke(it, FieldAccessory.ICON_TITLE, clickedView) }

                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            itemView.findViewById<LinearLayout>(ViewIds.llInsurance).setOnClickListener { clickedView ->
                try {
                    item?.also { amountClickListener?.invoke(it, FieldAccessory.ICON, clickedView) }

                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): AmountViewHolder {
        val view = inflater.inflate(R.layout.view_item_amount, parent, false)
        return AmountViewHolder(view)
    }

    override fun bindViewHolder(holder: AmountViewHolder, item: PricedCode) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
