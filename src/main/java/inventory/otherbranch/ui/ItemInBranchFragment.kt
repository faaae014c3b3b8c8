/*
 * Displays the inventory items held in other branches and opens a stock-detail dialog when a row
 * is tapped. newInstance stores the items and their detail rows in the arguments bundle.
 * initListeners reads them back, and updateItems filters out rows whose counted quantity is zero
 * before copying the result into footer. footer is the list object handed to the adapter in
 * initViews, so every refresh clears and refills that same object. setConvertRate sets the display
 * ratio in the row binder and the divisor that is applied to detail quantities at tap time.
 */
package inventory.otherbranch.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.inventory.BranchAdapter
import app.base.BaseFragment
import app.core.ViewIds
import app.stock.dialog.StockDetailDialog
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.StringUtils
import java.util.Locale
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInBranch
import vn.com.cyretro.mshopsalephone.entities.model.StockDetailInOtherBranch
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ItemInBranchFragment: BaseFragment() {
    private val adapter = MultiTypeAdapter()
    private val itemBinder = BranchAdapter()
    /**
     * Backing list for the adapter. It is refilled in place and never reassigned, so the adapter
     * keeps reading the same object.
     */
    private var footer = ItemList()
    /**
     * Holds the latest filter result. initListeners falls back to the bundle only while this is
     * empty, so items set earlier through updateItems are kept.
     */
    private var items: ArrayList<InventoryItemInBranch> = arrayListOf()
    private var listDetails: ArrayList<StockDetailInOtherBranch> = arrayListOf()
    /**
     * Divisor for detail quantities. At 1.0 quantities pass unchanged; a quantity of 12 at rate 12
     * becomes 1.0.
     */
    private var convertRate: Double = 1.0;

    // Collects the stock details of the same branch and item, converting each quantity by the current rate
    private fun findMatchingDetails(inventoryItemInBranch: InventoryItemInBranch): Pair<ArrayList<StockDetailInOtherBranch>, Double> {
        val filteredList = ArrayList<StockDetailInOtherBranch>()
        var itemQuantity = 0.0
        try {
            // The cache flag is read once per call and decides for every detail whether
            // quantityOfPurchase or quantity is counted.
            val isInventoryItemOrderedInStock = MISACache.getInstance().isInventoryItemOrderedInStock()

            for (i in 0 until listDetails.size) {
                // Branch and item IDs are compared case-insensitively in the default locale.
                // Because equals on a nullable String returns true for two nulls, a detail whose
                // ID is null matches an item whose ID is null.
                if (listDetails[i].branchID?.lowercase(Locale.getDefault()).equals(inventoryItemInBranch.branchID?.lowercase(Locale.getDefault()))
                    && listDetails[i].inventoryItemID?.lowercase(Locale.getDefault()).equals(inventoryItemInBranch.inventoryItemID?.lowercase(Locale.getDefault()))
                ) {
                    // Worked example: with the flag set, quantityOfPurchase 24 and rate 12 give
                    // 2.0, which is added to the running total.
                    var quantity = 0.0
                    if (isInventoryItemOrderedInStock) {
                        quantity =
                            NumberFormatter.firstNonNull(
                                listDetails[i].quantityOfPurchase,
                                0.0
                            ).toDouble() / convertRate
                    } else {
                        quantity =
                            NumberFormatter.firstNonNull(listDetails[i].quantity, 0.0)
                                .toDouble() / convertRate
                    }

                    itemQuantity += quantity
                    // The converted value is written onto the detail object itself, so the dialog
                    // reads it and it stays in listDetails until the next tap overwrites it.
                    listDetails[i].quantityAfterConvert = quantity
                    filteredList.add(listDetails[i])
                }
            }
        } catch (e: Exception) {
            // If an exception is thrown, the details and the total gathered before it are still
            // returned.
            ExceptionLogger.logException(e)
        }

        return Pair(filteredList, itemQuantity)
    }

    /**
     * Keeps an item only if the field chosen by the cache flag is not 0.0. Negative values are
     * kept, so quantities 0.0, 3.0 and -1.0 leave the last two.
     */
    fun filterItems(listItemInStock: ArrayList<InventoryItemInBranch>) {
        try {
            val filteredList = ArrayList<InventoryItemInBranch>()

            val isInventoryItemOrderedInStock = MISACache.getInstance().isInventoryItemOrderedInStock()
            for (item in listItemInStock) {
                if (isInventoryItemOrderedInStock) {
                    if (item.quantityOfPurchase != 0.0) {
                        filteredList.add(item)
                    }
                } else {
                    if (item.quantity != 0.0) {
                        filteredList.add(item)
                    }
                }
            }
            // items is replaced only when the loop completes. If an exception is thrown, the
            // previous list stays.
            items = filteredList
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun setConvertRate(value: Double) {
        try {
            // The binder ratio changes how rows are displayed. The stored rate is used only on the
            // next tap, because details already shown are not recomputed.
            itemBinder.unitRatio = value
            adapter.notifyDataSetChanged()
            this.convertRate = value
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun updateItems(listItemInStock: ArrayList<InventoryItemInBranch>) {
        try {
            filterItems(listItemInStock)
            // If the view is not available, nothing is posted, but items still holds the filtered
            // list for initListeners to use later. Posting runs the refill on the view's message
            // queue.
            view?.findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch)?.post {
                try {
                    footer.clear()
                    footer.addAll(items)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    MISACommon.logException(e)
                }
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun initViews() {
        // Matching runs at tap time with the current rate. It runs twice, once for the detail list
        // and once for the total, and both passes read the same data.
        itemBinder.onItemClickListener = {
            val fragment = StockDetailDialog.newInstance(
                findMatchingDetails(it).first,
                StringUtils.orDefault(it.branchName, ""),
                findMatchingDetails(it).second
            )

            fragment.show(childFragmentManager, "")
        }
        // Rows of type InventoryItemInBranch are bound by itemBinder.
        adapter.register(InventoryItemInBranch::class.java, itemBinder)
        adapter.items = footer
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    override fun initListeners() {
        try {
            // These bundle keys must match the ones written in newInstance.
            if (items.isEmpty()) items =
                arguments?.getParcelableArrayList("LIST_ITEM_IN_STOCK") ?: arrayListOf()
            listDetails =
                arguments?.getParcelableArrayList("LIST_ITEM_IN_STOCK_DETAIL") ?: arrayListOf()
            updateItems(items)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_item_in_other_branch
    }

    companion object {
        fun newInstance(
            listItems: ArrayList<InventoryItemInBranch>,
            listDetails: ArrayList<StockDetailInOtherBranch>
        ): ItemInBranchFragment{
            val args = Bundle()
            val fragment = ItemInBranchFragment()
            args.putParcelableArrayList("LIST_ITEM_IN_STOCK", listItems)
            args.putParcelableArrayList("LIST_ITEM_IN_STOCK_DETAIL", listDetails)
            fragment.arguments = args
            return fragment
        }
    }
}
