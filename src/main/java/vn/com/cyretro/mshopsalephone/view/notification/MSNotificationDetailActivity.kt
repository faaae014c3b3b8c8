package vn.com.cyretro.mshopsalephone.view.notification

import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.BaseNavigationActivity
import app.enummap.itemmapping.OrderFromWebsiteFragment
import app.ocm.channel.OcmOrderTypeFragment
import app.order.detail.presenter.OrderDetailFragment
import app.order.list.OrderListFragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.EnumMSNotification

/**
 * Opens what an order notification of the notification list refers to. KEY_NOTIFICATION_TYPE
 * holds an [EnumMSNotification] value: a single order opens its detail (KEY_ORDER_ID,
 * KEY_NOTIFICATION_ORDER_NO), a list notification the order list of its source. Any other type
 * closes the screen.
 */
class MSNotificationDetailActivity : BaseNavigationActivity<Presenter>() {

    override fun getLayoutResId(): Int = R.layout.activity_notification_detail

    override fun createPresenter(): Presenter = EmptyPresenters.create()

    override fun getContainerId(): Int = R.id.frContent

    override fun initViews() {
    }

    override fun initData() {
        try {
            val orderId = intent.getStringExtra("KEY_ORDER_ID")
            val orderNo = intent.getStringExtra("KEY_NOTIFICATION_ORDER_NO")
            when (EnumMSNotification.getMSNotificationType(intent.getIntExtra("KEY_NOTIFICATION_TYPE", -1))) {
                EnumMSNotification.ORDER,
                EnumMSNotification.ORDER_FROM_WEBSITE,
                EnumMSNotification.ORDER_FROM_OCM -> pushFragment(OrderDetailFragment.newInstance(orderId, orderNo))
                EnumMSNotification.LIST_ORDER -> pushFragment(OrderListFragment())
                EnumMSNotification.LIST_ORDER_FROM_WEB -> pushFragment(OrderFromWebsiteFragment())
                EnumMSNotification.LIST_ORDER_FROM_OCM -> pushFragment(OcmOrderTypeFragment())
                else -> finish()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
