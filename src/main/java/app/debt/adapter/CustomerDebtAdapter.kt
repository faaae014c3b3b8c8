/*
 * Shows customer debts as list rows with name, phone number and amount owed, and passes a tapped
 * row's debt to the listener given to the constructor. The base adapter's two hooks are filled in:
 * createViewHolder inflates a row, and bindViewHolder hands each item to the holder's bind.
 */
package app.debt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.ExceptionLogger
import app.util.NumberFormatter

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt

class CustomerDebtAdapter(
    val itemClickListener: (CustomerDebt) -> Unit
) : BaseRecyclerAdapter<CustomerDebt, CustomerDebtAdapter.CustomerDebtViewHolder>() {

    inner class CustomerDebtViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(customerDebt: CustomerDebt) {
            // Any failure while filling a row is logged, not thrown, so one bad item leaves its
            // row partly filled instead of crashing the list.
            try {
                itemView.findViewById<TextView>(R.id.tvName).text = customerDebt.customerName
                itemView.findViewById<TextView>(R.id.tvPhoneNumber).text = customerDebt.tel
                itemView.findViewById<TextView>(R.id.tvAmount).text =
                    NumberFormatter.formatAmount(customerDebt.closeAmount ?: 0.0)
                // Set again on every bind, so a recycled row reports the item it now shows.
                itemView.setOnClickListener { itemClickListener.invoke(customerDebt) }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun bindViewHolder(holder: CustomerDebtViewHolder, item: CustomerDebt) {
        holder.bind(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): CustomerDebtViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val itemView = inflater.inflate(R.layout.item_recover_debt, group, false)
        return CustomerDebtViewHolder(itemView)
    }
}
