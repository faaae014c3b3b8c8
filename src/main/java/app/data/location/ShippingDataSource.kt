package app.data.location

import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.request.GetListProvinceLV4Param

/**
 * Stored shipping choices and the lists loaded for the shipping form.
 */
interface ShippingDataSource {
    /** The stored partner (shop address) ID, or null when none is stored. */
    fun getPartnerId(): String?
    fun setPartnerId(value: String)
    fun setVendor(vendor: Vendor?)
    fun setVendorInfo(vendorInfo: Vendor?)
    fun setWardCode(wardCode: String)
    suspend fun loadBranchList(): List<Branch>
    suspend fun loadDistricts(provinceCode: String): List<ShopAddressGHN>
    /**
     * districtId cannot be null. Callers pass 0 when no district is known.
     */
    suspend fun loadPostOffices(vendorCode: String, wardCode: String, districtId: Int): List<PostOffice>
    suspend fun getListProvinceLV4(param: GetListProvinceLV4Param): List<String>
    fun setProvinceCode(provinceCode: String)
    fun setDistrictCode(districtCode: String)
}
