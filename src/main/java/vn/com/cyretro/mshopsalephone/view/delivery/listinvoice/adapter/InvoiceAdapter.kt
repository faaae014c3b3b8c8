/*
 * Shows delivery invoices in a RecyclerView: each row shows the ref no, the remaining amount, the
 * recipient, the delivery code and a payment status styled from InvoiceStatus, plus up to two
 * action controls. The row's actions come from the invoice's paymentStatusForDeliveryDisplay. The
 * view holder stores the bound invoice and its main action in fields that bind sets, so click
 * handlers made once in init act on whichever item is bound at click time. Clicks go to
 * InvoiceActionListener with adapterPosition. The more icon also opens a SpinnerPopup whose picks
 * go through the same onMainActionClicked. Exceptions thrown in bind or in click handlers are
 * logged through ExceptionLogger and not rethrown.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.setSafeClickListener as safeClick
import kotlinx.android.synthetic.main.item_delivery_invoice.view.*
import kotlin.math.roundToInt
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

/**
 * listener is a var, and the inner holders read it when a click happens, so a listener set later
 * applies to rows already on screen.
 */
class InvoiceAdapter(
    val context: Context,
    var listener: InvoiceActionListener
) : BaseRecyclerAdapter<SAInvoice, InvoiceAdapter.InvoiceViewHolder>() {

    /**
     * All row setup is done in the holder's bind.
     */
    override fun bindViewHolder(holder: InvoiceViewHolder, item: SAInvoice) {
        holder.bind(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): InvoiceViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to parent itself.
        val view = inflater.inflate(R.layout.item_delivery_invoice, parent, false)
        return InvoiceViewHolder(view)
    }

    /**
     * Inner class, so it can reach the adapter's context and listener.
     */
    inner class InvoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Both fields stay null until the first bind, so clicks before then do nothing.
         */
        private var invoice: SAInvoice? = null
        /**
         * Set only when bind finds one or two actions.
         */
        private var mainAction: DeliveryInvoiceAction? = null

        init {
            view.smContentView.safeClick(onClick = {
                invoice?.let { listener.onItemClicked(it, adapterPosition) }
            })

            view.tvMainAction.safeClick(onClick = {
                try {
                    mainAction?.let { action ->
                        invoice?.let { listener.onMainActionClicked(action, it, adapterPosition) }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }

            })
            // The listener hears isClick = true before the popup opens.
            view.ivMoreAction.safeClick(onClick = {
                try {
                    listener.onMoreClicked(adapterPosition, true)
                    showMoreMenu()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }

            })
        }

        /**
         * Lists the actions from getActionMoreForDeliveryBook. This is not the action whose icon
         * is shown, and the list is empty when paymentStatusForDeliveryDisplay is null.
         */
        private fun showMoreMenu() {
            try {
                invoice?.let { invoice ->
                    val listActionMore =
                        invoice.paymentStatusForDeliveryDisplay?.getActionMoreForDeliveryBook(
                            invoice
                        ) ?: mutableListOf()
                    val popupDetails =
                        SpinnerPopup(
                            context,
                            itemView.ivMoreAction,
                            listActionMore,
                        )
                    // The popup is 1.2 times as wide as smMenuView, for example 300 px becomes
                    // 360.
                    popupDetails.setWidth((itemView.smMenuView.width * 1.2).roundToInt())

                    popupDetails.registerBinder(DeliveryInvoiceAction::class.java,
                        SpinnerAdapter<DeliveryInvoiceAction>().apply {
                            callback = (object :
                                SpinnerAdapter.ItemCallback<DeliveryInvoiceAction> {
                                override fun getLabel(viewModel: DeliveryInvoiceAction): String {
                                    return viewModel.getTitle(invoice.hasConnectedShippingPartner)
                                }

                                // Uses the invoice captured when the menu opened but reads
                                // adapterPosition at the moment of the click.
                                override fun onItemClick(deliveryInvoiceAction: DeliveryInvoiceAction) {
                                    listener.onMainActionClicked(
                                        deliveryInvoiceAction,
                                        invoice,
                                        adapterPosition
                                    )
                                    popupDetails.dismiss()
                                }

                            })
                        }
                    )

                    popupDetails.show()
                }

            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        fun bind(item: SAInvoice) {
            try {
                // Stored before any view is filled, so the click handlers see this item even if a
                // later step throws.
                invoice = item

                itemView.tvRefNo.text = invoice?.refNo
                // The amount still to collect for the invoice (remainAmountAtShopValue).
                itemView.tvAmount.text =
                    item.remainAmountAtShopValue.let {
                        NumberFormatter.formatAmount(
                            it
                        )
                    }

                // Name, then " - " and phone: "A" and "123" give "A - 123". With only a phone the
                // text starts with " - ", and with neither it is empty.
                itemView.tvCustomerInfo.text = buildString {
                    invoice?.recipientName?.let { append(it) }
                    invoice?.recipientTel?.let { append(" - $it") }
                }

                // Hidden when the code is null or empty.
                itemView.tvDeliveryCode.isVisible = !invoice?.deliveryCode.isNullOrEmpty()
                itemView.tvDeliveryCode.text = invoice?.deliveryCode
                // Writes the status value onto the invoice itself, so the change stays on the item
                // after binding.
                invoice?.paymentStatusDisplay =
                    invoice?.paymentStatusForDeliveryDisplay?.value
                // Falls back to InvoiceStatus.ALL when the value is null or matches no status.
                val paymentStatus =
                    InvoiceStatus.fromValue(invoice?.paymentStatusDisplay) ?: InvoiceStatus.ALL

                itemView.tvStatusPayment.text = paymentStatus.getTitle()
                itemView.tvStatusPayment.setBackgroundResource(paymentStatus.getBackgroundResourceForDeliveryBook())
                itemView.tvStatusPayment.setTextColor(paymentStatus.getTextColorForDeliveryBook())
                // 2. Lấy danh sách action
                val actions = item.paymentStatusForDeliveryDisplay
                    ?.getListActionForDeliveryBook(item)
                // 3. Phân nhánh logic
                if (actions != null) {
                    // Two actions give a main button from the first and a more icon styled by the
                    // last. One action shows only the main button. Zero actions, or three or more,
                    // hide both controls.
                    when (actions.size) {

                        // ===== 2 ACTION: 1 main + 1 more =====
                        2 -> {
                            val main = actions.firstOrNull()
                            mainAction = main

                            main?.let {
                                itemView.tvMainAction.isVisible = true
                                itemView.tvMainAction.text =
                                    it.getTitle(item.hasConnectedShippingPartner)
                                itemView.tvMainAction.setBackgroundColor(
                                    it.getColor(
                                        item.hasConnectedShippingPartner
                                    )
                                )
                            }

                            // Only the icon and colour come from this action; tapping the icon
                            // opens showMoreMenu.
                            val more = actions.lastOrNull()
                            more?.let {
                                itemView.ivMoreAction.isVisible = true
                                itemView.ivMoreAction.setImageResource(
                                    it.getIcon(item.hasConnectedShippingPartner)
                                )
                                itemView.ivMoreAction.setBackgroundColor(
                                    it.getColor(
                                        item.hasConnectedShippingPartner
                                    )
                                )
                            }
                        }

                        // ===== 1 ACTION: chỉ main =====
                        1 -> {
                            itemView.tvMainAction.isVisible = true
                            val main = actions.firstOrNull()
                            mainAction = main
                            main?.let {
                                itemView.tvMainAction.text =
                                    it.getTitle(item.hasConnectedShippingPartner)
                                itemView.tvMainAction.setBackgroundColor(
                                    it.getColor(
                                        item.hasConnectedShippingPartner
                                    )
                                )
                            }

                            // Hidden here because a recycled row may still show the icon from an
                            // earlier item.
                            itemView.ivMoreAction.isVisible = false
                        }

                        // ===== Còn lại: ẩn hết =====
                        else -> {
                            itemView.tvMainAction.isVisible = false
                            itemView.ivMoreAction.isVisible = false
                        }
                    }
                } else {
                    // Reached when the invoice has no paymentStatusForDeliveryDisplay.
                    itemView.tvMainAction.isVisible = false
                    itemView.ivMoreAction.isVisible = false
                }

            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    interface InvoiceActionListener {
        fun onItemClicked(invoice: SAInvoice, position: Int)
        fun onMainActionClicked(
            action: DeliveryInvoiceAction,
            invoice: SAInvoice,
            position: Int
        )

        /**
         * The adapter calls this only from the more icon, with isClick set to true.
         */
        fun onMoreClicked(position: Int, isClick: Boolean)
    }
}
