/*
 * Pushes the mobile and website order totals, each converted to Int, to the shared notification
 * sync as order counts.
 */
package vn.com.cyretro.mshopsalephone.view.main

import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

fun MainPresenterImpl.updateBadgeCountCoroutine() {
    NotificationSync.instance.updateOrderCounts(
        interactor.getTotalQuantity(SalesSource.MOBILE).toInt(),
        interactor.getTotalQuantity(SalesSource.WEBSITE).toInt()
    )
}
