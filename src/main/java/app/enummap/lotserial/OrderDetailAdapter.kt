/*
 * Binds order lines from an SAOrderDetailWrapper list into rows of a RecyclerView. Each row shows
 * an image, name and unit, SKU and price, quantity, amount, a promotion line, combo child lines,
 * and lot or serial chips. A tap forwards the bound wrapper to onItemClick. enabledCheck is read
 * again on every bind to decide whether the arrow shows and whether the row can be clicked. Each
 * section catches and logs its own exceptions, so one failing section does not stop the rest of
 * the row from binding.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.ui.selection.ChipAdapter
import app.ui.selection.ChipDataSource
import app.util.ExceptionLogger
import app.util.NumberFormatter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Both callbacks are mutable vars. bind reads them at bind time, so replacing one only affects
 * rows bound after the change.
 */
class OrderDetailAdapter constructor(
    var onItemClick: (
        (SAOrderDetailWrapper) -> Unit)? = null,
    var enabledCheck: (() -> Boolean)? = null
) : BaseRecyclerAdapter<SAOrderDetailWrapper, OrderDetailAdapter.OrderDetailViewHolder>() {

    override fun bindViewHolder(holder: OrderDetailViewHolder, item: SAOrderDetailWrapper) =
        holder.bind(item)

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderDetailViewHolder =
        OrderDetailViewHolder(inflater.inflate(R.layout.item_order_detail_from_website_inventory, parent, false))

    /**
     * Inner class so the holder can read the adapter's onItemClick and enabledCheck.
     */
    inner class OrderDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Set before the null check in bind. A tap therefore still forwards the item even when its
        // orderDetail is null.
        var wrapper: SAOrderDetailWrapper? = null
            private set

        // chipItems is never reassigned. bindSerials clears and refills it, then notifies
        // chipAdapter, which was built from it.
        private val chipItems = mutableListOf<String>()
        private val chipAdapter = MultiTypeAdapter(chipItems).apply {
            register(String::class.java, ChipAdapter(PassThroughStringFilter()))
        }

        init {
            // Runs the callback first and then briefly disables the view. If the callback throws,
            // the disabling is skipped and the exception is only logged.
            itemView.findViewById<LinearLayout>(ViewIds.view).setOnClickListener { view ->
                try {
                    wrapper?.let { onItemClick?.invoke(it) }
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            setupChipLayout()
        }

        /**
         * Pass-through filter accepting String for serials/lots.
         */
        private inner class PassThroughStringFilter : ChipDataSource<String> {
            override fun getLabel(item: String): String = normalize(item)
            override fun isRemovable(item: String): Boolean = false
            fun normalize(item: String): String = item
        }

        private fun setupChipLayout() {
            itemView.findViewById<RecyclerView>(ViewIds.chipView).apply {
                // Lays chips out horizontally with scrolling turned off inside the row.
                layoutManager = ChipsLayoutManager.newBuilder(context)
                    .setScrollingEnabled(false)
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW).build()
                adapter = chipAdapter
            }
        }

        // Produces one line per child. abs makes negative quantities display as positive, a null
        // quantity counts as 0, and a null name becomes empty text.
        private fun buildChildText(list: List<SAOrderDetail>): String = list
            .map { "${NumberFormatter.formatTrimmed(abs(it.quantity ?: 0.0))} x ${it.inventoryItemName ?: ""}" }
            .joinToString("\n")

        private fun bindComboChildren(list: ArrayList<SAOrderDetail>) {
            try {
                // An empty list hides the view, so a recycled holder does not keep the previous
                // row's child text.
                if (list.isNotEmpty()) {
                    itemView.findViewById<TextView>(ViewIds.tvChild).apply {
                        text = buildChildText(list)
                        visibility = View.VISIBLE
                    }
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.GONE
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        private fun bindSerials(orderDetail: SAOrderDetail) {
            try {
                // Clearing first stops a recycled holder from showing the previous row's chips.
                // For management types other than lot or serial, the list stays empty.
                chipItems.clear()
                when (ManagementType.fromValue(orderDetail.manageType)) {
                    ManagementType.BY_LOT -> {
                        val lotName = SaleBusinessUtils.formatNameWithDate(
                            orderDetail.lotNo,
                            orderDetail.expiryDate
                        )
                        // If formatNameWithDate returns null, no chip is added.
                        lotName?.let { chipItems.add(it) }
                    }
                    ManagementType.BY_SERIAL -> {
                        // For example, "A1,,B2" yields chips "A1" and "B2". Parts are not trimmed,
                        // so "A1, B2" yields " B2", and null serials add nothing.
                        orderDetail.serials
                            ?.split(",")
                            ?.filter { it.isNotEmpty() }
                            ?.let { chipItems.addAll(it) }
                    }
                    else -> {}
                }
                chipAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        private fun bindPromotion(orderDetail: SAOrderDetail) {
            try {
                // A null discountAmount is also unequal to 0.0, so it shows the promotion line
                // too.
                if (orderDetail.discountAmount != 0.0) {
                    itemView.findViewById<TextView>(ViewIds.tvPromotion).apply {
                        visibility = View.VISIBLE
                        PromotionManager.getInstance()
                        text = PromotionManager.getOrderPromotionDescription(orderDetail)
                    }
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvPromotion).visibility = View.GONE
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        fun bind(item: SAOrderDetailWrapper) {
            try {
                wrapper = item
                // With no orderDetail the method returns before any view is updated, but the
                // wrapper is already stored.
                val orderDetail = item.orderDetail ?: return

                val pictureType = orderDetail.pictureType
                // When pictureType is 4, the extension is empty and fileType is 4. Otherwise the
                // detail's extension and fileType are used, defaulting to "" and 1.
                val (extension, fileType) = if (pictureType == 4) {
                    "" to (pictureType ?: 1)
                } else {
                    (orderDetail.extension ?: "") to (orderDetail.fileType ?: 1)
                }

                val urlImage = UrlHelper.getInstance().getImageUrlWithType(
                    orderDetail.pictureID ?: "",
                    extension,
                    fileType,
                    SessionCache.companyCode ?: ""
                )

                ViewUtils.loadImageWithPlaceholder(
                    imageView = itemView.findViewById<AppCompatImageView>(ViewIds.ivAvatar),
                    imageUrl = urlImage,
                    errorImageId = R.drawable.ic_no_image
                )

                // Shows "name - unit", or just the name when the unit is null or blank.
                itemView.findViewById<TextView>(ViewIds.tvName).text =
                    if (orderDetail.unitName.isNullOrBlank()) {
                        orderDetail.inventoryItemName ?: ""
                    } else {
                        "${orderDetail.inventoryItemName ?: ""} - ${orderDetail.unitName ?: ""}"
                    }

                // A missing price still leaves the separator, giving "SKU - ".
                itemView.findViewById<TextView>(ViewIds.tvCode).text =
                    "${orderDetail.skuCode ?: ""} - ${orderDetail.unitPrice?.let { NumberFormatter.formatAmount(it) } ?: ""}"

                itemView.findViewById<TextView>(ViewIds.tvQuantity).text =
                    "x${NumberFormatter.formatTrimmed(abs(orderDetail.quantity ?: 0.0))}"

                // A null amount sets the text to null, which clears whatever the previous row
                // showed.
                itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                    orderDetail.amount?.let { NumberFormatter.formatAmount(it) }

                // Each of these three calls catches its own exceptions, so a failure in one does
                // not skip the others or the visibility settings below.
                bindPromotion(orderDetail)
                bindComboChildren(item.listChildInCombo)
                bindSerials(orderDetail)

                // Warning icons follow isMappedItem; arrow and click follow enabledCheck
                itemView.findViewById<AppCompatImageView>(ViewIds.ivIsNotMapped).visibility =
                    if (orderDetail.isMappedItem) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvWarning).visibility =
                    if (orderDetail.isMappedItem) View.GONE else View.VISIBLE
                // A null enabledCheck, or one returning false, hides the arrow and makes the row
                // unclickable. The check is invoked twice per bind, once for each property.
                itemView.findViewById<AppCompatImageView>(ViewIds.ivArrow).visibility =
                    if (enabledCheck?.invoke() == true) View.VISIBLE else View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.view).isClickable =
                    enabledCheck?.invoke() ?: false
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
