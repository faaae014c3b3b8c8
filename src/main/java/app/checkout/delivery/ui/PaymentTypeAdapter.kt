/*
 * Shows each PaymentTypeHolder as a row whose radio group picks who pays shipping: the shop or the
 * customer. Binding copies the holder's paymentType into the group's check. A later checked change
 * writes the chosen PayerType back into that same holder object and reports it through
 * onTypeChanged. The question icon reports taps through onInfoClick. Both callbacks are read when
 * an event fires, so they can be set after rows already exist.
 */
package app.checkout.delivery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.vendor.fee.PaymentTypeHolder
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.enums.PayerType

class PaymentTypeAdapter :
    BaseRecyclerAdapter<PaymentTypeHolder, PaymentTypeAdapter.PaymentTypeViewHolder>() {

    /**
     * Called with the bound holder's paymentType after each checked change that reaches a bound
     * holder.
     */
    var onTypeChanged: ((PayerType) -> Unit)? = null
    var onInfoClick: (() -> Unit)? = null

    override fun bindViewHolder(holder: PaymentTypeViewHolder, payment: PaymentTypeHolder) {
        // A failure while binding one row is logged instead of stopping the list.
        try {
            holder.bindPayment(payment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_shipping_payment_type, parent, false)
        return PaymentTypeViewHolder(view)
    }

    inner class PaymentTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the holder from the most recent bind. The radio listener reads it when fired, so a
         * recycled row updates the item it currently shows.
         */
        private var payment: PaymentTypeHolder? = null
        private var checkedListener: ((RadioGroup, Int) -> Unit)? = null

        /**
         * Labels and the info icon do not depend on the item, so they are set once per created
         * view.
         */
        init {
            with(itemView) {
                findViewById<TextView>(ViewIds.tvTitle).text =
                    ResourceUtils.getString2(R.string.ship_info_label_shipping_payment_type)
                findViewById<RadioButton>(ViewIds.rbShopPay).text =
                    ResourceUtils.getString2(R.string.ship_info_label_shop_pay)
                findViewById<RadioButton>(ViewIds.rbCustomerPay).text =
                    ResourceUtils.getString2(R.string.ship_info_label_customer_pay)

                findViewById<AppCompatImageView>(ViewIds.ivIconTitle).setImageResource(R.drawable.ic_quest)

                findViewById<AppCompatImageView>(ViewIds.ivIconTitle).setOnClickListener {
                    try {
                        onInfoClick?.invoke()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }

        fun bindPayment(payment: PaymentTypeHolder) {
            this.payment = payment
            // Any other PayerType leaves the group's current check as it is.
            when (payment.paymentType) {
                PayerType.SHOP_PAY -> itemView.findViewById<RadioGroup>(ViewIds.rgShippingPaymentType)
                    .check(R.id.rbShopPay)
                PayerType.CUSTOMER_PAY -> itemView.findViewById<RadioGroup>(ViewIds.rgShippingPaymentType)
                    .check(R.id.rbCustomerPay)
                else -> Unit
            }
            // The listener is created and attached only on the first bind
            if (checkedListener == null) {
                // this.payment is assigned before the check() above. So when a check() on a later
                // bind fires this listener, it sees the new holder and writes that holder's own
                // type back to it.
                checkedListener = { _: RadioGroup, checkedId: Int ->
                    try {
                        this@PaymentTypeViewHolder.payment?.let { pm ->
                            when (checkedId) {
                                // Ids other than the two buttons change nothing, but onTypeChanged
                                // is still called with the current type.
                                R.id.rbShopPay -> pm.paymentType = PayerType.SHOP_PAY
                                R.id.rbCustomerPay -> pm.paymentType = PayerType.CUSTOMER_PAY
                            }
                            onTypeChanged?.invoke(pm.paymentType)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                // Wrapped in RadioCheckListener so the lambda can serve as a
                // RadioGroup.OnCheckedChangeListener.
                itemView.findViewById<RadioGroup>(ViewIds.rgShippingPaymentType)
                    .setOnCheckedChangeListener(checkedListener?.let { RadioCheckListener(it) })
            }
        }
    }
}
