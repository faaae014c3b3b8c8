/*
 * Renders inventory items as list rows and sends row, dropdown and action taps back to the caller
 * through the constructor callbacks. Each ItemViewHolder keeps the wrapper from its latest bind,
 * and its click handlers read it at tap time, so a recycled row acts on the item it currently
 * shows. On each bind the holder asks filterTypeProvider for the current filter, which decides
 * whether the dropdown shows. The dropdown's visibility then sets the right padding of the text
 * views. The price comes from the item's own sale price or its child price range, and the image
 * URL is built from model or item picture fields plus a base value read once when the adapter is
 * built.
 */
package app.inventory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import kotlinx.android.synthetic.main.item_inventory.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * filterTypeProvider is read during every bind rather than stored, so a changed filter only shows
 * after the rows are bound again.
 */
class InventoryItemAdapter(
    val filterTypeProvider: () -> FilterInventoryItemTypeEnum,
    val itemClickListener: (InventoryItemWrapper) -> Unit,
    val actionClickListener: (InventoryItemWrapper?) -> Unit,
    val dropdownClickListener: (InventoryItemWrapper, View) -> Unit
) : BaseRecyclerAdapter<InventoryItemWrapper, InventoryItemAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Stays null until the first bind, so a tap before that is skipped by the null checks in
         * the row and dropdown handlers.
         */
        private var wrapper: InventoryItemWrapper? = null

        //=================================================================
        /**
         * set click listeners
         */
        init {
            //click item
            itemView.smContentView.setOnClickListener {
                try {
                    wrapper?.let {
                        itemClickListener(it)
                    }

                    // Any exception from the callback or the disable call is caught and logged, so
                    // a failing listener does not end the click handling with a crash.
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            //click dropdown
            itemView.ivDropdown.setOnClickListener {
                try {
                    wrapper?.let {
                        dropdownClickListener(it, itemView.ivDropdown)
                    }

                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            //click action 1
            itemView.tvAction1.setOnClickListener {
                try {
                    // Unlike the row and dropdown handlers, the action callback runs even when no
                    // item is bound and then receives null.
                    actionClickListener(wrapper)

                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        //=================================================================
        /**
         * bind view
         */
        fun bind(inventoryItemWrapper: InventoryItemWrapper) {
            this.wrapper = inventoryItemWrapper

            //bind dropdown visibility
            val filterType = filterTypeProvider()

            // The dropdown shows only under the PRODUCTION filter and only when countUnitConvert
            // is above 1: a count of 2 shows it, while 1 or a null count hides it.
            if (filterType == FilterInventoryItemTypeEnum.PRODUCTION) {
                val countUnitConvert = wrapper?.item?.countUnitConvert ?: 0
                itemView.ivDropdown.visibility = if (countUnitConvert > 1) View.VISIBLE else View.GONE
            } else {
                itemView.ivDropdown.visibility = View.GONE
            }

            //bind price and picture
            var price: String?
            var fileExtension: String
            var iconUrl: String
            var fileType: Int
            // A non-empty parentID selects the model picture fields (modelFileType,
            // modelPictureID); otherwise the item's own picture fields are used.
            val parentID = wrapper?.item?.parentID

            if (!parentID.isNullOrEmpty()) {
                // For modelFileType 4 the extension is left empty and the type comes from the
                // model field; otherwise both come from the item, with fileType defaulting to 1
                // here but to 0 in the other branch.
                if (wrapper?.item?.modelFileType == 4) {
                    fileType = wrapper?.item?.modelFileType ?: 1
                    fileExtension = ""
                } else {
                    fileExtension = wrapper?.item?.extension ?: ""
                    fileType = wrapper?.item?.fileType ?: 1
                }

                iconUrl = wrapper?.item?.modelPictureID ?: ""

                // A null salePrice leaves price null, which then clears tvPrice.
                price = wrapper?.item?.salePrice?.run { NumberFormatter.formatFixedDigits(this) }
            } else {
                if (wrapper?.item?.pictureType == 4) {
                    fileType = wrapper?.item?.pictureType ?: 0
                    fileExtension = ""
                } else {
                    fileExtension = wrapper?.item?.extension ?: ""
                    fileType = wrapper?.item?.fileType ?: 0
                }

                iconUrl = wrapper?.item?.pictureID ?: ""

                price = wrapper?.item?.salePrice?.run { NumberFormatter.formatFixedDigits(this) }

                val childCount = wrapper?.item?.childCount ?: 0

                // A positive child count replaces the sale price. With min 10000 and max 25000 it
                // shows "minStr ~ maxStr"; with equal values it shows one number. A null bound
                // differs from a non-null one and prints as 0.0.
                if (childCount > 0) {
                    val maxChildPrice = wrapper?.item?.maxChildPrice
                    val minChildPrice = wrapper?.item?.minChildPrice

                    if (maxChildPrice != minChildPrice) {
                        //max != min
                        val minPrice = wrapper?.item?.minChildPrice
                        val maxPrice = wrapper?.item?.maxChildPrice

                        val minPriceStr = NumberFormatter.formatFixedDigits(NumberFormatter.firstNonNull(minPrice, 0.0))
                        val maxPriceStr = NumberFormatter.formatFixedDigits(NumberFormatter.firstNonNull(maxPrice, 0.0))
                        price = "$minPriceStr ~ $maxPriceStr"
                    } else {
                        //max == min
                        val maxPrice = wrapper?.item?.maxChildPrice
                        price = NumberFormatter.formatFixedDigits(maxPrice ?: 0.0)
                    }
                }
            }

            //bind price
            itemView.tvPrice.text = price

            // Padding is set in both branches because holders are reused: a visible dropdown
            // removes the right padding, and a hidden one adds margin so the text is not flush
            // with the edge.
            if (itemView.ivDropdown.visibility == View.VISIBLE) {
                itemView.tvPrice.setPadding(0, 0, 0, 0)
                itemView.tvQuantityPurchase.setPadding(0, 0, 0, 0)
                itemView.containerNameCode.setPadding(0, 0, 0, 0)
            } else {
                itemView.tvPrice.setPadding(0, 0, margin, 0)
                itemView.tvQuantityPurchase.setPadding(0, 0, margin, 0)
                itemView.containerNameCode.setPadding(0, 0, margin, 0)
            }

            // The stock line appears only when the session option allows it. It is gray for a
            // positive quantity and red for zero or less, with a null quantity counting as 0.0.
            if (AppSession.dbOptionValue.showInStockForSale) {
                itemView.tvQuantityPurchase.visibility = View.VISIBLE
                val quantity = wrapper?.item?.quantityPurchase ?: 0.0
                val quantityText = StringBuilder(NumberFormatter.formatTrimmed(quantity))

                if (AppSession.dbOptionValue.isUseUnitConvert) {
                    // The sale unit name is appended only when unit conversion is on; a null name
                    // adds just the trailing space.
                    quantityText.append(" ").append(wrapper?.item?.saleUnitName ?: "")
                }

                itemView.tvQuantityPurchase.text = quantityText.toString()

                if (quantity > 0) {
                    itemView.tvQuantityPurchase.setTextColor(AppResourceManager.getSharedInstance().getColor(R.color.colorLightGray))
                } else {
                    itemView.tvQuantityPurchase.setTextColor(AppResourceManager.getSharedInstance().getColor(R.color.colorRed))
                }
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether stock is shown
                // or not.
                itemView.tvQuantityPurchase.visibility = View.INVISIBLE
            }

            //bind image icon
            ViewUtils.loadImageWithPlaceholder(itemView.ivItem, UrlHelper.getInstance().getImageUrlWithType(iconUrl, fileExtension, fileType, imageBaseUrl), R.drawable.ic_no_image)

            //bind item

            wrapper?.item?.let{ item ->
                itemView.tvName.text = item.inventoryItemName
                itemView.tvCode.text = item.skuCode
                itemView.ivPromotion.visibility = if (item.isPromotionItem) View.VISIBLE else View.GONE
            }
        }
    }

    //change from dimen to px
    val margin = AppResourceManager.getSharedInstance().getDimension2(R.dimen.margin_normal_small).toInt()
    /**
     * Read once at construction, with null becoming an empty string, and passed to the image URL
     * builder on every bind.
     */
    val imageBaseUrl = SessionCache.companyCode ?: ""

    //=================================================================
    /**
     * create view holder and return
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return ItemViewHolder(inflater.inflate(R.layout.item_inventory, group, false))
    }

    //=================================================================
    /**
     * bind view holder
     */
    override fun bindViewHolder(holder: ItemViewHolder, item: InventoryItemWrapper) {
        holder.bind(item)
    }
}
