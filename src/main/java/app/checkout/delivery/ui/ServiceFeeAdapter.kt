/*
 * Lists fee rows, each a Triple of label text, amount and a bold flag. For example, a Triple of a
 * label, 15000.0 and true gives a bold row whose amount is shown through
 * NumberFormatter.formatAmount. The adapter only forwards each Triple to its view holder, which
 * fills two text views and sets their weight.
 */
package app.checkout.delivery.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class ServiceFeeAdapter :
    BaseRecyclerAdapter<Triple<String, Double, Boolean>, ServiceFeeAdapter.ServiceFeeViewHolder>() {

    /**
     * An error in one row is logged so the rest of the list still binds.
     */
    protected override fun bindViewHolder(holder: ServiceFeeViewHolder, data: Triple<String, Double, Boolean>) {
        try {
            holder.bindFee(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ServiceFeeViewHolder {
        val view = inflater.inflate(R.layout.item_view_service_fee, parent, false)
        return ServiceFeeViewHolder(view)
    }

    inner class ServiceFeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindFee(data: Triple<String, Double, Boolean>) {
            with(itemView) {
                val tvContent = findViewById<TextView>(ViewIds.tvContent)
                val tvValue = findViewById<TextView>(ViewIds.tvValue)
                tvContent.text = data.first
                // The Double is formatted only by NumberFormatter; nothing here rounds or converts
                // it.
                tvValue.text = NumberFormatter.formatAmount(data.second)

                // Rows flagged true are set bold; other rows are set back to normal.
                if (data.third) {
                    tvContent.setTypeface(tvContent.typeface, Typeface.BOLD)
                    tvValue.setTypeface(tvContent.typeface, Typeface.BOLD)
                } else {
                    // This explicit reset is needed because row views are reused. Without it, a
                    // view last bound to a flagged row would keep its bold type.
                    tvContent.setTypeface(Typeface.create(tvContent.typeface, Typeface.NORMAL))
                    tvValue.setTypeface(Typeface.create(tvValue.typeface, Typeface.NORMAL))
                }
            }
        }
    }
}
