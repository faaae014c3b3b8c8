package app.vendor.choose

import app.database.dl.VendorDL
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.enums.CustomerType

/**
 * Nguồn vendor dùng cho ChooseVendorFragment.
 * Lấy danh sách từ [VendorDL] rồi lọc theo [CustomerType.PERSONAL].
 */
class PersonalVendorSource : VendorProvider {
    override fun getVendors(): List<Vendor> =
        VendorDL.getInstance().partnerVendors.filter { it.vendorType == CustomerType.PERSONAL.value }
}
