/*
 * Lists pairs of quantity and price policy in a RecyclerView. The base adapter calls
 * bindViewHolder for each entry, which passes it to the holder and logs any exception so one bad
 * entry does not break the list. The holder builds the quantity line from a format string
 * resource. It shows the price policy as HTML text only when a name is present.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAOrderQuantityAndPricePolicy
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class QuantityPolicyAdapter : BaseRecyclerAdapter<SAOrderQuantityAndPricePolicy, QuantityPolicyAdapter.QuantityPolicyViewHolder>() {

    override fun bindViewHolder(viewHolder: QuantityPolicyViewHolder, item: SAOrderQuantityAndPricePolicy) {
        try {
            viewHolder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, viewLayout: ViewGroup): QuantityPolicyViewHolder {
        return QuantityPolicyViewHolder(
            inflater.inflate(
                R.layout.item_quantity_and_price_policy, viewLayout, false
            )
        )
    }

    inner class QuantityPolicyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(item: SAOrderQuantityAndPricePolicy) {
            // The quantity is not shown raw: it is inserted into the
            // order_detail_from_website_quantity_inventory_item format string through
            // ResourceUtils.
            itemView.findViewById<TextView>(ViewIds.tvQuantity).text = ResourceUtils.getFormattedString(
                R.string.order_detail_from_website_quantity_inventory_item, item.quantity
            )
            // For a null name this clears the text, and the else branch below then hides the view.
            itemView.findViewById<TextView>(ViewIds.tvPricePolicy).text = item.pricePolicyName
            val pricePolicyName = item.pricePolicyName
            if (pricePolicyName != null) {
                val priceString = ResourceUtils.getFormattedString(
                    R.string.order_detail_from_website_price_policy_inventory_item, pricePolicyName
                )
                ViewUtils.setHtmlText(itemView.findViewById(ViewIds.tvPricePolicy), priceString)
                // Visibility is set in both branches because holders are reused. A row hidden for
                // a null policy must become visible again when it is rebound to an entry that has
                // one.
                itemView.findViewById<TextView>(ViewIds.tvPricePolicy).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvPricePolicy).visibility = View.GONE
            }
        }
    }

}
