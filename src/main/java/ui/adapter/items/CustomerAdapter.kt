/*
 * Renders customer rows. createViewHolder inflates item_customer, and bindViewHolder hands each
 * Customer to bindCustomer. bindCustomer stores the customer for the click callback, then fills in
 * the name with a possibly masked phone, the joined address, the membership code, the card number
 * and an avatar. telVisibilityCheck decides for each customer whether the full phone shows. Global
 * AppSession options are applied last, and they can override the card number's visibility and set
 * the membership icon.
 */
package ui.adapter.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class CustomerAdapter(
    val onItemClick: (Customer) -> Unit,
    val telVisibilityCheck: (Customer) -> Boolean
) : BaseRecyclerAdapter<Customer, CustomerAdapter.CustomerViewHolder>() {

    inner class CustomerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the customer from the latest bind, so the listener set once in init reports the
         * current item after recycling. Before the first bind it is null, and clicks do nothing.
         */
        private var mCustomer: Customer? = null

        init {
            view.setOnClickListener {
                mCustomer?.let(onItemClick)
            }
        }

        fun bindCustomer(customer: Customer) {
            try {
                mCustomer = customer

                val tel = customer.tel.orEmpty()
                // When the phone is hidden, its last four characters are masked. For example,
                // "0912345678" gives " - 091234****", while "123" or an empty phone gives "****"
                // with no " - " separator.
                val masked = if (telVisibilityCheck(customer)) {
                    " - $tel"
                } else {
                    if (tel.length > 4) {
                        val prefix = tel.substring(0, tel.length - 4)
                        " - $prefix" + "****"
                    } else "****"
                }

                // A null name becomes empty, so the text can start with the phone part.
                itemView.findViewById<TextView>(ViewIds.tvCustomerInfo)
                    .text = StringBuilder(customer.customerName.orEmpty()).append(masked)

                // ✅ Format dữ liệu
                val address = listOfNotNull(
                    customer.address?.takeIf { it.isNotEmpty() },
                    customer.exportVillage?.takeIf { it.isNotEmpty() },
                    customer.exportDistrict?.takeIf { it.isNotEmpty() },
                    customer.exportProvince?.takeIf { it.isNotEmpty() }
                ).joinToString(", ")
                // Only non-empty parts are joined. For example, address "12 Main" and province
                // "Hanoi" with the other parts empty give "12 Main, Hanoi". An empty result hides
                // the view.
                itemView.findViewById<TextView>(ViewIds.tvAddress).apply {
                    visibility = if (address.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = address
                }

                // The member block shows only for a non-empty membership code; otherwise it is
                // hidden, so a recycled row can't show a stale code.
                if (customer.membershipCode.isNullOrEmpty().not()) {
                    itemView.findViewById<LinearLayout>(ViewIds.lnInfoMember5Shop)
                        .visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvId5Shop)
                        .text = "${customer.membershipCode}"
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.lnInfoMember5Shop)
                        .visibility = View.GONE
                }
                // This visibility may be overridden by the session options below.
                itemView.findViewById<TextView>(ViewIds.tvMemberCardNo).apply {
                    text = customer.memberCardNo ?: ""
                    visibility =
                        if (customer.memberCardNo.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                // ✅ Avatar
                if (tel.isNotEmpty()) {
                    // The code of the phone's last character is passed on; for example, '7' gives
                    // 55.
                    val lastDigit = tel.last()
                    itemView.findViewById<TextView>(ViewIds.tvAvatar)
                        .text = MISACommon.normalizeName(customer.customerName)
                    itemView.findViewById<ImageView>(ViewIds.ivAvatar)
                        .setBackgroundResource(MISACommon.getRandomCircleDrawable(lastDigit.code))
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvAvatar)
                        .text = MISACommon.normalizeName(customer.customerName)
                    // Without a phone, a fixed circle drawable is used.
                    itemView.findViewById<ImageView>(ViewIds.ivAvatar)
                        .setBackgroundResource(R.drawable.bg_circle_color_random_1)
                }

                // Membership is checked before Lomas, so it wins when both are set. If neither is
                // set, this bind does not touch the icon.
                if (AppSession.dbOptionValue.isUseMembership) {
                    itemView.findViewById<TextView>(ViewIds.tvMemberCardNo).apply {
                        visibility =
                            if (customer.memberCardNo.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(ViewIds.imgMembership)
                        .setImageResource(R.drawable.ic_5shop)
                } else if (AppSession.dbOptionValue.isUseLomasApp) {
                    // In Lomas mode the card number is hidden even when it is set.
                    itemView.findViewById<TextView>(ViewIds.tvMemberCardNo).apply {
                        visibility = View.GONE
                    }
                    itemView.findViewById<ImageView>(ViewIds.imgMembership)
                        .setImageResource(R.drawable.ic_lomas)
                }
            } catch (e: Exception) {
                // Any failure is logged, and the row stays as far as binding got.
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CustomerViewHolder {
        // attachToRoot is false because the parent attaches the row itself.
        val view = inflater.inflate(R.layout.item_customer, parent, false)
        return CustomerViewHolder(view)
    }

    override fun bindViewHolder(holder: CustomerViewHolder, item: Customer) {
        holder.bindCustomer(item)
    }
}
