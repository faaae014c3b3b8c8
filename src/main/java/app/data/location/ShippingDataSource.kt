package app.data.location

import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.request.GetListProvinceLV4Param

/**
 * Results may contain null elements, so callers must filter them before use.
 */
interface ShippingDataSource {
    var partnerId: String?
    fun setVendor(vendor: Vendor?)
    fun setVendorInfo(vendorInfo: Vendor?)
    fun setWardCode(wardCode: String?)
    suspend fun loadBranchList(): List<Branch?>
    suspend fun loadDistricts(provinceCode: String?): List<ShopAddressGHN?>
    /**
     * districtId cannot be null. Callers pass 0 when no district is known.
     */
    suspend fun loadPostOffices(vendorCode: String?, wardCode: String?, districtId: Int): List<PostOffice?>
    /**
     * Both the list and its elements may be null.
     */
    suspend fun getListProvinceLV4(param: GetListProvinceLV4Param?): List<String?>?
    fun setProvinceCode(provinceCode: String?)
    fun setDistrictCode(districtCode: String?)
}
