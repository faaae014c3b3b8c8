/*
 * Renders a mixed list of vendor headers, delivery-service rows and "no supported service"
 * placeholders in a RecyclerView. BaseRecyclerAdapter inflates a holder through createViewHolder
 * and fills it through bindViewHolder, which passes the item to the holder's bind. bind sets the
 * row's look for each VendorListItem subtype. The click listener is set once per holder and reads
 * the item stored by the latest bind, so only ServiceRowItem rows reach itemClickListener.
 */
package app.delivery.service.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vendor.selected.VendorListItem
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class DeliveryServiceAdapter :
    BaseRecyclerAdapter<VendorListItem, DeliveryServiceAdapter.DeliveryServiceViewHolder>() {

    // thông tin ViewHolder
    inner class DeliveryServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // dữ liệu đang hiển thị
        private var item: VendorListItem? = null

        /**
         * The listener is attached once per holder, not per bind. It reads the item field when the
         * click happens, so a recycled holder reports the row it currently shows.
         */
        init {

            // bắt sự kiện click vào dòng đơn vị vận chuyển
            view.setOnClickListener {

                // item is a mutable property, so Kotlin cannot smart-cast it, and the next line
                // casts it explicitly.
                if (this.item is VendorListItem.ServiceRowItem) {
                    itemClickListener?.invoke(
                        this.item as VendorListItem.ServiceRowItem
                    )
                }
            }
        }

        /**
         * Map dữ liệu tương ứng
         */
        fun bind(item: VendorListItem) {
            // Keep the item for the click handler in init; without this, clicks would act on the
            // holder's earlier row.
            this.item = item
            if (item is VendorListItem.ServiceRowItem) {
                // Holders are reused across row types, so every branch sets the visibility of all
                // four views, the background and clickability. If a branch skipped one, it would
                // show state left by an earlier row.
                itemView.findViewById<TextView>(ViewIds.tvParentName).visibility =
                    View.GONE
                itemView.findViewById<TextView>(ViewIds.tvName).visibility =
                    View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.ivDeliveryService).visibility =
                    View.VISIBLE

                // Hiển thị tên  đơn vị vận chuyển
                itemView.findViewById<TextView>(ViewIds.tvName).text =
                    item.service.serviceName

                itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                    ResourceUtils.getColor(R.color.black)
                )

                // The value text shows in both the enabled and disabled cases; only its content
                // differs.
                itemView.findViewById<TextView>(ViewIds.tvValue).visibility = View.VISIBLE
                // Với đơn vị có hỗ trợ => hiển thị icon tick, giá
                if (item.service.isEnable) {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivDeliveryService)
                        .setImageResource(R.drawable.ic_selected_delivery_service)
                    // A null totalFee becomes 0.0, so the row shows a formatted zero instead of an
                    // empty fee.
                    itemView.findViewById<TextView>(ViewIds.tvValue).text =
                        NumberFormatter.formatAmount(item.service.totalFee ?: 0.0)

                    itemView.setBackgroundResource(R.drawable.selector_common_white)

                    // Must be reset to true here because a disabled row may have turned this
                    // holder's clickability off earlier.
                    itemView.isClickable = true
                }
                // Với đơn vị chưa có hỗ trợ => hiển thị icon error, text không tính được phí
                else {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivDeliveryService)
                        .setImageResource(R.drawable.ic_error_red)

                    itemView.findViewById<TextView>(ViewIds.tvValue).text =
                        ResourceUtils.getString2(R.string.delivery_service_cell_label_can_not_calculate_fee)

                    itemView.setBackgroundColor(
                        ResourceUtils.getColor(R.color.colorGrayCommon)
                    )
                    // A non-clickable view does not turn touches into clicks, so the listener does
                    // not fire for a service that is not supported, even though it is a
                    // ServiceRowItem.
                    itemView.isClickable = false
                }

            } else if (item is VendorListItem.EmptyServiceItem) {

                itemView.findViewById<TextView>(ViewIds.tvParentName).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.VISIBLE

                // The placeholder cannot be clicked, and the listener's type check ignores it as
                // well.
                itemView.isClickable = false
                // Hiển thị tên đơn vị vận chuyển
                itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                    ResourceUtils.getColor(R.color.black)
                )
                itemView.findViewById<TextView>(ViewIds.tvName).text =
                    ResourceUtils.getString2(R.string.delivery_service_cell_label_no_support)

                itemView.findViewById<AppCompatImageView>(ViewIds.ivDeliveryService).visibility =
                    View.GONE

                itemView.findViewById<TextView>(ViewIds.tvValue).visibility =
                    View.GONE

                itemView.setBackgroundColor(
                    ResourceUtils.getColor(R.color.colorGrayCommon)
                )

            } else if (item is VendorListItem.VendorNameItem) {

                // Headers use only tvParentName; the name, icon and value views are hidden.
                itemView.findViewById<TextView>(ViewIds.tvParentName).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvParentName).text =
                    item.name
                itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.GONE

                itemView.isClickable = false
                itemView.findViewById<AppCompatImageView>(ViewIds.ivDeliveryService).visibility =
                    View.GONE

                itemView.findViewById<TextView>(ViewIds.tvValue).visibility = View.GONE

                itemView.setBackgroundColor(
                    ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
                )
            }
        }
    }

    // item click listener
    var itemClickListener: ((VendorListItem.ServiceRowItem) -> Unit)? = null

    /**
     * Bind data cho tung item
     */
    override fun bindViewHolder(holder: DeliveryServiceViewHolder, item: VendorListItem) {
        // If binding one row throws, the error is logged and the list keeps running, but that row
        // may still show state from its last bind.
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Tạo mới view item
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DeliveryServiceViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself, and parent is only
        // used for layout params.
        val view: View =
            inflater.inflate(R.layout.item_delivery_service, parent, false)
        return DeliveryServiceViewHolder(view)
    }
}
