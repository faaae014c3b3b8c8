/*
 * Renders each SAInvoiceDebit as a row in a debt-collection list, where the user ticks a debt to
 * pay it in full or taps the amount to enter a partial payment. The adapter inflates
 * item_collect_debt_detail and hands binding to DebtViewHolder.bind, which fills the texts and
 * sets up two click listeners. Both listeners change the bound SAInvoiceDebit in place (isChecked,
 * paymount) and then call onDataChanged so the owner can react. Only the amount dialog also
 * rewrites the row's text; the tick path leaves the row's visuals for the next bind.
 */
package app.debt.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/**
 * fragmentManager is used only to show the numeric keyboard dialog; onDataChanged is called after
 * every change to a debit's selection or payment.
 */
class DebtDetailAdapter(
    val fragmentManager: FragmentManager,
    val onDataChanged: () -> Unit
) : BaseRecyclerAdapter<SAInvoiceDebit, DebtDetailAdapter.DebtViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DebtViewHolder =
        DebtViewHolder(inflater.inflate(R.layout.item_collect_debt_detail, parent, false))

    override fun bindViewHolder(holder: DebtViewHolder, item: SAInvoiceDebit) = holder.bind(item)

    inner class DebtViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Holds the item last bound to this holder. The listeners read this field at click time,
        // so a recycled holder always acts on its current item.
        var debit: SAInvoiceDebit? = null
            private set

        // A null debit or a null isChecked counts as unchecked, giving an unticked radio and a
        // grey amount.
        private fun refreshState() {
            itemView.findViewById<AppCompatRadioButton>(ViewIds.radioButton).isChecked =
                debit?.isChecked ?: false
            if (debit?.isChecked == true) {
                itemView.findViewById<TextView>(ViewIds.tvAmount)
                    .setTextColor(
                        AppResourceManager.factory.getInstance()
                            .getColor(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
                    )
            } else {
                itemView.findViewById<TextView>(ViewIds.tvAmount)
                    .setTextColor(
                        AppResourceManager.factory.getInstance()
                            .getColor(vn.com.cyretro.mshopsalephone.R.color.colorLightGray)
                    )
            }
        }

        fun bind(item: SAInvoiceDebit) {
            try {
                debit = item

                // Radio button click toggles selection and payment
                itemView.findViewById<AppCompatRadioButton>(ViewIds.radioButton).setOnClickListener {
                    try {
                        // Ticking sets paymount to the full outstanding debitAmount and unticking
                        // resets it to 0.0. For example, with debitAmount 500000 a tick gives
                        // paymount 500000 and an untick gives 0.0. The amount text and colours are
                        // not refreshed here.
                        debit?.isChecked = !(debit?.isChecked ?: false)
                        if (debit?.isChecked == true) {
                            this.debit?.paymount = debit?.debitAmount
                        } else {
                            this.debit?.paymount = 0.0
                        }
                        onDataChanged()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }

                // Amount click to edit payment
                itemView.findViewById<TextView>(ViewIds.tvAmount).setOnClickListener {
                    try {
                        NumericKeyboardDialog()
                            .apply {
                                // The dialog opens on the current paymount, or 0.0 when none is
                                // set.
                                setInitialValue(debit?.paymount ?: 0.0)
                                setTitle(
                                    AppResourceManager.factory.getInstance()
                                        .getString(R.string.take_bill_label_enter_money)
                                )
                                setInputMode(AmountType.MONEY)
                                setCallbacks(
                                    onCancel = { dialog, _ -> dialog.dismiss() },
                                    onAccept = { dialog, value ->
                                        try {
                                            // Caps the entry at the outstanding debitAmount. With
                                            // debitAmount 300000, an entry of 450000 is stored as
                                            // 300000, while 200000 is kept as entered. With a null
                                            // debitAmount the cap is 0.0, so any positive entry
                                            // becomes 0.0. isChecked is not changed by this path.
                                            val finalValue = if (value > (debit?.debitAmount ?: 0.0))
                                                debit?.debitAmount
                                                    ?: 0.0 else value
                                            debit?.paymount = finalValue
                                            dialog.dismiss()
                                            itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                                                NumberFormatter.formatAmount(finalValue)
                                            onDataChanged()
                                        } catch (e: Exception) {
                                            ExceptionLogger.logException(e)
                                        }
                                    }
                                )
                                show(this@DebtDetailAdapter.fragmentManager, null)
                            }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }

                val resManager = AppResourceManager.factory

                // Handle opening debt (OPN)
                if (item.refNo?.lowercase()?.contains("opn") == true) {
                    itemView.findViewById<TextView>(ViewIds.tvRefNo).text =
                        resManager.getInstance()
                            .getString(R.string.recover_debt_label_opening_debt)
                    itemView.findViewById<TextView>(ViewIds.tvDate).text =
                        resManager.getInstance().getString(R.string.recover_debt_format_debit_amount)
                            .format(
                                NumberFormatter.formatAmount(item.debitOriginAmount ?: 0.0)
                            )
                    itemView.findViewById<TextView>(ViewIds.tvDebtAmount).text = ""
                    itemView.findViewById<TextView>(ViewIds.tvDate)
                        .setTextColor(
                            resManager.getInstance().getColor(R.color.colorRed)
                        )
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvRefNo).text = item.refNo
                    // A null refDate leaves tvDate's existing text untouched.
                    item.refDate?.let { date ->
                        itemView.findViewById<TextView>(ViewIds.tvDate).text =
                            DateFormatter.format(date, "dd/MM/yyyy")
                    }
                    itemView.findViewById<TextView>(ViewIds.tvDebtAmount).text =
                        resManager.getInstance().getString(R.string.recover_debt_format_debit_amount)
                            .format(
                                NumberFormatter.formatAmount(item.debitOriginAmount ?: 0.0)
                            )
                    // The date colour is reset to black, because a recycled view may carry the red
                    // of an opening-balance row.
                    itemView.findViewById<TextView>(ViewIds.tvDate)
                        .setTextColor(
                            resManager.getInstance().getColor(R.color.black)
                        )
                }

                // Received is the original amount minus the outstanding amount, with nulls read as
                // 0.0. For example, 1000000 original and 400000 outstanding gives 600000.
                itemView.findViewById<TextView>(ViewIds.tvReceived).text =
                    NumberFormatter.formatAmount(
                        (debit?.debitOriginAmount ?: 0.0) - (debit?.debitAmount ?: 0.0)
                    )
                // A null paymount sets the text to null, which shows as empty.
                itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                    item.paymount?.let { NumberFormatter.formatAmount(it) }
                // Runs after the texts are set so the radio and amount colour match the item's
                // current isChecked.
                refreshState()
            } catch (e: Exception) {
                // A failure is logged and the row may stay partly bound.
                ExceptionLogger.logException(e)
            }
        }
    }
}
