/*
 * Shows each component of a combo as one page of a ViewPager and steps the user through them
 * before confirming. The presenter is built in createPresenter from the fragment arguments with
 * ComboComponentDataSource and is asked in initViews to fetch the components. showComboItem
 * appends one detail fragment per component to the pager adapter. onItemsLoaded then binds that
 * adapter and wires the header, arrows and action button. currentPage, updated on page selection,
 * drives those buttons. On the last page the action button asks the presenter for order details,
 * and those details open a quantity dialog whose confirmation is passed to resultCallback.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.base.navigation.NavigationFragment
import app.component.SaleConsultantDetailFragment
import app.core.ViewIds
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.util.ResourceUtils
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ComboItemType
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component.pager.FragmentListPagerAdapter
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.quantity.ComboQuantityDialog
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ComboComponentFragment : NavigationFragment<ComboConsultantPresenterInterface>(),
    ComboConsultantView {

    /**
     * Created in initViews; until then showComboItem and onItemsLoaded find it null and add or
     * bind nothing, so initViews must run before items arrive.
     */
    private var pagerAdapter: FragmentListPagerAdapter? = null
    /**
     * Copied from the ARG_VIEW_BY_ATTRIBUTE argument in initListeners and passed to each component
     * fragment, so fragments created before that read get false.
     */
    private var viewByAttribute = false
    /**
     * Zero-based index of the selected page, changed only in onPageSelected; the back, next and
     * action buttons all step from it.
     */
    private var currentPage = 0

    /**
     * Callback when confirmed product
     */
    var resultCallback: ((wrapper: SAOrderDetailWrapper?) -> Unit)? = null

    /**
     * update nav button: back, next
     * @param currentPosition current position
     */
    private fun updateNavButtons(
        currentPosition: Int,
        maxPage: Int
    ) {
        try {
            // Positions are one-based: with maxPage 3, position 1 hides back, 3 hides next and 2
            // shows both; with one page or none both arrows are hidden.
            if (maxPage > 1) {
                when {
                    currentPosition == 1 -> {
                        view?.findViewById<ImageView>(ViewIds.imgBack)?.visibility = View.GONE
                        view?.findViewById<ImageView>(ViewIds.imgNext)?.visibility = View.VISIBLE
                    }
                    currentPosition == maxPage -> {
                        view?.findViewById<ImageView>(ViewIds.imgNext)?.visibility = View.GONE
                        view?.findViewById<ImageView>(ViewIds.imgBack)?.visibility = View.VISIBLE
                    }
                    else -> {
                        view?.findViewById<ImageView>(ViewIds.imgNext)?.visibility = View.VISIBLE
                        view?.findViewById<ImageView>(ViewIds.imgBack)?.visibility = View.VISIBLE
                    }
                }
            } else {
                view?.findViewById<ImageView>(ViewIds.imgBack)?.visibility = View.GONE
                view?.findViewById<ImageView>(ViewIds.imgNext)?.visibility = View.GONE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * show combo item
     */
    override fun showComboItem(
        itemInCombo: ItemInCombo?,
        comboId: String?
    ) {
        try {
            // Each call appends one page, so page order follows call order; while the adapter is
            // still null the component is dropped.
            pagerAdapter?.addFragment(
                SaleConsultantDetailFragment.newInstance(
                    ComboItemType.CHILD_OF_COMBO.value,
                    comboId,
                    itemInCombo?.inventoryItemName,
                    itemInCombo?.convertToInventoryItem(),
                    viewByAttribute
                )
            )
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun createPresenter(): ComboConsultantPresenterInterface {
        // The key must match the one written in newInstance; without that argument the presenter
        // receives a null item.
        val inventoryItem = arguments?.getParcelable<InventoryItem>("ARG_INVENTORY_ITEM")
        return ComboConsultantPresenter(this, ComboComponentDataSource(), inventoryItem)
    }

    /**
     * show order details
     */
    override fun showOrderDetails(
        orderDetail: SAOrderDetail?,
        orderDetails: List<SAOrderDetail>?,
        comboName: String?
    ) {
        try {
            // The cast needs orderDetails to be a non-null ArrayList, otherwise it throws, the
            // outer catch handles it and no dialog opens; a null orderDetail falls back to an
            // empty name and a new SAOrderDetail.
            val dialog = ComboQuantityDialog.create(
                orderDetails as java.util.ArrayList<SAOrderDetail>,
                orderDetail?.inventoryItemName ?: "",
                orderDetail ?: SAOrderDetail()
            )
            dialog.onConfirm = {
                try {
                    var result: SAOrderDetailWrapper? = null
                    // Without an orderDetail nothing is wrapped, but the callback still runs and
                    // receives null.
                    if (orderDetail != null) {
                        result = presenter?.wrapComboDetail(
                            it,
                            orderDetail,
                            orderDetails
                        )
                    }
                    resultCallback?.invoke(result)
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }
            }
            dialog.onItemSelected = {
                try {
                    // Moves the pager to the index the dialog reports, using the pager's default
                    // smooth scroll.
                    view?.findViewById<ViewPager>(ViewIds.vp)?.currentItem = it
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }
            }
            dialog.show(childFragmentManager, "")
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Show an alert that a component attribute is missing
     */
    override fun highlightInvalidRow(rowIndex: Int) {
        try {
            val message: String = ResourceUtils.getString(R.string.missing_component_attribute)
            val dialog: ConfirmDialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(message)
            // The single button only dismisses the alert, leaving the pager on its current page.
            dialog.addButtons(
                ConfirmButton(
                    ResourceUtils.getString(R.string.common_btn_done),
                    ButtonType.Normal
                ) { confirmDialog -> confirmDialog.dismissAllowingStateLoss() }
            )

            dialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * items loaded
     */
    override fun onItemsLoaded() {
        try {
            // onPageSelected does not fire for the page shown first, so a single-page combo gets
            // the confirm label here instead of waiting for a selection.
            if (pagerAdapter?.count == 1) {
                view?.findViewById<TextView>(ViewIds.tvAddToCart)
                    ?.text = ResourceUtils.getString(R.string.common_dialog_btn_ok_uppercase)
            }
            // The header starts at page 1 of the page count, falling back to 1 of 1 when the
            // adapter is missing.
            ViewUtils.setHtmlText(
                view?.findViewById<TextView>(ViewIds.tvHeader),
                ResourceUtils.getFormattedString(R.string.component_combo, 1, pagerAdapter?.count ?: 1)
            )
            updateNavButtons(1, pagerAdapter?.count ?: 1)
            // The adapter is attached here rather than in initViews, then refreshed so the pager
            // sees every page added so far.
            view?.findViewById<ViewPager>(ViewIds.vp)?.adapter = pagerAdapter
            pagerAdapter?.notifyDataSetChanged()
            view?.findViewById<ViewPager>(ViewIds.vp)
                ?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        try {
                            // Every page but the last shows the continue label: with 3 pages,
                            // positions 0 and 1 show continue and 2 shows OK; without an adapter
                            // the limit falls back to 1.
                            if (position < (pagerAdapter?.count?.minus(1) ?: 1)) {
                                view?.findViewById<TextView>(ViewIds.tvAddToCart)
                                    ?.text = getString(R.string.text_continue)
                            } else {
                                view?.findViewById<TextView>(ViewIds.tvAddToCart)
                                    ?.text =
                                    getString(R.string.common_dialog_btn_ok_uppercase)
                            }
                            currentPage = position
                            ViewUtils.setHtmlText(
                                view?.findViewById<TextView>(ViewIds.tvHeader),
                                ResourceUtils.getFormattedString(
                                    R.string.component_combo,
                                    (position + 1).toString(),
                                    pagerAdapter?.count.toString()
                                )
                            )
                            // Converted to one-based to match what updateNavButtons expects.
                            updateNavButtons(position + 1, pagerAdapter?.count ?: 1)
                        } catch (ex: Exception) {
                            MISACommon.handleException(ex)
                        }
                    }
                })

            // updateNavButtons hides back on the first page and next on the last, so while an
            // arrow is visible its target index lies inside the pager.
            view?.findViewById<ImageView>(ViewIds.imgBack)?.setOnClickListener {
                view?.findViewById<ViewPager>(ViewIds.vp)?.setCurrentItem(currentPage - 1, false)
            }
            view?.findViewById<ImageView>(ViewIds.imgNext)?.setOnClickListener {
                view?.findViewById<ViewPager>(ViewIds.vp)?.setCurrentItem(currentPage + 1, false)
            }
            view?.findViewById<TextView>(ViewIds.tvAddToCart)?.setOnClickListener {
                try {
                    // Same last-page test as onPageSelected: before the last page the button
                    // advances one page, and on it the presenter is asked for order details built
                    // from the adapter's pages.
                    if (currentPage < (pagerAdapter?.count?.minus(1) ?: 1)) {
                        view?.findViewById<ViewPager>(ViewIds.vp)
                            ?.setCurrentItem(currentPage + 1, false)
                    } else {
                        presenter?.loadOrderDetails(pagerAdapter)
                    }
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun initViews() {
        try {
            // Built before the fetch so components delivered to showComboItem have an adapter to
            // land in; using childFragmentManager ties the page fragments to this fragment.
            pagerAdapter = FragmentListPagerAdapter(childFragmentManager)
            presenter?.fetchComboItems()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun initListeners() {
        try {
            // Read here, not in initViews, so it only reaches fragments created after this method
            // runs.
            viewByAttribute = arguments?.getBoolean("ARG_VIEW_BY_ATTRIBUTE") ?: false
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_item_component
    }

    companion object {
        /**
         * The argument keys written here are the ones createPresenter and initListeners read back,
         * so a change must be made in all three places.
         */
        fun newInstance(
            item: InventoryItem?,
            viewByAttribute: Boolean
        ): ComboComponentFragment {
            val args = Bundle()
            val fragment = ComboComponentFragment()
            args.putParcelable("ARG_INVENTORY_ITEM", item)
            args.putBoolean("ARG_VIEW_BY_ATTRIBUTE", viewByAttribute)
            fragment.arguments = args
            return fragment
        }
    }
}
