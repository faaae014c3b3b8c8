/*
 * Displays per-stock quantities of an item and drops rows whose counted quantity is zero. Items
 * arrive through the arguments bundle, are filtered into items, and are copied into footer, which
 * is the adapter's backing list. There is no tap handling and there are no detail rows. The
 * conversion rate affects only how the binder displays values.
 */
package inventory.otherbranch.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.inventory.StockAdapter
import app.base.BaseFragment
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInStock
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ItemInStockFragment: BaseFragment() {
    private val adapter = MultiTypeAdapter()
    private val itemBinder = StockAdapter()
    /**
     * This is the list object the adapter reads; updateItems clears and refills it in place.
     */
    private var footer = ItemList()
    private var items: ArrayList<InventoryItemInStock> = arrayListOf()

    /**
     * The cache flag decides whether quantityOfPurchase or quantity must be non-zero for a row to
     * stay. If an exception is thrown, items keeps its previous value.
     */
    private fun filterStock(listItemInStock: ArrayList<InventoryItemInStock>) {
        try {
            val filteredList = ArrayList<InventoryItemInStock>()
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

            items = filteredList
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    fun setConvertRate(value: Double) {
        try {
            // Only the binder stores the rate; this class keeps no copy of it.
            itemBinder.unitRatio = value
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    fun updateItems(listItemInStock: ArrayList<InventoryItemInStock>) {
        filterStock(listItemInStock)
        // This must be called only while the view exists. requireView throws otherwise, and the
        // try block covers only the posted refill.
        requireView().findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch).post {
            try {
                footer.clear()
                footer.addAll(items)
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                MISACommon.logException(e)
            }
        }
    }

    override fun initViews() {
        adapter.register(InventoryItemInStock::class.java, itemBinder)
        adapter.items = footer
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun initListeners() {
        // The bundle is used only while items is empty, so a list set earlier through updateItems
        // is kept.
        if (items.isEmpty()) items = arguments?.getParcelableArrayList("LIST_ITEM_IN_STOCK") ?: arrayListOf()
        updateItems(items)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_item_in_other_branch
    }

    companion object {
        fun newInstance(list: ArrayList<InventoryItemInStock>): ItemInStockFragment{
            val args = Bundle()
            val fragment = ItemInStockFragment()
            // The key must match the one read in initListeners.
            args.putParcelableArrayList("LIST_ITEM_IN_STOCK", list)
            fragment.arguments = args
            return fragment
        }
    }
}
