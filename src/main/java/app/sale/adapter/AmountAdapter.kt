/*
 * Renders the rows of one SAInvoice's amount breakdown in a RecyclerView. Each AmountRow kind
 * chooses a label string and an amount, read either from the invoice or from the row itself. The
 * holder restores the default font, size and color at the start of every bind, because views are
 * recycled between row kinds. Clicks pass the most recently bound row and the current adapter
 * position to onItemClick. Exceptions during a bind are logged and swallowed, which can leave a
 * view half updated.
 */
package app.sale.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.invoice.amountdetail.AmountDetailDialog
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.setSafeClickListener
import kotlin.math.abs
import vn.com.cyretro.ismaclibrary.R as IsmacR
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * invoice is read at bind time, so rows show the invoice's values as of their last bind; later
 * changes appear only after the rows are rebound.
 */
class AmountAdapter(val invoice: SAInvoice, val onItemClick: (AmountDetailDialog.AmountRow, Int) -> Unit) :
    BaseRecyclerAdapter<AmountDetailDialog.AmountRow, AmountAdapter.AmountViewHolder>() {

    override fun bindViewHolder(holder: AmountViewHolder, item: AmountDetailDialog.AmountRow) {
        holder.bindAmount(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): AmountViewHolder {
        return AmountViewHolder(inflater.inflate(R.layout.item_amount_normal, parent, false))
    }

    /**
     * An inner class so it can read the adapter's invoice and onItemClick.
     */
    inner class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Written by bindAmount and read by the click listener, so a click relies on this holder
         * having been bound at least once.
         */
        private lateinit var amountType: AmountDetailDialog.AmountRow

        init {
            // adapterPosition is read at click time, so it follows moves and can be
            // RecyclerView.NO_POSITION for a row being removed.
            itemView.setSafeClickListener { onItemClick.invoke(amountType, adapterPosition) }
        }

        /**
         * A positive debt shows its formatted amount in colorPrimary, with the customer name in
         * parentheses when one is present. Zero or a negative debt shows the
         * take_bill_label_enter_money prompt in greyDark100 instead of a number.
         */
        private fun bindDebitRow() {
            if (invoice.debitAmount > 0) {
                var label =
                    AppResourceManager.getInstance().getString(
                        R.string.delivery_invoice_detail_label_debit_amount
                    )
                if (!invoice.customerName.isNullOrEmpty()) {
                    label += " (${invoice.customerName ?: ""})"
                }
                itemView.findViewById<TextView>(R.id.tvLabel).text = label
                itemView.findViewById<TextView>(R.id.tvValue).text =
                    NumberFormatter.formatAmount(invoice.debitAmount)
                itemView.findViewById<TextView>(R.id.tvValue).setTextColor(
                    AppResourceManager.getInstance().getColor(
                        IsmacR.color.colorPrimary
                    )
                )
            } else {
                itemView.findViewById<TextView>(R.id.tvLabel).text =
                    AppResourceManager.getInstance().getString(
                        R.string.delivery_invoice_detail_label_debit_amount
                    )
                itemView.findViewById<TextView>(R.id.tvValue).apply {
                    text =
                        AppResourceManager.getInstance().getString(
                            R.string.take_bill_label_enter_money
                        )
                    setTextColor(
                        AppResourceManager.getInstance().getColor(
                            R.color.greyDark100
                        )
                    )
                }
            }
        }

        fun bindAmount(amountType: AmountDetailDialog.AmountRow) {
            // Font, size and color are reset first because NoteRow switches to medium 16sp and
            // DebtRow recolors the value; a recycled holder would otherwise keep that styling.
            try {
                this.amountType = amountType
                itemView.findViewById<TextView>(R.id.tvLabel).apply {
                    typeface = ResourcesCompat.getFont(MyApplication.instance, R.font.roboto_regular)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                itemView.findViewById<TextView>(R.id.tvValue).apply {
                    typeface = ResourcesCompat.getFont(MyApplication.instance, R.font.roboto_regular)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(AppResourceManager.getInstance().getColor(R.color.black))
                }
                // DebtRow fills both views itself and skips the shared label/amount assignment
                // below.
                if (amountType == AmountDetailDialog.AmountRow.DebtRow) {
                    bindDebitRow()
                } else {
                    // Defaults mean any row kind not matched below shows an empty label and a
                    // formatted 0.0.
                    var label = ""
                    var amount = 0.0
                    if (amountType == AmountDetailDialog.AmountRow.HeaderRow) {
                        label =
                            AppResourceManager.getInstance().getString(
                                R.string.take_money_label_total_amount
                            )
                        // A null total is shown as 0.
                        amount = invoice.totalItemAmount ?: 0.0
                    } else if (amountType is AmountDetailDialog.AmountRow.TotalRow) {
                        label =
                            AppResourceManager.getInstance().getString(
                                R.string.invoice_promotion
                            )
                        // TotalRow and CouponRow carry their own amounts; abs shows a discount
                        // stored as -20000 as 20000.
                        amount = abs(amountType.amount)
                    } else if (amountType is AmountDetailDialog.AmountRow.CouponRow) {
                        label =
                            AppResourceManager.getInstance().getString(
                                R.string.get_coupon_dialog_coupon_code
                            )
                        amount = abs(amountType.couponAmount)
                    } else if (amountType == AmountDetailDialog.AmountRow.ReturnExchangeRow) {
                        label =
                            AppResourceManager.getInstance().getString(
                                R.string.take_return_fee_label_title
                            )
                        // The rate is appended only when positive, for example rate 5 gives the
                        // label followed by " (5%)" as formatted by formatPrice.
                        if (invoice.returnExchangeRate > 0) {
                            label += " (${NumberFormatter.formatPrice(invoice.returnExchangeRate)}%)"
                        }
                        // Unlike the discount rows, this amount is shown with its sign as stored.
                        amount = invoice.returnExchangeAmount
                    } else if (amountType == AmountDetailDialog.AmountRow.PaidRow) {
                        label =
                            AppResourceManager.getInstance().getString(
                                R.string.delivery_invoice_detail_label_delivery_amount
                            )
                        amount = invoice.deliveryAmount
                    } else if (amountType == AmountDetailDialog.AmountRow.DepositRow) {
                        label =
                            AppResourceManager.getInstance().getString(
                                R.string.report_in_shift_label_debit
                            )
                        amount = invoice.depositAmount
                    } else if (amountType == AmountDetailDialog.AmountRow.NoteRow) {
                        // The sign picks the label: remainAmount 30000 shows the remain label with
                        // 30000, while -30000 shows the take_money_label_return label with 30000.
                        amount = invoice.remainAmount
                        if (amount >= 0) {
                            label =
                                AppResourceManager.getInstance().getString(
                                    R.string.delivery_invoice_detail_label_remain_amount
                                )
                        } else {
                            label =
                                AppResourceManager.getInstance().getString(
                                    R.string.take_money_label_return
                                )
                            amount = abs(amount)
                        }
                        // Emphasises this row at medium 16sp; the reset at the top of the next
                        // bind undoes it.
                        itemView.findViewById<TextView>(R.id.tvLabel).apply {
                            typeface = ResourcesCompat.getFont(MyApplication.instance, R.font.roboto_medium)
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        }
                        itemView.findViewById<TextView>(R.id.tvValue).apply {
                            typeface = ResourcesCompat.getFont(MyApplication.instance, R.font.roboto_medium)
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        }
                    }
                    itemView.findViewById<TextView>(R.id.tvLabel).text = label
                    itemView.findViewById<TextView>(R.id.tvValue).text = NumberFormatter.formatAmount(amount)
                }
            } catch (e: Exception) {
                // Logging keeps one bad row from breaking the list, but the views keep whatever
                // was set before the failure.
                ExceptionLogger.logException(e)
            }
        }
    }
}
