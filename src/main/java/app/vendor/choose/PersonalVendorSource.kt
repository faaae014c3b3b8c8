package app.vendor.choose

import app.database.dl.VendorDL
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

/**
 * Nguồn vendor dùng cho ChooseVendorFragment.
 * Lấy danh sách shipper cá nhân (PERSONAL) đang hoạt động từ [VendorDL].
 */
class PersonalVendorSource : VendorProvider {
    override fun getVendors(): List<Vendor> =
        VendorDL.getInstance().personalVendors
}
