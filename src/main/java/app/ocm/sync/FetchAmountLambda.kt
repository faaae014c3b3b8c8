/*
 * Reads the order totals from OrderDal for one label, using the presenter's channel, its date
 * range and its status filter. The call blocks, so LoadOrdersLambda runs it on the IO dispatcher.
 */
package app.ocm.sync

import app.database.dl.OrderDal
import vn.com.cyretro.mshopsalephone.entities.other.GetOrderAmount

internal class FetchAmountLambda(
    private val presenter: OrderSyncPresenter,
    private val label: String,
) {
    operator fun invoke(): GetOrderAmount {
        val filter = presenter.filter
        return OrderDal.getTotalOcmOrderInfo(
            label,
            presenter.channelType.channelID,
            filter.fromDateToDate.fromDate,
            filter.fromDateToDate.toDate,
            filter.status,
        )
    }
}
