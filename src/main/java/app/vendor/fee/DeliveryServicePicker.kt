package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup

/**
 * Picker para elegir el **servicio de entrega**.
 *
 * ### [onItemClick]
 * Llama a [ShipInfoFragment.showError] con el valor seleccionado y cierra el popup.
 *
 * ### [getLabel] / [isSelected]
 * Identidad del string. [isSelected] compara contra
 * `presenter.getInvoice()?.deliveryService`.
 */
internal class DeliveryServicePicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    view: View?,
    itemList: List<String>?
) : SpinnerAdapter.ItemCallback<String> {

    override fun getLabel(item: String): String {
        return item
    }

    override fun isSelected(item: String): Boolean {
        // Plain case-sensitive string equality. When the presenter, invoice or delivery service is
        // null, the item is compared with null, so no item shows as selected.
        return item == (fragment.getPresenter()
            ?.getInvoice()?.deliveryService)
    }

    override fun onItemClick(item: String) {
        fragment.showError(item)
        popup.dismiss()
    }
}
