package app.delivery.receiver

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import java.util.ArrayList

/**
 * View side of the receiver form; the screen drives it through these callbacks.
 */
interface SaleActions : MvpView {
    fun goLocationPicker(locationMergeCode: String, cityCode: String)
    fun getCustomer(customer: Customer, customerCode: String, customerName: String)
    fun getCode(codes: ArrayList<String>)
    fun showErrorMessage(content: String)
    fun setFieldStyle(value: RecipientField)
    /**
     * Other costs arrive as display text plus the numeric amount.
     */
    fun getOtherCosts(text: String, value: Double)
    fun setTotal(content: String)
}
