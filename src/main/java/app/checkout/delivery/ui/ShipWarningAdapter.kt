/*
 * Lists shipping partner warning texts, one text view per row, and hides the text view when its
 * string is empty. The view holder is a nested class, not an inner one, since it needs nothing
 * from the adapter.
 */
package app.checkout.delivery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.vendor.fee.SharedStringHolder
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class ShipWarningAdapter :
    BaseRecyclerAdapter<SharedStringHolder, ShipWarningAdapter.ShipWarningViewHolder>() {

    override fun bindViewHolder(holder: ShipWarningViewHolder, warning: SharedStringHolder) {
        try {
            holder.bindWarning(warning)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShipWarningViewHolder {
        val view = inflater.inflate(R.layout.item_view_ship_partner_warning, parent, false)
        return ShipWarningViewHolder(view)
    }

    class ShipWarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindWarning(warning: SharedStringHolder) {
            with(itemView) {
                // The safe calls skip a row whose layout has no tvWarning view. Text and
                // visibility are both set on every bind, so a reused row drops its earlier values.
                findViewById<TextView>(ViewIds.tvWarning)?.text = warning.value
                findViewById<TextView>(ViewIds.tvWarning)?.isVisible = warning.value.isNotEmpty()
            }
        }
    }
}
