/*
 * Shows a scrollable list that mixes stored notifications and server-pushed notifications, and
 * sends taps to detail screens. The fragment owns the item list and the multi-type adapter. The
 * presenter fills the list through updateList, refreshList and refreshItem, and calls the open
 * methods to navigate. initViews must run before any data arrives: it registers one binder per
 * item class, attaches the adapter, wires pull-to-refresh and load-more, then requests the first
 * page and starts background sync. Most view methods catch and log exceptions, so a missing view
 * or a failed launch is logged instead of crashing the screen.
 */
package vn.com.cyretro.mshopsalephone.view.notification.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.order.detail.presenter.OrderDetailFragment
import app.delivery.invoicedetail.DeliveryInvoiceDetailFragment
import app.inventory.adapter.EmptyDataAdapter
import app.inventory.adapter.LoadingAdapter
import app.order.detail.presenter.OrderDetailFragment as OrderPresenterDetailFragment
import app.util.ExceptionLogger
import vn.com.cyretro.ismaclibrary.notification.NotificationDetail
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.swipemenu.SwipeMenuRecyclerView
import vn.com.cyretro.mshopsalephone.entities.EnumMSNotification
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromServiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.view.main.MainCallback
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.view.notification.MSNotificationDetailActivity
import vn.com.cyretro.mshopsalephone.view.notification.adapter.NotificationAdapter
import vn.com.cyretro.mshopsalephone.view.notification.adapter.NotificationFromServiceAdapter
import vn.com.cyretro.mshopsalephone.view.notification.ismac.MShopNotificationDetailActivity
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

class NotificationListFragment : NavigationFragment<NotificationListPresenter>(), NotificationListView, MainCallback {

    /**
     * This is the backing list shared with the adapter. It is changed in place, so every change
     * must be followed by an adapter notify call, as updateList and markServiceNotificationRead
     * do.
     */
    private val notificationList = ItemList()
    /**
     * The adapter picks each row's binder by the item's class. The binders are only registered in
     * initViews.
     */
    private val adapter = MultiTypeAdapter(notificationList)

