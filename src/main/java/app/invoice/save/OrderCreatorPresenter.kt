/*
 * Order data source. createOrder sends the order and its detail lines through the API service, and
 * getMemberLevels reads member levels from the local customer store, keeping only the active ones.
 */
package app.invoice.save

import h.a.a.a.invoice.InvoiceNetworkSource
import app.database.dl.CustomerDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.request.CreateOrderParam
import vn.com.cyretro.mshopsalephone.entities.response.CreateOrderResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class OrderCreatorPresenter : InvoiceNetworkSource(), OrderContractView {
    override suspend fun createOrder(
        saOrder: SAOrder,
        listOrderDetail: List<SAOrderDetail>
    ): CreateOrderResponse? {
        try {
            val apiService = ApiServiceImpl.getApi()
            val payload = CreateOrderParam(saOrder, listOrderDetail)
            return apiService.createOrder(payload)
        } catch (e: Exception) {
            // Any exception, whether from building the request or from the call, is logged and
            // turns into a null result, so null means the order was not created.
            ExceptionLogger.logException(e)
        }
        return null
    }

    override fun getMemberLevels(): ArrayList<MemberLevel> {
        val list = arrayListOf<MemberLevel>()
        val items = CustomerDL().getAllMemberLevels()
        // only levels that are still active
        items.forEach {
            // Only levels whose inactive equals false are kept, so three levels with one inactive
            // give two.
            if (it.inactive == false) {
                list.add(it)
            }
        }
        // An empty filter result returns a new empty list; otherwise the filtered list itself is
        // returned.
        return when (list.size <= 0) {
            true -> arrayListOf()
            else -> list
        }
    }
}
