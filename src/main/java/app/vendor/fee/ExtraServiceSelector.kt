package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

/**
 * Adaptación de [SpinnerAdapter.ItemCallback] para [ServiceExtend.ExtraService].
 *
 *  - [getLabel] muestra el nombre del servicio.
 *  - [isSelected] compara por nombre, sin distinguir mayúsculas, contra el texto de `extraServicesItem`.
 *  - [onItemClick] pasa el servicio elegido al presenter y cierra el popup.
 */
internal class ExtraServiceSelector(
    private val popup: ListPopup,
    items: List<ServiceExtend.ExtraService>?,
    private val fragment: ShipInfoFragment,
    view: View?
) : SpinnerAdapter.ItemCallback<ServiceExtend.ExtraService> {
    override fun getLabel(item: ServiceExtend.ExtraService): String {
        return item.name.toString()
    }

    override fun isSelected(item: ServiceExtend.ExtraService): Boolean {
        // Matched by displayed name text, case-insensitive, so services whose names differ only in
        // case all show as selected.
        return item.name.equals(fragment.extraServicesItem.hint, ignoreCase = true)
    }

    override fun onItemClick(item: ServiceExtend.ExtraService) {
        // The presenter gets a one-element list holding only the chosen service, and the popup
        // closes after that call.
        fragment.getPresenter()?.showExtraServices(listOf(item))
        popup.dismiss()
    }
}
