/*
 * Drives a popup list of PostOffice entries. Each row is labelled by its address, and the row
 * whose locationId matches the delivery controller's post office is marked. A click passes the
 * office to the presenter and then closes the popup.
 */
package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice

/**
 * Picker de **punto de correos**.
 *
 * @param list lista de oficinas postales disponibles
 */
internal class PostOfficePicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    list: List<PostOffice?>?,
    address: View?
) : SpinnerAdapter.ItemCallback<PostOffice> {

    override fun getLabel(item: PostOffice): String {
        return item.address ?: ""
    }

    override fun isSelected(item: PostOffice): Boolean {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        // If there is no presenter or no chosen office, an item matches only when its own
        // locationId is null.
        return item.locationId == presenter?.getDeliveryController()?.postOffice?.locationId
    }

    override fun onItemClick(item: PostOffice) {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        presenter?.showPostOffice(item)
        popup.dismiss()
    }
}
