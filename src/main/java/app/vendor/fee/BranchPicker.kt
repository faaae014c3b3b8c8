package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup
import vn.com.cyretro.mshopsalephone.entities.model.Branch

/**
 * Picker de **sucursal de la propia tienda**.
 *
 * ### [getLabel]
 * Delega en `formatBranch` del delegate del fragment.
 *
 * ### [isSelected]
 * Compara `item.branchID` contra `presenter.deliveryController.selectedBranch.branchID`.
 *
 * ### [onItemClick]
 * Llama a `presenter.showBranch(item)` y cierra el popup.
 */
internal class BranchPicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    branchList: List<Branch?>?,
    addressItem: View?
) : SpinnerAdapter.ItemCallback<Branch> {

    override fun getLabel(item: Branch): String {
        return fragment.deliveryDelegate.formatBranch(item)
    }

    override fun isSelected(item: Branch): Boolean {
        val presenter = fragment.getPresenter()
        // Matched by branchID against the controller's selected branch. An item with a null ID
        // counts as selected while no branch is chosen, because both sides are null.
        return item.branchID == presenter?.getDeliveryController()?.selectedBranch?.branchID
    }

    override fun onItemClick(item: Branch) {
        val presenter = fragment.getPresenter()
        // With no presenter the choice is dropped, but the popup still closes.
        presenter?.showBranch(item)
        popup.dismiss()
    }
}
