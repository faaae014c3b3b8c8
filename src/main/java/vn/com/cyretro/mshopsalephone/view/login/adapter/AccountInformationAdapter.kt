/*
 * Lists AccountInformation entries as rows with an avatar, user name and domain, and reports a
 * tapped row's entry through the onAccountSelected callback given to the constructor. Views are
 * looked up by ViewIds inside each bind rather than held in the view holder.
 */
package vn.com.cyretro.mshopsalephone.view.login.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.AccountInformation
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class AccountInformationAdapter(
    val onAccountSelected: (AccountInformation) -> Unit
) : BaseRecyclerAdapter<AccountInformation, AccountInformationAdapter.AccountViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, p: ViewGroup): AccountViewHolder {
        val view = inflater.inflate(R.layout.item_account_information, p, false)
        return AccountViewHolder(view)
    }

    override fun bindViewHolder(holder: AccountViewHolder, item: AccountInformation) {
        holder.bind(item)
    }

    inner class AccountViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        fun bind(item: AccountInformation) {
            // Any exception while binding is logged and swallowed, so a bad entry leaves a partly
            // filled row instead of stopping the list.
            try {
                val ivAvatar = itemView.findViewById<AppCompatImageView>(ViewIds.ivAvatar)
                ViewUtils.loadCircleImage(
                    ivAvatar,
                    UrlHelper.getInstance().getImageUrlForCompany(item.avatarID ?: "", item.domain ?: ""),
                    R.drawable.ic_avatar_default
                )
                itemView.findViewById<TextView>(ViewIds.tvName).text = item.userName
                itemView.findViewById<TextView>(ViewIds.tvDomain).text = item.domain
                // The listener is set again on each bind, so a recycled row reports its current
                // entry and not the one it first showed.
                itemView.setOnClickListener {
                    onAccountSelected.invoke(item)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
