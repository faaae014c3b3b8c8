/*
 * Checks offset paging in OrderDataFetcher. Twenty-five stored mobile orders must split into a
 * full first page and a short second page, with no order repeated or skipped.
 */
package app.order.list

import app.database.repository.SAOrderCache
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderBase
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.jobs.JobSupport

/** The cashier's consultant list pages through the stored orders 20 rows at a time. */
@RunWith(RobolectricTestRunner::class)
class OrderPagingTest {

    @Test
    fun pagesFollowOneAnother() = runBlocking {
        JobSupport.cashierSession()
        // Each order number is "PG" plus n padded to five digits (n = 7 gives "PG00007"), so all
        // of them match the "PG" passed to the fetcher. Each date is one minute after the
        // previous, so no two orders share a date.
        SAOrderCache.getInstance().saveAll((1..25).map { n ->
            SAOrderBase().apply {
                orderID = "pg$n"
                orderNo = "PG%05d".format(n)
                orderSourceType = SalesSource.MOBILE.value
                orderStatus = OrderStatus.WAITING.value
                orderDate = Date(1_700_000_000_000L + n * 60_000L)
            }
        })
        val fetcher = OrderDataFetcher()
        val first = fetcher.fetchOrders("PG", SalesSource.MOBILE, 20, 0, null, null, OrderStatus2.ALL).first
        // The second call starts at the first page's size, 20, so only 5 can remain.
        val second = fetcher.fetchOrders("PG", SalesSource.MOBILE, 20, first.size, null, null, OrderStatus2.ALL).first

        assertEquals(20, first.size)
        assertEquals(5, second.size)
        // A set of 25 distinct IDs across both pages shows they neither overlap nor leave an order
        // out.
        assertEquals(25, (first + second).map { it.orderID }.toSet().size)
        JobSupport.endSession()
    }
}
