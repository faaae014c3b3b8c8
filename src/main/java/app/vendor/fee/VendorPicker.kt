package app.vendor.fee

import android.view.View
import app.checkout.delivery.ui.ShipPartnerAdapter.ShipPartnerListener
import app.customer.info.ListPopup
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

/**
 * Listener de selección de **partner de envío**.
 *
 * [isSelected] compara `vendorID` con la organización del invoice. Al elegir, delega en
 * [ShipInfoPresenter.showVendor] y cierra el popup.
 */

internal class VendorPicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    anchor: View
) : ShipPartnerListener {

    override fun isSelected(item: Vendor): Boolean {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        // Matched by the vendorID of the invoice's vendor organization. With no invoice or
        // organization, a vendor with a null vendorID counts as selected.
        return item.vendorID == presenter?.getInvoice()?.vendorOrganization?.vendorID
    }

    override fun onVendorClick(item: Vendor) {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        // The popup closes whether or not a presenter takes the vendor.
        presenter?.showVendor(item)
        popup.dismiss()
    }
}
