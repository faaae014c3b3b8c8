/*
 * Declares what a sales list screen must show when its presenter pushes results to it. This covers
 * progress and empty or error states, lot and serial data for a given invoice line, price policy
 * changes for an invoice, the filter dialog, unit conversion choices and promotion results. The
 * presenter drives every call, and the view only renders what it is handed. Lot, serial and note
 * calls name the SAInvoiceDetailWrapper they belong to, so the view can attach each result to the
 * right line.
 */
package app.sales.inventory

import android.os.Bundle
import android.view.View

import java.util.ArrayList

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.AttributeFilterData
import vn.com.cyretro.mshopsalephone.entities.HomeFilterData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode

interface SaleInvoiceListView:MvpView {
    fun getSearchText(): String

    fun openFilter()

    /**
     * Takes the Android Bundle holding the saved state the screen is to rebuild from.
     */
    fun restoreState(data: Bundle)

    fun refreshList()

    fun showProgress()

    fun setLotInfos(invoiceDetailWrapper: SAInvoiceDetailWrapper, lotInfos: List<LotInfo>)

    fun setSerialInfos(invoiceDetailWrapper: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo>)

    /**
     * Unlike setPricePolicy, this also takes the invoice the policy applies to.
     */
    fun updatePricePolicy(pricePolicy: PricePolicy, invoice: SAInvoiceData)

    fun hideFilter()

    fun setPricePolicy(pricePolicy: PricePolicy)

    fun showDetailsWithPolicy(details: List<SAInvoiceDetailWrapper>, pricePolicy: PricePolicy, invoice: SAInvoiceData)

    fun setInvoice(invoice: SAInvoiceData)

    /**
     * mode may be null, and nothing here supplies a default for it, unlike
     * SaleInvoiceView.validateCustomerApplyPricePolicy.
     */
    fun validatePricePolicy(pricePolicy: PricePolicy, invoice: SAInvoiceData, mode: PricePolicyMode?)

    /**
     * anchorView may be null, so a view showing the menu has to cope without an anchor.
     */
    fun showUnitConvertMenu(menuUnitConvert: ArrayList<UnitConvert>, anchorView: View?, item: InventoryItemWrapper)

    /**
     * attrs and attrCheckLists share the type AttributeFilterData, so passing them in the wrong
     * order still compiles.
     */
    fun showFilterDialog(filter: HomeFilterData, attrs: ArrayList<AttributeFilterData>, attrCheckLists: ArrayList<AttributeFilterData>, categoryModels: ArrayList<CategoryModel>)
    /**
     * promotion may be null, so a note can be shown without a promotion tied to it.
     */
    fun setPromotionNote(note: String, promotion: Promotion?)
    fun clearPromotions()
    /**
     * promotions, customer and pricePolicy may be null.
     */
    fun applyPromotions(promotions: List<Promotion>?, customer: Customer?, pricePolicy: PricePolicy?)

    fun clearSelectionList()

    fun showError()
    /**
     * selected may be null, while the item and unit lists are not.
     */
    fun showItemUnits(selected: InventoryItem?, items: ArrayList<InventoryItem>, units: ArrayList<UnitConvert>)
    fun showEmptyList()
    fun setDetailNote(detail: SAInvoiceDetailWrapper, note: String)
    /**
     * A call with no argument passes isRefreshProduct = true; overriding functions in Kotlin
     * cannot redeclare this default, so every implementation inherits it.
     */
    fun reloadData(isRefreshProduct: Boolean = true)

    /**
     * A page of items was loaded: a new list (isNewList) or one more page at its end.
     */
    fun setRefreshing(isNewList: Boolean)

    /**
     * The invoice promotion found for the invoice conflicts with its lines.
     */
    fun handleInvoiceChangeResult(invoice: SAInvoiceData)

    /**
     * The invoice promotion was applied, or none was found.
     */
    fun showPromotionApplied()

}
