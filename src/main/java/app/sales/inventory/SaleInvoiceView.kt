/*
 * Declares the presenter side of the sale invoice screen. It holds the current invoice and its
 * detail lines, the sale flow, the invoice mode, the item selection, filter data, and the price
 * policy and promotion business objects. Several values come in setter and getter pairs, and the
 * business object getters return nullable values. Item searching, policy validation and customer
 * updates are also declared here, with default arguments that every call made through this
 * interface picks up.
 */
package app.sales.inventory

import android.view.View

import java.util.ArrayList

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.HomeFilterData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode

interface SaleInvoiceView: Presenter {

    /**
     * The invoice may be null, so callers must check before use.
     */
    fun getInvoice(): SAInvoiceData?

    fun setInvoice(invoice: SAInvoiceData)

    fun showItemMenu(item: InventoryItemWrapper, anchorView: View)

    fun getDetailList(): List<SAInvoiceDetailWrapper>

    /**
     * Both changeSaleFlow and setSaleFlow take an ESaleFlow and return nothing, so only their
     * names tell them apart.
     */
    fun changeSaleFlow(saleFlow: ESaleFlow)
    fun setSaleFlow(saleFlow: ESaleFlow)
    fun getSaleFlow(): ESaleFlow

    fun hideKeyboard()

    fun refreshView()

    fun addOrderDetail(item: InventoryItemWrapper, detail: SAOrderDetailWrapper)

    fun dismissDialog()

    fun setAutoPromotionBL(autoPromotionBL: AutoPromotionBL)

    /**
     * This is declared nullable, so callers must handle a null result.
     */
    fun getAutoPromotionBL(): AutoPromotionBL?

    val pricePolicy: PricePolicy

    /**
     * One count applies to every item in the list, and the result is a new mutable list of detail
     * wrappers.
     */
    fun createDetailsFromItems(items: List<InventoryItem>, count: Double): java.util.ArrayList<SAInvoiceDetailWrapper>
    fun updateDetailList(detailList: List<SAInvoiceDetailWrapper>)
    fun setInvoiceMode(invoiceMode: ItemType)
    fun getInvoiceMode(): ItemType
    /**
     * Two flags choose between a new search and loading one more page, and between a foreground
     * and a background run.
     */
    fun searchItems(isLoadMore: Boolean, isInBackground: Boolean)

    fun showFilter(filter: HomeFilterData)

    fun isAllItemsSelected(): Boolean

    fun clearFilter()

    fun getItemSelector(): ItemList

    fun getItemCount(): Int

    fun showInvoice(invoice: SAInvoiceData)

    fun getSelectedDetails(): java.util.ArrayList<SAInvoiceDetailWrapper>

    /**
     * A call with only the item passes isSelected = false.
     */
    fun handleSelectItem(item: SAInvoiceDetailWrapper, isSelected: Boolean = false)

    fun clearSelection()

    fun showDefaultView()

    fun isSaveEnabled(): Boolean

    fun getFilterData(): HomeFilterData
    /**
     * May return null as well as an empty list.
     */
    fun getPricePolicies(): List<PricePolicy>?
    fun applyPolicy(pricePolicy: PricePolicy)
    fun addItem(item: InventoryItemWrapper)

    fun isCustomerSelected(): Boolean
    fun showEmptyState()
    fun hasPromotion(): Boolean
    fun selectItems(item: InventoryItem, unitConverts: ArrayList<InventoryItem>)
    fun showLoading(isLoading: Boolean)
    fun setPricePolicyBL(pricePolicyBL: PricePolicyBL)
    fun getPricePolicyBL(): PricePolicyBL?
    fun applyPricePolicy(pricePolicy: PricePolicy, invoice: SAInvoiceData)
    fun refresh()
    fun hideProgress()
    fun applyPromotion(promotion: Promotion)
    /**
     * Returns a Boolean, unlike the view's validatePricePolicy; when mode is left out it defaults
     * to PricePolicyMode.UPDATE_PRICE_POLICY, and an explicit null is still allowed.
     */
    fun validateCustomerApplyPricePolicy(pricePolicy: PricePolicy, invoice: SAInvoiceData, mode: PricePolicyMode? = PricePolicyMode.UPDATE_PRICE_POLICY): Boolean

    /**
     * customer may be null; with only that argument, policy is null and isRefreshList is false.
     */
    fun updateCustomer(customer: Customer?, policy: PricePolicy? = null, isRefreshList: Boolean = false)
    fun updatePricePolicyBL(it: PricePolicyBL)
    /**
     * The second argument is a ManagementType even though it is named oldPolicy.
     */
    fun updateDetails(detailList: java.util.ArrayList<SAInvoiceDetailWrapper>, oldPolicy: ManagementType)
    fun showInvoiceDetail(invoice: SAInvoiceData)

}
