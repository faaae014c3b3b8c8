package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

/**
 * Picker para los servicios **conectados** del partner; cada item tiene un `serviceName`
 * y un `serviceID`.
 *
 * ### [isSelected]
 * Compara `item.serviceID` contra `invoice.serviceID`. Al seleccionar, invoca
 * [ShipInfoFragment.handleSelectServiceConnected] con `true` y cierra el popup.
 */
internal class ConnectedServicePicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    view: View?,
    itemList: List<VendorConnectedService>?
) : SpinnerAdapter.ItemCallback<VendorConnectedService> {

    override fun getLabel(item: VendorConnectedService): String {
        // A null service name shows as an empty label.
        return item.serviceName ?: ""
    }

    override fun isSelected(item: VendorConnectedService): Boolean {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        // Matched by serviceID, not by name. If the item's ID is null and there is no presenter or
        // invoice, both sides are null and the item counts as selected.
        return item.serviceID == presenter?.getInvoice()?.serviceID
    }

    override fun onItemClick(item: VendorConnectedService) {
        fragment.handleSelectServiceConnected(item, true)
        popup.dismiss()
    }
}
