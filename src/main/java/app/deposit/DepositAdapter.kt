/*
 * Renders each DepositDetail as one row of item_deposit. The base adapter's create and bind hooks
 * inflate the row and pass the item to DepositViewHolder.bind, which fills in the reference,
 * voucher type title, amount, date and cashier.
 */
package app.deposit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.NumberFormatter
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.DepositDetail
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/** Hiển thị một phiếu đặt cọc trong danh sách. */
class DepositAdapter : BaseRecyclerAdapter<DepositDetail, DepositAdapter.DepositViewHolder>() {

    /**
     * Inflates with attachToRoot false so that the RecyclerView, not the inflater, adds the row to
     * the parent.
     */
    override fun createViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): DepositViewHolder =
        DepositViewHolder(inflater.inflate(R.layout.item_deposit, parent, false))

    override fun bindViewHolder(holder: DepositViewHolder, item: DepositDetail) {
        holder.bind(item)
    }

    inner class DepositViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: DepositDetail) {
            try {
                itemView.apply {
                    // The text is "refNo (title)". A null refNo gives an empty prefix, and a null
                    // refType falls back to DEBIT_CASH's value, so refNo PT01 with no type shows
                    // PT01 followed by that type's title in brackets.
                    findViewById<TextView>(ViewIds.tvDepositName).text =
                        "${item.refNo.orEmpty()} (${
                            VoucherType.fromValue(
                                item.refType ?: VoucherType.DEBIT_CASH.value
                            ).getTitle()
                        })"
                    // A missing total is shown as the formatted zero amount.
                    findViewById<TextView>(ViewIds.tvDepositAmount).text =
                        NumberFormatter.formatAmount(item.totalAmount ?: 0.0)
                    findViewById<TextView>(ViewIds.tvDate).text =
                        DateFormatter.formatDate(item.refDate, "dd/MM/yyyy")
                    findViewById<TextView>(ViewIds.tvCashier).text = item.employeeName
                }
            } catch (e: Exception) {
                // A failure is only logged. Fields after the failing one keep the text this
                // recycled holder showed for its previous item.
                e.logException()
            }
        }
    }
}