    /**
     * Passes the referenced id to the presenter when a payment-status service notification is
     * tapped. A failure is logged, not rethrown.
     */
    private fun notifyPaymentUpdated(refId: String) {
        try {
            presenter?.onPaymentStatusUpdate(refId)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Asks the presenter to open an order. The view side, which picks a screen by sales source, is
     * onOrderOpened.
     */
    private fun openOrderDetail(orderId: String, orderSourceType: SalesSource) {
        try {
            presenter?.onOrderOpened(orderId, orderSourceType)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun openNotificationDetail(
        id: String?,
        title: String?,
        detailUri: String?,
        isForceRead: Boolean
    ) {
        try {
            // The extra keys are plain strings, so they must match the keys NotificationDetail
            // looks up. A null id, title or uri is stored as a null extra.
            val intent = Intent(context, NotificationDetail::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("TITLE", title)
            intent.putExtra("DETAILURI", detailUri)
            intent.putExtra("ISFORCEREAD", isForceRead)

            startActivity(intent)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun setNotificationVisible(isShow: Boolean) {
        try {
            // Toggles the dot inside the toolbar. If the fragment view, the toolbar or the dot is
            // missing, the null-checked calls do nothing.
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)
                ?.findViewById<View>(ViewIds.vDot)?.isVisible = isShow
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun openNotificationByType(notification: Notification) {
        try {
            val intent = Intent(context, MSNotificationDetailActivity::class.java)
            val bundle = Bundle()
            // Maps the notification's type value to the detail screen's type code. For example, a
            // type equal to OrderSourceType.ORDER_FROM_WEB.value is sent as
            // EnumMSNotification.ORDER_FROM_WEBSITE.value.
            when (notification.notificationType) {
                OrderSourceType.ORDER.value -> {
                    bundle.putInt("KEY_NOTIFICATION_TYPE", EnumMSNotification.ORDER.value)
                }

                OrderSourceType.ORDER_FROM_WEB.value -> {
                    bundle.putInt(
                        "KEY_NOTIFICATION_TYPE",
                        EnumMSNotification.ORDER_FROM_WEBSITE.value
                    )
                }

                OrderSourceType.ORDER_FROM_OCM.value -> {
                    bundle.putInt(
                        "KEY_NOTIFICATION_TYPE",
                        EnumMSNotification.ORDER_FROM_OCM.value
                    )
                }

                OrderSourceType.LIST_ORDER.value -> {
                    bundle.putInt("KEY_NOTIFICATION_TYPE", EnumMSNotification.LIST_ORDER.value)
                }

                OrderSourceType.LIST_ORDER_FROM_WEB.value -> {
                    bundle.putInt(
                        "KEY_NOTIFICATION_TYPE",
                        EnumMSNotification.LIST_ORDER_FROM_WEB.value
                    )
                }

                OrderSourceType.LIST_ORDER_FROM_OCM.value -> {
                    bundle.putInt(
                        "KEY_NOTIFICATION_TYPE",
                        EnumMSNotification.LIST_ORDER_FROM_OCM.value
                    )
                }

                else -> {
                    // Any unmapped type returns here, so no activity starts and no id extras are
                    // written.
                    return
                }
            }
            // For every mapped type, notificationID goes under KEY_ORDER_ID and refNo goes under
            // the order-number key.
            bundle.putString("KEY_ORDER_ID", notification.notificationID)
            bundle.putString(
                "KEY_NOTIFICATION_ORDER_NO",
                notification.refNo
            )
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun openSaInvoiceById(saInvoiceId: String) {
        try {
            // Opens the delivery invoice detail with only the id. openSaInvoice passes an already
            // loaded invoice object instead.
            navigator?.pushFragment(DeliveryInvoiceDetailFragment.newInstanceById(saInvoiceId))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createPresenter(): NotificationListPresenter {
        // Connects the presenter to this fragment as its view, and to a repository that reads both
        // local and online notifications.
        return NotificationPresenter(this, NotificationRepositoryImpl())
    }

    /**
     * Scroll rv về trên cùng
     */
    fun scrollToTop() {
        try {
            // Reloads the first page, with both flags false, before scrolling. The top then shows
            // fresh rows once updateList runs.
            presenter?.getNotifications()

            view?.findViewById<SwipeMenuRecyclerView?>(ViewIds.rcvNotification)?.smoothScrollToPosition(0)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoading() {
        try {
            // requireView throws when the fragment has no view. The catch turns that into a logged
            // no-op.
            requireView().findViewById<View>(ViewIds.vLoading).visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun openSaInvoice(saInvoice: SAInvoice) {
        try {
            navigator?.pushFragment(DeliveryInvoiceDetailFragment.newInstance(saInvoice))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun refreshList() {
        try {
            // Posting moves the notify onto the RecyclerView's message queue, so it runs on the UI
            // thread. With no view, nothing is posted.
            view?.findViewById<SwipeMenuRecyclerView>(ViewIds.rcvNotification)?.post {
                try {
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun refreshItem(position: Int) {
        try {
            view?.findViewById<SwipeMenuRecyclerView>(ViewIds.rcvNotification)?.post {
                try {
                    // The position must be valid for notificationList as it stands when the posted
                    // block runs, not when refreshItem was called.
                    adapter.notifyItemChanged(position)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun updateList(items: ItemList) {
        //load list notification
        try {
            view?.findViewById<SwipeMenuRecyclerView>(ViewIds.rcvNotification)?.post {
                try {
                    // clear list trước khi add new list
                    notificationList.clear()
                    // Clearing, adding and notifying all run in one posted block. The adapter
                    // therefore never draws the emptied list without a matching refresh.
                    notificationList.addAll(items)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun openShopNotificationDetail(id: String?, title: String?) {
        try {
            val intent = Intent(context, MShopNotificationDetailActivity::class.java)
            // Only ID and TITLE are passed here, unlike openNotificationDetail, which also sends a
            // uri and a force-read flag.
            intent.putExtra("ID", id)
            intent.putExtra("TITLE", title)

            startActivity(intent)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun markServiceNotificationRead(notification: NotificationFromService) {
        // Finds the item by equality, so the argument only has to equal the listed object. If no
        // item matches, nothing changes.
        val index = notificationList.indexOf(notification)
        if (index < 0) return
        // The cast skips an equal item of another class. Otherwise only the read flag is set and
        // that one row is redrawn. Nothing here is posted, so callers must be on the UI thread.
        val item = notificationList[index] as? NotificationFromService
        item?.isRead = true
        adapter.notifyItemChanged(index)
    }

    override fun hideLoading() {
        try {
            // The hide runs 500 ms after the request, so a fast load still shows the indicator
            // briefly. The view is looked up again after the delay because it may be gone by then.
            view?.findViewById<View>(ViewIds.vLoading)?.postDelayed({
                try {
                    view?.findViewById<View>(ViewIds.vLoading)?.isVisible = false
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }, 500L)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        try {
            // The left icon calls onAction on the host activity only if that activity implements
            // SlideMenuActionListener. Otherwise the tap does nothing.
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
                (activity as? SlideMenuActionListener)?.onAction()
            }
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setRightIconClickListener {
                // A single right-icon tap calls both presenter handlers, in this order.
                presenter?.onMarkAllReadClick()
                presenter?.onOpenSettingsClick()
            }
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srfNotification)
                .setColorSchemeResources(R.color.colorPrimary)

            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srfNotification)
                .setOnRefreshListener {
                    try {
                        // The swipe spinner is cleared at once rather than after the reload
                        // finishes.
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srfNotification).isRefreshing =
                            false
                        // Reloads with isRefresh true and restarts background sync. Sync needs the
                        // host activity, so when the fragment is detached only the reload runs.
                        presenter?.getNotifications(isRefresh = true)
                        activity?.let {
                            NotificationSync.instance.startNotificationSync(it)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }

            // Taps on local notifications go entirely to the presenter, together with the row
            // position.
            val notification: (Notification, Int) -> Unit = { notification, position ->
                presenter?.onNotificationClick(notification, position)
            }
            adapter.register(Notification::class.java, NotificationAdapter(notification))

            // Service taps call the presenter first. The JSON data string is then parsed to choose
            // an extra action by notification type.
            val notiFromService: (NotificationFromService, Int) -> Unit =
                { notificationFromService, position ->
                    presenter?.onServiceNotificationClick(notificationFromService, position)
                    val notificationFromServiceData =
                        GsonHelper.instance.getGson().fromJson(
                            notificationFromService.data,
                            NotificationFromServiceData::class.java
                        )
                    if (notificationFromServiceData != null) {
                        // If parsing gives null, only the presenter call above happens. Types not
                        // listed below also do nothing more.
                        when (OrderSourceType.fromValue(notificationFromService.notificationType)) {
                            // Process and reject notifications always open as mobile orders. New
                            // orders take their source from orderSourceInfo instead.
                            OrderSourceType.PROCESS_ORDER,
                            OrderSourceType.REJECT_ORDER -> {
                                notificationFromServiceData.refID?.let {
                                    openOrderDetail(it, SalesSource.MOBILE)
                                }
                            }
                            OrderSourceType.UPDATE_PAYMENT_STATUS -> {
                                notificationFromServiceData.refID?.let {
                                    notifyPaymentUpdated(it)
                                }
                            }
                            OrderSourceType.NEW_ORDER -> {
                                notificationFromServiceData.refID?.let {
                                    openOrderDetail(
                                        it,
                                        SalesSource.fromValue(
                                            notificationFromServiceData.orderSourceInfo
                                        )
                                    )
                                }
                            }
                            else -> {
                                //KHÔNG làm gì
                            }
                        }
                    }
                }
            adapter.register(
                NotificationFromService::class.java,
                NotificationFromServiceAdapter(notiFromService)
            )

            // Loading and empty-state rows are their own item classes. Showing them means putting
            // those objects into the list passed to updateList.
            adapter.register(LoadingAdapter::class.java, LoadingAdapter())

            adapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter {
                getString(R.string.list_notification_msg_empty_state)
            })

            val linearLayoutManager = LinearLayoutManager(activity)

            requireView().findViewById<SwipeMenuRecyclerView>(ViewIds.rcvNotification).apply {
                layoutManager = linearLayoutManager
                setHasFixedSize(true)
                adapter = this@NotificationListFragment.adapter
            }

            requireView().findViewById<SwipeMenuRecyclerView>(ViewIds.rcvNotification)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                        super.onScrolled(recyclerView, dx, dy)

                        val temp = linearLayoutManager.run {
                            Pair(itemCount, findLastVisibleItemPosition())
                        }
                        // For example, with 20 items and last visible position 15, the check 20 <=
                        // 20 triggers load-more, while position 14 does not. Requiring a position
                        // above 0 skips the load when no row, or only the first, is visible. Every
                        // scroll event inside this window calls again, so getNotifications may be
                        // called many times in a row.
                        if (temp.first <= temp.second + 5 && temp.second > 0) {
                            presenter?.getNotifications(true, isRefresh = false)
                        }
                    }
                })

            // The first page and background sync start only after the adapter and listeners are in
            // place.
            presenter?.getNotifications()
            activity?.let {
                NotificationSync.instance.startNotificationSync(it)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onOrderOpened(orderId: String, orderSourceType: SalesSource) {
        try {
            // OrderDetailFragment and OrderPresenterDetailFragment name the same imported class,
            // so website, OCM and mobile orders push the same fragment type. Any other source
            // opens nothing.
            when (orderSourceType) {
                SalesSource.WEBSITE, SalesSource.OCM -> {
                    navigator?.pushFragment(OrderDetailFragment.newInstance(orderId, null))
                }
                SalesSource.MOBILE -> {
                    navigator?.pushFragment(OrderPresenterDetailFragment.newInstance(orderId, null))
                }
                else -> {
                    //nothing
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_list_notification
    }

    override fun initListeners() {
    }

    override fun isBackAllowed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
