/*
 * Drives a notification list screen: it loads stored notifications together with pages of online
 * notifications, merges them by date into one list for the view, and handles taps and
 * read-marking. getNotifications either resets paging or continues it, then starts loadPage on the
 * IO dispatcher after cancelling any earlier load. loadPage filters, de-duplicates and sorts each
 * online page, merges it through mergeNotifications and hands the shared items list to the view on
 * the main thread. Taps are routed by notification type to view navigation, with read state sent
 * through NotificationSync for local items and through the repository for online ones.
 */
package vn.com.cyretro.mshopsalephone.view.notification.list

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.ismaclibrary.ISMAC
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromServiceData
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.request.GetNotificationsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.ReadNotificationParam
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync
import java.util.Date

class NotificationPresenter : BaseCoroutinePresenter<NotificationListView>, NotificationListPresenter {

    /**
     * The load in progress, if any. It is cancelled before each new load so that a superseded page
     * is never appended to the shared lists.
     */
    private var loadJob: Job? = null

    /**
     * dataSource is lateinit, so it must be assigned here before any load runs. Otherwise the
     * first repository call throws.
     */
    constructor(view: NotificationListView, repository: NotificationRepository) : super(view) {
        dataSource = repository
    }

    /**
     * 1-based page sent to the online query. It is reset to 1 on a fresh load and advanced after
     * each fetched page.
     */
    private var pageIndex: Int = 1
    /**
     * False once a page returns fewer than 20 raw results. Further load-more calls then return at
     * once.
     */
    private var hasMore: Boolean = true
    /**
     * The adapter list handed to the view. It mixes Notification, NotificationFromService, a
     * trailing LoadingAdapter row, and an EmptyDataBinderObject row when nothing is shown.
     */
    private val items: ItemList = ItemList()
    /**
     * Local notifications only. onMarkAllReadClick reads from this list, so online items are not
     * covered by it.
     */
    private var notifications: ArrayList<Notification> = ArrayList()
    /**
     * Online notifications keyed by notificationDataId. It drops repeats across pages and is the
     * source for onOpenSettingsClick.
     */
    private var onlineNotifications: HashMap<String?, NotificationFromService> = HashMap()
    private var isRefreshing: Boolean = false
    lateinit var dataSource: NotificationRepository
        private set

