/*
 * Shows a full-screen pager dialog with one attribute-selection page per combo component that has
 * more than one candidate item, then hands the chosen items back. setArguments supplies the page
 * count, the component maps and any already-chosen children, and initViews turns them into pages.
 * Every page except the one numbered pageNumber advances the pager, and that page finishes the
 * dialog. Finishing gathers each page's choice through getSelectedItems, passes it to the select
 * callback and dismisses; cancelling from any page calls the cancel callback and dismisses.
 */
package app.invoice.amountdetail

import android.os.Bundle
import android.view.ViewGroup
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.select.item.SelectAttributeView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomViewPager
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap

class SelectInfoComboDialog : BaseDialogFragment() {

    /**
     * Total page count read from KEY_PAGE_NUMBER; it fills the "k/n" page labels and decides which
     * page finishes the dialog.
     */
    private var pageNumber = 0
    private var selectCallback: ((List<InventoryItem>) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    private lateinit var itemAdapter: DetailPagerAdapter
    private var itemMaps: ArrayList<ItemMap> = arrayListOf()
    /**
     * Starts as the KEY_LIST_CHILD_SELECTED items; getSelectedItems appends each page's choice to
     * this same list and returns it.
     */
    private var childSelected: ArrayList<InventoryItem> = arrayListOf()

    override fun onStart() {
        super.onStart()
        try {
            dialog?.let { dialog ->
                dialog.setCanceledOnTouchOutside(false)
                // Because getDialogWidth returns MATCH_PARENT, the window fills the screen in both
                // directions.
                dialog.window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
                dialog.setCanceledOnTouchOutside(true)
            }
            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        itemAdapter = DetailPagerAdapter()
        val arr: ArrayList<SelectAttributeView> = arrayListOf()
        // Counts the pages built so far, so labels follow page order rather than map index. For
        // example, maps with 1, 3 and 2 items and pageNumber 2 give no page for the first map, a
        // "1/2" page with onNextPage for the second, and a "2/2" page with onSelectAttributeDone
        // for the third.
        var start = 0
        context?.let { ctx ->
            for (i in itemMaps.indices) {
                if (itemMaps[i].listInventoryItems.size > 1) {
                    val view = SelectAttributeView(ctx, itemMaps[i], "${(start + 1)}/$pageNumber")
                    start++
                    if (start != pageNumber) {
                        view.onNextPage = {
                            try {
                                requireView().findViewById<CustomViewPager>(ViewIds.viewPager).setCurrentItem(
                                    requireView().findViewById<CustomViewPager>(ViewIds.viewPager).currentItem + 1,
                                    true
                                )
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    } else {
                        view.onSelectAttributeDone = {
                            try {
                                selectCallback?.invoke(getSelectedItems())
                                dismiss()
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                    view.onCancel = {
                        try {
                            cancelCallback?.invoke()
                            dismiss()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                    arr.add(view)
                }
            }
        }
        itemAdapter.views = arr
        requireView().findViewById<CustomViewPager>(ViewIds.viewPager).adapter = itemAdapter

    }

    fun setCancelCallback(callback: () -> Unit) {
        cancelCallback = callback
    }

    fun setSelectCallback(callback: (List<InventoryItem>) -> Unit) {
        this.selectCallback = callback
    }

    fun getCancelCallback() = this.cancelCallback
    fun getSelectCallback() = this.selectCallback

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }


    override fun getLayoutResId(): Int {
        return R.layout.dialog_select_info_combo
    }

    /**
     * Values are read as soon as arguments are attached, before initViews builds pages from them.
     * A null bundle or a missing list keeps the empty defaults, and a missing page number reads as
     * 0.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        if (bundle != null) {
            pageNumber = bundle.getInt("KEY_PAGE_NUMBER")
        }
        bundle?.getParcelableArrayList<ItemMap>("KEY_LIST_ITEM_MAP")?.let {
            itemMaps = it
        }
        bundle?.getParcelableArrayList<InventoryItem>("KEY_LIST_CHILD_SELECTED")?.let {
            childSelected = it
        }
    }


    /**
     * The result is the argument-supplied children followed by every page's non-null itemSelected,
     * in page order. If an exception is thrown, it is logged and the list built so far is
     * returned.
     */
    fun getSelectedItems(): List<InventoryItem> {
        try {
            this.itemAdapter.views?.forEach {
                it.itemSelected?.let { itemSelected ->
                    childSelected.add(itemSelected)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return childSelected
    }
}
