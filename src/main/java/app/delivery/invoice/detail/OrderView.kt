/*
 * Declares the presenter contract for one order: it exposes the loaded order, invoice, details,
 * customer and mapping, and handles show, cancel, accept, refresh and error actions.
 */
package app.delivery.invoice.detail

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper

/**
 * cancelOrder takes an optional reason and option, both null by default, and onClickAcceptOrder
 * defaults to an empty validation error list.
 */
interface OrderView : Presenter {
    val order: SAOrder?
    val invoice: SAInvoice?
    val orderDetails: List<SAOrderDetailWrapper>?
    val customer: Customer?
    val ecomMapping: EcomMapping?
    fun showOrder(order: SAOrder?)
    /**
     * Xử lý hủy đơn hàng.
     */
    fun cancelOrder(reason: String? = null, option: Int? = null)

    /**
     * Xử lý Nhận đơn hàng.
     */
    fun onClickAcceptOrder(
        orders: List<InvoiceValidator.ValidationError> = emptyList(),
    )

    fun refreshOrders()

    fun showError(errorMessage: String)
}
