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
    fun showLoading(isLoading: Boolean)
    fun reloadOrders()
    /**
     * Overloads take either the order or only its id; errors default to an empty list.
     */
    fun onClickAcceptOrder(order: SAOrder, errors: List<InvoiceValidator.ValidationError> = emptyList())
    fun onClickAcceptOrder(orderId:String,errors: List<InvoiceValidator.ValidationError> = emptyList())
    /**
     * note and rejectCode are optional and default to null.
     */
    fun cancelOrder(order: SAOrder, note: String? = null,rejectCode: Int?=null)
    fun getOrders(): List<SAOrderWrapper>
    fun getArguments(): Bundle
    fun isLoading(): Boolean
    fun filterOrders(fromDate:Date,toDate:Date,orderTransId:ArrayList<String>)
    fun setOrderType(status: OrderChannel)
    fun getFilter():ListOrderFromOCMFilter
    fun getOrderType():OrderChannel
    fun showConfirmDialog(message: String,isCancel:Boolean,isReturn:Boolean)
    fun showMessage(mess:String)
}
