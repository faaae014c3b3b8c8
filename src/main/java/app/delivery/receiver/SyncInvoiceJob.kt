/*
 * Fills the delivery view's invoice with one customer's recipient, classification and address
 * fields, then refreshes the sale and delivery views. The loading indicator is shown on the main
 * dispatcher first. Fields are then copied and locations looked up on the caller's context. View
 * updates hop back to main. Failures are logged rather than thrown, and the indicator is hidden in
 * a finally block.
 */
package app.delivery.receiver

import app.util.ExceptionLogger
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

/**
 * Copies the picked [customer] into the invoice of the presenter's delivery view and refreshes the views,
 * with the loading indicator shown while the work runs.
 */
internal class SyncInvoiceJob(
    private val presenter: InvoicePresenter,
    private val customer: Customer
) {
    suspend fun sync() {
        // Returning here, before the try, means no loading indicator is shown or hidden when there
        // is no delivery view.
        val deliveryView = presenter.deliveryInfoView ?: return
        try {
            presenter.saleActions?.let { saleView ->
                withContext(Dispatchers.Main) {
                    try {
                        saleView.showLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
            val saInvoice = deliveryView.getSaInvoice()

            deliveryView.setCustomer(customer)
            saInvoice.recipientID = customer.customerID
            saInvoice.recipientTel = customer.tel
            saInvoice.recipientName = customer.customerName
            saInvoice.recipientNameNoAccent = customer.customerName?.let { StringUtils.toSearchKey(it) }
            saInvoice.customerCategoryID = customer.customerCategoryID
            saInvoice.memberLevelID = customer.memberLevelID
            saInvoice.birthday = customer.birthday
            saInvoice.toProvinceOrCityID = customer.addressProvince
            saInvoice.toDistrictID = customer.addressDistrict
            saInvoice.toWardOrCommuneID = customer.addressVillage
            saInvoice.toStreet = customer.address
            // Without merged locations, the customer's stored district and ward names are used.
            // Otherwise the names come from lookups keyed on the IDs copied just above, so this
            // block must stay after those assignments.
            if (!RolePermissions.usesMergedLocations()) {
                saInvoice.toDistrictName = customer.exportDistrict
                saInvoice.toWardOrCommuneName = customer.exportVillage
            } else {
                // Location names come from the location source lookups instead of the customer.
                val mergeLocation = presenter.getLocationSource().findLocationMerge(
                        StringUtils.nullToEmpty(saInvoice.toProvinceOrCityID),
                        StringUtils.nullToEmpty(saInvoice.toDistrictID)
                )
                val clientLocation = presenter.getLocationSource().findLocation(
                        StringUtils.nullToEmpty(saInvoice.toDistrictID),
                        StringUtils.nullToEmpty(saInvoice.toWardOrCommuneID)
                )
                presenter.applyLocationMerge(deliveryView, mergeLocation)
                presenter.applyLocation(deliveryView, clientLocation)
            }

            // Hop to main for view updates.
            withContext(Dispatchers.Main) {
                // This runs on main, and the form is cleared only after the data-change notice and
                // the refresh.
                presenter.saleActions?.showCustomerInfo(customer, presenter.address, presenter.customerCode)
                deliveryView.notifyDataChanged()
                deliveryView.refreshView()
                deliveryView.clearForm()
            }
        } catch (e: Exception) {
            // Ordinary exceptions from copying, lookups or view updates are logged here, so the
            // caller returns normally instead of failing.
            ExceptionLogger.logException(e)
        } finally {
            // saleActions is read again here rather than reused from the show step, and the hide
            // runs after both success and failure.
            presenter.saleActions?.let { saleView ->
                withContext(Dispatchers.Main) {
                    try {
                        saleView.hideLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }
    }
}
