/*
 * Shows one order as a scrolling list of mixed row types and lets the user reject, accept or
 * cancel it. The presenter is built with this view and a repository, loads the order by the id in
 * the arguments, and drives the list through showItems, addItems and removeItems. The fragment
 * owns the ItemList that the MultiTypeAdapter reads, so every change to it must be followed by the
 * matching adapter notification. Tapping a section title flips a local flag and asks the presenter
 * to add or remove that section's rows. Completion reaches the host through onCompleted, fired by
 * the presenter or by ORDER-flow EventBus events; the fragment registers for these in initViews
 * and unregisters in onDestroy.
 */
package app.order.detail.presenter

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.navigation.NavigationFragment
import app.order.amount.mapping.AmountItem
import app.order.amount.mapping.DeliveryAmountAdapter
import app.order.amount.mapping.OrderInfoHeaderAdapter
import app.order.amount.mapping.OrderInfoTitleAdapter
import app.order.cancel.dialog.CancelOrderDialog
import app.order.reject.RejectOrderDialog
import app.enummap.lotserial.OrderDetailAdapter
import app.enummap.lotserial.WebsitePromotionAdapter
import app.sales.inventory.SaleFragment
import app.util.ResourceUtils
import app.util.logException
import kotlinx.android.synthetic.main.fragment_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ProcessOrderDoneEvent
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class OrderDetailFragment : NavigationFragment<OrderDetailPresenter>(), OrderDetailView {
    /**
     * Set from outside via setOnCompleted; when it is null, completion signals do nothing.
     */
    private var onCompleted: (() -> Unit)? = null
    /**
     * The adapter holds this exact instance, so rows are changed in place and never replaced with
     * a new list.
     */
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)

    /**
     * Both sections start expanded; each tap flips the flag before the presenter is told, so the
     * value passed is the state after the tap.
     */
    private var orderInfoExpanded = true
    private var deliveryInfoExpanded = true

    companion object Factory {
        /**
         * KEY_ORDER is read in initViews to load the order; KEY_ORDER_NO is only the first toolbar
         * title until showRefNo replaces it.
         */
        fun newInstance(orderId: String?, orderNo: String?): OrderDetailFragment {
            return OrderDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_ORDER", orderId)
                    putString("KEY_ORDER_NO", orderNo)
                }
            }
        }

        /**
         * bundleOf throws IllegalArgumentException unless SAOrder is a type a Bundle can hold,
         * such as Parcelable or Serializable.
         */
        fun newInstanceFromOrder(order: SAOrder): OrderDetailFragment = OrderDetailFragment().apply {
            arguments = bundleOf(
                "KEY_ORDER_DETAILS" to order,
                "KEY_ORDER" to order.orderID,
                "KEY_ORDER_NO" to order.orderNo
            )
        }
    }

    override fun createPresenter(): OrderDetailPresenter {
        return OrderDetailPresenterImpl(this, OrderDetailRepositoryImpl())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_order_detail
    }

    override fun initViews() {
        // Registering twice without unregistering makes EventBus throw, so this pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        setupToolbar()
        // The adapter passes the tapped title row's position; position + 1 is the first row under
        // it, where the section's rows are inserted or removed, so a title at 3 toggles rows
        // starting at 4.
        adapter.register(String::class.java, OrderInfoTitleAdapter { title: String?, position: Int ->
            if (title != null) {
                toggleSection(title, position + 1)
            }
        })
        adapter.register(ItemLine::class.java, OrderInfoHeaderAdapter())
        adapter.register(SAOrderDetailWrapper::class.java, OrderDetailAdapter())
        adapter.register(Detail::class.java, WebsitePromotionAdapter())
        adapter.register(AmountItem::class.java, DeliveryAmountAdapter())

        rcvContent.layoutManager = LinearLayoutManager(context)
        rcvContent.adapter = adapter
        tvReject.setOnClickListener { v ->
            try {
                // With no presenter the dialog opens with an empty reason list; confirming
                // forwards only the chosen reason.
                val dialog = RejectOrderDialog.Factory.newInstance(presenter?.getRejectReasons() ?: listOf(),
                    onConfirm = { reason, order ->
                        presenter?.rejectOrder(reason)
                    }
                )
                dialog.show(childFragmentManager, null)
                // Runs after show so that a quick second tap does not open a second dialog.
                ViewUtils.disableForDelay(v)
            } catch (ex: Exception) {
                ex.logException()
            }
        }

        tvAccept.setOnClickListener { v ->
            try {
                presenter?.acceptOrder()
                ViewUtils.disableForDelay(v)
            } catch (ex: Exception) {
                ex.logException()
            }
        }

        tvCancel.setOnClickListener {v->
            try{
            val dialog = CancelOrderDialog(onConfirm = { reason ->
                presenter?.cancelOrder(reason)
            })
            dialog.show(childFragmentManager, null)
            ViewUtils.disableForDelay(v)
            }catch (ex: Exception){
                ex.logException()
            }
        }
        // A missing id becomes an empty string, and loadOrder is still called with it.
        presenter?.loadOrder(arguments?.getString("KEY_ORDER")?:"")
    }

    override fun initListeners() {

    }

    /**
     * Regular users get only the cancel button; everyone else gets the reject/accept bar and never
     * the cancel button. When isShowAction is false, every action button is hidden.
     */
    override fun showActionButtons(isShowAction: Boolean) {
        val isAllowed = RolePermissions.isRegularUser()
        if (isAllowed) {
            llControl.visibility= View.GONE
            tvCancel.visibility = if (isShowAction) View.VISIBLE else View.GONE
        }else{
            llControl.visibility = if (isShowAction) View.VISIBLE else View.GONE
            tvCancel.visibility = View.GONE
        }
    }

    private fun setupToolbar() {
        try {
            arguments?.getString("KEY_ORDER_NO")?.let {
                tvTitle.text = it
            }

            toolbar.setLeftIconClickListener { handleBack() }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun showRefNo(refNo: String) {
        try {
            tvTitle.text = refNo
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * An empty list shows the empty state but still clears the old rows. Posting to the
     * RecyclerView runs the swap and the full refresh together on the main thread, after any
     * pending layout pass.
     */
    override fun showItems(items: ItemList) {
        try {
            if (items.isEmpty()) {
                vLoading?.showEmptyState()
            }
            rcvContent.post {
                this.items.clear()
                this.items.addAll(items)
                adapter.notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Unlike showItems this is not posted; position must be between 0 and the current size or
     * addAll throws, so with 5 rows a position of 5 appends.
     */
    override fun addItems(items: ItemList, position: Int) {
        this.items.addAll(position, items)
        adapter.notifyItemRangeInserted(position, items.size)
    }

    /**
     * Rows are removed by equality, not by index; position is used only for the notification, so
     * the rows must sit together starting there or the adapter's view of the list falls out of
     * step.
     */
    override fun removeItems(items: ItemList, position: Int) {
        this.items.removeAll(items)
        adapter.notifyItemRangeRemoved(position, items.size)
    }

    /**
     * Matches the title against localized strings, so any other title is ignored.
     */
    private fun toggleSection(
        title: String,
        position: Int
    ) {
        if (title == ResourceUtils.getString(R.string.order_info)) {
            orderInfoExpanded = !orderInfoExpanded
            presenter?.setOrderInfoExpanded(orderInfoExpanded, position)
        } else if (title == ResourceUtils.getString(R.string.delivery_info_label_title)) {
            deliveryInfoExpanded = !deliveryInfoExpanded
            presenter?.setDeliveryInfoExpanded(deliveryInfoExpanded, position)
        }
    }

    override fun showProgress() {
        try {
            vProgress?.show()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun hideProgress() {
        try {
            vProgress?.hide()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun showLoading() {
        try {
            vLoading?.show()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun hideLoading() {
        try {
            vLoading?.hide()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Only the ORDER flow completes this screen; events from other flows are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProcessOrderDoneEvent) {
        try {
            if (event.flow == ESaleFlow.ORDER) {
                onCompleted?.invoke()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Handled the same way as ProcessOrderDoneEvent: only the ORDER flow fires onCompleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TakeMoneyEvent) {
        try {
            if (event.flow == ESaleFlow.ORDER) {
                onCompleted?.invoke()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun setOnCompleted(listener: (() -> Unit)?) {
        onCompleted = listener
    }

    override fun runOnCompleted() {
        try {
            onCompleted?.invoke()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * With no navigator, nothing is shown.
     */
    override fun showInvoice(saInvoiceData: SAInvoiceData,autoPromotionBL: AutoPromotionBL, pricePolicyBL: PricePolicyBL?) {
        navigator?.pushFragment(
            SaleFragment.newInstance(ESaleFlow.ORDER, saInvoiceData, autoPromotionBL, pricePolicyBL)
        )
    }
    /**
     * A new dialog is shown on each call, so repeated calls can stack dialogs.
     */
    override fun showPricePolicyWarning(policyName:String?){
        val dialog= PricePolicyWarningDialog(policyName)
        dialog.show(childFragmentManager, null)
    }
}
