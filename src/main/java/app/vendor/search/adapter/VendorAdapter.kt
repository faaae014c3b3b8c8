/*
 * Recycler adapter that shows one vendor per row, name and phone, and reports taps through the
 * onVendorClick callback. Rows are inflated from item_vendor in createViewHolder and filled in
 * bindViewHolder. Each holder remembers the vendor it currently shows, so the single click
 * listener set when the holder is created reports whichever vendor is bound at tap time, even
 * after the row is reused.
 */
package app.vendor.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

class VendorAdapter(
    val onVendorClick: (Vendor) -> Unit
) : BaseRecyclerAdapter<Vendor, VendorAdapter.VendorViewHolder>() {

    override fun bindViewHolder(holder: VendorViewHolder, item: Vendor) {
        holder.bind(item)
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup)
            : VendorViewHolder {
        val view = layoutInflater
            .inflate(R.layout.item_vendor, parent, false)
        return VendorViewHolder(view)
    }

    inner class VendorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // region members

        private var vendor: Vendor? = null

        // endregion

        // region constructors

        init {
            // OnClick
            view.setOnClickListener { vendor?.let { onVendorClick.invoke(it) } }
        }

        // endregion

        fun bind(vendor: Vendor) {
            try {
                // Stored before the texts are set, so a tap reports this vendor even if filling
                // the views throws.
                this.vendor = vendor
                itemView.findViewById<TextView>(ViewIds.tvCustomerName).text = vendor.vendorName
                itemView.findViewById<TextView>(ViewIds.tvPhoneNumber).text = vendor.tel
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