    override fun getNotifications(loadMore: Boolean, silent: Boolean) {
        try {
            // Load-more is a no-op after the last page. A fresh load always proceeds and restores
            // hasMore.
            if (loadMore && !hasMore) return
            // A fresh load clears all three collections and restarts at page 1 before the job
            // starts. The silent flag only suppresses the loading indicator.
            if (!loadMore) {
                if (!silent) view?.showLoading()
                notifications.clear()
                onlineNotifications.clear()
                items.clear()
                pageIndex = 1
                hasMore = true
            }
            loadJob?.cancel()
            loadJob = launch(Dispatchers.IO) {
                loadPage(loadMore)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private suspend fun loadPage(isLoadMore: Boolean) {
        try {
            // Drops the previous page's LoadingAdapter row so that, after appending, the row stays
            // last.
            if (items.size > 0 && items[items.size - 1] is LoadingAdapter) {
                items.removeAt(items.size - 1)
            }
            val list = ArrayList<Notification>()
            // Local notifications are read only for the first page. On load-more, list stays empty
            // and the merge simply appends the online page.
            if (!isLoadMore) {
                val locals = dataSource.getLocalNotifications()
                // Cancelling loadJob does not stop an in-flight repository call. This check keeps
                // a superseded load from writing into lists that a newer call has already reset.
                if (!kotlin.coroutines.coroutineContext.isActive) return
                notifications.addAll(locals)
                list.addAll(locals)
                NotificationSync.refreshUnreadCount()
            }
            val onlinesService = ArrayList<NotificationFromService>()
            val responses = dataSource.getNotificationsOnline(GetNotificationsOnlineParam(pageIndex))
            if (!kotlin.coroutines.coroutineContext.isActive) return
            val branchId = SessionCache.getBranchId()
            for (noti in responses) {
                val gson = GsonHelper.getGson()
                val dataDetail = gson.fromJson(noti.data, NotificationFromServiceData::class.java)
                // Keeps only notifications whose embedded data names the session branch, compared
                // ignoring case. Types that map to UNKNOWN are skipped too.
                if (!dataDetail.branchID.equals(branchId, ignoreCase = true)) continue
                if (OrderSourceType.fromValue(noti.notificationType) == OrderSourceType.UNKNOWN) continue
                // The first copy of a notificationDataId wins. Later duplicates, even on other
                // pages, are not added.
                if (!onlineNotifications.containsKey(noti.notificationDataId)) {
                    onlineNotifications[noti.notificationDataId] = noti
                    onlinesService.add(noti)
                }
            }
            // Counts raw responses before filtering. For example, 20 returned with 5 kept still
            // gives hasMore true and another page, while 19 returned ends paging.
            hasMore = responses.size >= 20
            // Sorts newest first, and a null modifiedDate sorts last. The order holds within this
            // page only.
            onlinesService.sortWith { x, y -> compareValues(y.modifiedDate, x.modifiedDate) }
            pageIndex++
            val merged = mergeNotifications(list, onlinesService)
            items.addAll(merged)
            if (hasMore) items.add(LoadingAdapter())
            // An empty state is added only when nothing was merged and paging has ended, since a
            // LoadingAdapter row would otherwise make items non-empty.
            if (items.isEmpty()) items.add(EmptyDataBinderObject())
            withContext(Dispatchers.Main) {
                try {
                    view?.hideLoading()
                    view?.updateList(items)
                    isRefreshing = false
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            // On failure the list is not updated, but the loading indicator is still hidden so the
            // screen does not stay busy.
            ExceptionLogger.logException(e)
            withContext(Dispatchers.Main) {
                try {
                    view?.hideLoading()
                    isRefreshing = false
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }

    override fun onNotificationClick(notification: Notification, position: Int) {
        // A null id becomes empty, which fails the isNotEmpty checks in the ISMAC and MSHOP
        // branches.
        val notificationId = notification.notificationID.orEmpty()
        val title = notification.title
        val url = notification.detailUri
        val isFullScreen = notification.isForceRead
        // Every handled type marks an unread item read in the row and through NotificationSync
        // before navigating. Unmatched types do nothing.
        when (OrderSourceType.fromValue(notification.notificationType)) {
            OrderSourceType.ORDER_DELIVERY -> {
                if (notification.isRead != true) {
                    notification.isRead = true
                    view?.refreshItem(position)
                    NotificationSync.markNotificationRead(notification)
                }
                view?.openSaInvoiceById(notificationId)
            }
            OrderSourceType.ORDER,
            OrderSourceType.ORDER_FROM_WEB,
            OrderSourceType.ORDER_FROM_OCM,
            OrderSourceType.LIST_ORDER,
            OrderSourceType.LIST_ORDER_FROM_WEB,
            OrderSourceType.LIST_ORDER_FROM_OCM -> {
                if (notification.isRead != true) {
                    notification.isRead = true
                    view?.refreshItem(position)
                    NotificationSync.markNotificationRead(notification)
                }
                view?.openNotificationByType(notification)
            }
            OrderSourceType.ISMAC -> {
                // Unlike the other branches, this one refreshes the row and syncs the read state
                // without setting isRead on the object here.
                if (notification.isRead != true) {
                    view?.refreshItem(position)
                    NotificationSync.markNotificationRead(notification)
                }
                val content = notification.contentDetail ?: ""
                // Blank content is passed on as an empty string. Otherwise the stored
                // contentDetail is passed unchanged.
                if (content.isBlank()) {
                    ISMAC.SetContentDetail(MyApplication.instance, "")
                } else {
                    ISMAC.SetContentDetail(MyApplication.instance, notification.contentDetail)
                }
                // The detail screen needs id, title and url. If any is missing, an error toast is
                // shown instead.
                if (notificationId.isNotEmpty() && title != null && url != null) {
                    view?.openNotificationDetail(notificationId, title, url, isFullScreen)
                } else {
                    view?.showToast(ResourceUtils.getString2(R.string.common_msg_error), MessageType.ERROR)
                }
            }
            OrderSourceType.MSHOP -> {
                if (notification.isRead != true) {
                    notification.isRead = true
                    view?.refreshItem(position)
                    NotificationSync.markNotificationRead(notification)
                }
                val content = notification.contentDetail ?: ""
                if (content.isBlank()) {
                    ISMAC.SetContentDetail(MyApplication.instance, "")
                } else {
                    ISMAC.SetContentDetail(MyApplication.instance, notification.contentDetail)
                }
                // Same flow as ISMAC, but no url is required to open the shop detail.
                if (notificationId.isNotEmpty() && title != null) {
                    view?.openShopNotificationDetail(notificationId, title)
                } else {
                    view?.showToast(ResourceUtils.getString2(R.string.common_msg_error), MessageType.ERROR)
                }
            }
            else -> {
            }
        }
    }

    override fun onOrderOpened(orderId: String, successId: SalesSource) {
        try {
            launch(Dispatchers.IO) {
                try {
                    val order = OrderDal.getOrderById(orderId)
                    if (order != null) {
                        // The view is read once so that the null check and the main-thread call
                        // use the same reference. Nothing reaches the view when no order is found.
                        val currentView = view
                        if (currentView != null) {
                            withContext(Dispatchers.Main) {
                                try {
                                    currentView.onOrderOpened(StringUtils.nullToEmpty(order.orderID), successId)
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onPaymentStatusUpdate(orderId: String) {
        try {
            launch(Dispatchers.IO) {
                try {
                    // Looks up the delivery invoice by the order's reference id. The view opens it
                    // only when a record exists.
                    val order = SAInvoiceDao.getInstance().getDeliveryByRefId(orderId)
                    if (order != null) {
                        val currentView = view
                        if (currentView != null) {
                            withContext(Dispatchers.Main) {
                                try {
                                    currentView.openSaInvoice(order)
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onMarkAllReadClick() {
        try {
            // Only stored notifications that are not already read are sent. A null isRead counts
            // as unread.
            val notiInput = notifications.filter { x -> x.isRead != true }
            NotificationSync.markNotificationsRead(notiInput)
            view?.refreshList()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onOpenSettingsClick() {
        // Passes each online notification through onServiceNotificationClick, so all unread online
        // items get marked read. Positions follow the map's value order.
        val list = onlineNotifications.values.toList()
        for (index in list.indices) {
            onServiceNotificationClick(list[index], index)
        }
    }

    override fun onServiceNotificationClick(notification: NotificationFromService, position: Int) {
        launch(Dispatchers.IO) {
            // Already-read items are skipped, so no view update or repository call is made for
            // them.
            if (notification.isRead) return@launch
            val currentView = view
            if (currentView != null) {
                withContext(Dispatchers.Main) {
                    try {
                        currentView.markServiceNotificationRead(notification)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
            // The view is updated before the repository call, so the row shows as read even if the
            // call later fails.
            val param = ReadNotificationParam(notification.notificationDataId, SessionCache.getUserId())
            dataSource.markNotificationRead(param)
        }
    }

    // Merges local and online notifications, both ordered newest first, into one list.
    private fun mergeNotifications(
        notificationsLocal: List<Notification>,
        notificationsService: List<NotificationFromService>
    ): List<Any> {
        try {
            val merged = mutableListOf<Any>()
            var i = 0
            var j = 0
            while (i < notificationsLocal.size && j < notificationsService.size) {
                // A local item with no pushDate is compared as the current time. Ties go to the
                // online item. For example, locals dated 10 and 5 with online items dated 8 and 5
                // merge to L10, S8, S5, L5.
                if (compareValues(NumberFormatter.firstNonNull(
                        notificationsLocal[i].pushDate, Date()
                    ), notificationsService[j].modifiedDate) > 0
                ) {
                    merged.add(notificationsLocal[i++])
                } else {
                    merged.add(notificationsService[j++])
                }
            }
            // Whichever input is not exhausted is copied unchanged to the end.
            while (i < notificationsLocal.size) {
                merged.add(notificationsLocal[i++])
            }
            while (j < notificationsService.size) {
                merged.add(notificationsService[j++])
            }
            return merged
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return emptyList()
        }
    }
}
