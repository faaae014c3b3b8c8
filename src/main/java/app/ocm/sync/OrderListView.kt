package app.ocm.sync

import android.os.Bundle
import app.base.mvp.Presenter
import java.util.Date
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.entities.ListOrderFromOCMFilter
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.OrderChannel

interface OrderListView : Presenter {
    fun selectAll(isSelected: Boolean)
    fun reloadOrders()
    /**
     * These take either the order or only its id; errors default to an empty list.
     */
    fun acceptOrder(order: SAOrder, errors: List<InvoiceValidator.ValidationError> = emptyList())
    fun acceptOrderById(orderId:String,errors: List<InvoiceValidator.ValidationError> = emptyList())
    /**
     * note and cancelReason are optional and default to null.
     */
    fun cancelOrder(order: SAOrder, note: String? = null,cancelReason: Int?=null)
    val orders: List<SAOrderWrapper>
    val arguments: Bundle
    val isLoading: Boolean
    fun filterOrders(fromDate:Date?,toDate:Date?,orderTransId:ArrayList<String>)
    var orderType: OrderChannel
    val filter: ListOrderFromOCMFilter
    fun loadOrders(keyword: String?, showProgress: Boolean, isLoadMore: Boolean)
    fun showMessage(mess:String)
    /**
     * Starts cancelling the stored order with this id: the channel's failure reasons, then the
     * reject dialog whose choice goes to [cancelOrder].
     */
    fun rejectOrder(orderId: String)
    /**
     * Goes on with an order once its pickup type has been chosen.
     */
    fun processOrder(order: SAOrder)
}
