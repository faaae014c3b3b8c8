/*
 * Asks the presenter's listener for one page of orders, 20 per page at presenter.pageIndex,
 * filtered by label, channel and the presenter's filter.
 */
package app.ocm.sync

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

internal class FetchOrdersLambda(
    private val presenter: OrderSyncPresenter,
    private val label: String,
) {
    suspend operator fun invoke(): MutableList<SAOrder> {
        // If there is no listener, or it returns null, the result is an empty mutable list rather
        // than null.
        return presenter.listener?.loadOrders(
            label,
            presenter.channelType.channelID,
            20,
            presenter.pageIndex,
            presenter.filter,
        ).orEmpty().toMutableList()
    }
}
