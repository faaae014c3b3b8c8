/*
 * Flattens the vendor list into rows in input order. Each vendor gives a name row followed by its
 * services whose partnerID equals the vendor's ocmPartnerID.
 */
package vendor.selected

import app.base.mvp.BaseCoroutinePresenter
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

class SelectedServicePresenterImpl(
    view: SelectedServiceView,
    private var selectedServiceMarker: SelectedServiceMarker
) : BaseCoroutinePresenter<SelectedServiceView>(view), SelectedServicePresenter {
    override fun loadVendors(list: ArrayList<Vendor>) {
        val items = arrayListOf<VendorListItem>()
        list.forEach { vendor ->
            val vendorName = vendor.vendorName ?: ""
            // A null vendor name still produces a header row, with empty text.
            items.add(VendorListItem.VendorNameItem(vendorName))
            val services = vendor.listServiceConnected
            services?.forEach { s ->
                if (s.partnerID == vendor.ocmPartnerID) {
                    items.add(VendorListItem.ServiceRowItem(s, vendor))
                }
            }
            // This checks the raw list, not the filtered one. For example, a vendor whose two
            // services both mismatch gets a name row but neither service rows nor an empty row.
            if (services == null || services.isEmpty()) {
                items.add(VendorListItem.EmptyServiceItem)
            }
        }
        getView()?.showItems(items)
    }
}
