/*
 * Loads a combo's definition from a ComboDataSource and turns it into sale order lines.
 * fetchComboItems runs the fetch on the IO dispatcher, parses the JSON payload, builds the parent
 * combo line from the first returned inventory entry and gives each component to the view.
 * loadOrderDetails then reads one order line from each pager page and passes them to the view
 * along with that parent line. wrapComboDetail links component lines to the parent under fresh
 * IDs. The parent line is only set by a successful fetchComboItems, so loadOrderDetails needs that
 * fetch to finish first.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.component.SaleConsultantDetailFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInAll
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.response.InventoryItemRespone
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component.pager.FragmentListPagerAdapter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class ComboConsultantPresenter : BaseCoroutinePresenter<ComboConsultantView>, ComboConsultantPresenterInterface {

    /**
     * Stays null until fetchComboItems parses a non-empty inventory list; before that,
     * loadOrderDetails hands null to the view as the combo line.
     */
    private var orderDetail: SAOrderDetail? = null
    private var itemsInCombo: List<ItemInCombo>? = null
    private var inventoryItemRespone: InventoryItemRespone? = null

    val comboDataSource: ComboDataSource
    val inventoryItem: InventoryItem?

    constructor(view: ComboConsultantView, comboDataSource: ComboDataSource, inventoryItem: InventoryItem?) : super(view) {
        this.comboDataSource = comboDataSource
        this.inventoryItem = inventoryItem
    }

    /**
     * Reads pages in pager order and asks each page's inventory presenter for a line with 0.0. The
     * first page that yields no line is highlighted, and the method returns without calling
     * showOrderDetails. A null adapter counts as zero pages, so the view gets an empty component
     * list.
     */
    override fun loadOrderDetails(adapter: FragmentListPagerAdapter?) {

        try {
            val orderDetailWrapperList = ArrayList<SAOrderDetail>()
            for (i in 0 until (adapter?.count ?: 0)) {
                // A page that is not a SaleConsultantDetailFragment throws here; the outer catch
                // only logs it, and the view gets no call.
                val comFragment = adapter?.getItem(i) as SaleConsultantDetailFragment
                val orderDetailWrapper = comFragment.getInventoryPresenter().createOrderDetail(0.0)

                if (orderDetailWrapper?.orderDetail == null) {
                    view?.highlightInvalidRow(position = i)
                    return

                } else {
                    val orderDetail = orderDetailWrapper?.orderDetail ?: SAOrderDetail()
                    orderDetailWrapperList.add(orderDetail)
                }
            }

            view?.showOrderDetails(orderDetail, orderDetailWrapperList, inventoryItem?.inventoryItemName)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }

    }

    /**
     * Changes the passed objects in place. The parent's amount is quantity times unitPrice, with a
     * null price counted as 0; for example, quantity 2 at unitPrice 150000 gives 300000.
     */
    override fun wrapComboDetail(quantity: Double, originalOrderDetail: SAOrderDetail, listComponent: List<SAOrderDetail>): SAOrderDetailWrapper? {

        try {
            // The parent's ID is assigned before the loop so that each child's parentID picks up
            // the new value.
            originalOrderDetail.orderDetailID = UUID.randomUUID().toString()
            val result = SAOrderDetailWrapper(originalOrderDetail)

            originalOrderDetail.quantity = quantity
            originalOrderDetail.amount = quantity * (NumberFormatter.firstNonNull(originalOrderDetail.unitPrice, 0.0))

            for (childOrderDetail in listComponent) {
                childOrderDetail.parentID = originalOrderDetail.orderDetailID
                // A child's quantity is copied from quantityInCombo as is; with a combo quantity
                // of 3 and a quantityInCombo of 2, the child stays at 2.
                childOrderDetail.quantity = childOrderDetail.quantityInCombo
                childOrderDetail.orderDetailID = UUID.randomUUID().toString()
            }

            // The cast needs the list to be an ArrayList at runtime; any other list type throws,
            // and the catch then returns null.
            result.listChildInCombo = listComponent as ArrayList<SAOrderDetail>

            return result

        } catch (e: Exception) {
            MISACommon.logException(e)
            return null
        }

    }

    /**
     * The ID and unit come from the fetched entry, while the name, SKU, sale price and picture
     * fields come from the presenter's inventoryItem; the quantity starts at 1.
     */
    private fun createComboOrderDetail(inventoryItemInAll: InventoryItemInAll): SAOrderDetail? {

        try {
            val result = SAOrderDetail()
            result.inventoryItemID = inventoryItemInAll.inventoryItemID
            result.unitID = inventoryItemInAll.unitID
            result.inventoryItemName = inventoryItem?.inventoryItemName
            result.inventoryItemType = ItemType2.COMBO.value
            result.skuCode = inventoryItem?.skuCode
            result.unitPrice = inventoryItem?.salePrice

            result.pictureID = inventoryItem?.pictureID
            result.pictureType = inventoryItem?.pictureType
            result.extension = inventoryItem?.extension

            result.quantity = 1.0

            return result

        } catch (e: Exception) {
            MISACommon.logException(e)
            return null
        }

    }

    override fun fetchComboItems() {
        try {

            // With no network, the method shows a toast and returns before the loading indicator
            // is shown or the coroutine starts.
            if (!MISACommon.isNetworkConnected()) {
                view?.showToast(AppResourceManager.getContext().resources.getString(R.string.common_no_internet), MessageType.ERROR)
                return
            }

            view?.showLoading()
            launch(Dispatchers.Main) {

                try {
                    val model = withContext(Dispatchers.IO) {
                        // A missing item ID or company code is sent as an empty string instead of
                        // stopping the request.
                        comboDataSource.fetchComboItem(inventoryItem?.inventoryItemID ?: "", SessionCache.companyCode
                                ?: "",
                                ItemType2.COMBO.value)
                    }
                    // Loading is hidden as soon as the fetch returns, whatever its result; the
                    // catch below hides it when the fetch throws.
                    view?.hideLoading()
                    if (model.success) {
                        val data = model.data
                        if (!TextUtils.isEmpty(data)) {

                            inventoryItemRespone = GsonHelper.gson.fromJson(data, InventoryItemRespone::class.java)

                            // A null or empty inventory list leaves the presenter's state
                            // unchanged and only shows the error toast.
                            if (inventoryItemRespone?.inventoryItemInAllList == null
                                    || (inventoryItemRespone?.inventoryItemInAllList!=null && inventoryItemRespone?.inventoryItemInAllList?.isEmpty() == true)) {
                                view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                                return@launch
                            }

                            orderDetail = inventoryItemRespone?.inventoryItemInAllList?.get(0)?.let { createComboOrderDetail(it) }
                            itemsInCombo = inventoryItemRespone?.itemInCombo

                            // The view gets one showComboItem call per component, then a single
                            // onItemsLoaded call.
                            itemsInCombo?.forEach {
                                view?.showComboItem(it, inventoryItem?.inventoryItemID)
                            }

                            view?.onItemsLoaded()

                            return@launch
                        }
                    }
                    // Reached when the response is not successful or its data is empty.
                    view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    view?.hideLoading()
                    view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
