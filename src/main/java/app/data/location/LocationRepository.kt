/*
 * Keeps shipping settings in the MISACache key-value store and loads branch, district, post office
 * and level-4 province lists through ApiServiceImpl. The setters write strings or objects under
 * fixed keys. The suspend loaders call the API and then either filter, sort and save branches
 * through BranchDL, or parse a JSON string with GsonHelper. A null JSON string, and for districts
 * and post offices an empty one, gives an empty list without parsing.
 */
package app.data.location

import com.github.salomonbrys.kotson.fromJson
import app.database.dl.BranchDL
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.request.GetListProvinceLV4Param
import vn.com.cyretro.mshopsalephone.entities.response.GetListProvinceLV4Data
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class LocationRepository : ShippingDataSource {
    override fun getPartnerId(): String? {
        return MISACache.getInstance().getString(AppConstants.shopAddressGhnIdKey)
    }

    override fun setPartnerId(value: String) {
        MISACache.getInstance().putString("PREFIX_RESET_DATABASECACHE_DELIVERY_SERVICE", value)
    }

    override fun setVendor(vendor: Vendor?) {
        MISACache.getInstance().putObject(
            "PREFIX_RESET_DATABASECACHE_SHIP_PARTNER_PERSONAL",
            vendor
        );
    }

    override fun setVendorInfo(vendor: Vendor?) {
        MISACache.getInstance().putObject(
            "PREFIX_RESET_DATABASECACHE_SHIP_PARTNER_ORGANIZATION",
            vendor
        );
    }

    override fun setWardCode(value: String) {
        MISACache.getInstance().putString(AppConstants.shopAddressGhnIdKey, value);
    }

    override fun setProvinceCode(value: String) {
        MISACache.getInstance().putString("PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_ID", value)
    }

    override suspend fun loadBranchList(): List<Branch> {
        // Get list branch not inactive
        val branchList = mutableListOf<Branch>()
        val response = ApiServiceImpl.getInstance().getAllBranch()
        // A null data list becomes empty, and only branches whose inactive equals false are kept.
        val validList = response.data.orEmpty().filter { it.inactive == false }
        branchList.addAll(validList)

        // Sort virtual branches first
        if(branchList.size > 1){
            // sortWith is stable, so branches keep their server order within each group. For
            // example, [A real, B virtual, C real] becomes [B, A, C].
            branchList.sortWith(BranchVirtualComparator())
        }

        // The list is saved after sorting, so the stored order matches the returned order.
        BranchDL.getInstance().saveBranches(branchList)

        return branchList
    }

    /**
     * Every element must be a Branch at runtime, because compare casts both arguments.
     */
    class BranchVirtualComparator<T> :
        Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // The flags are negated because false sorts before true. A virtual branch maps to
            // false and so comes first, and two branches of the same kind compare as 0.
            return compareValues(!(o1 as Branch).isVirtualBranch, !(o2 as Branch).isVirtualBranch)
        }
    }

    override fun setDistrictCode(value: String) {
        MISACache.getInstance().putString("PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_NAME", value);
    }

    override suspend fun loadDistricts(parentCode: String): List<ShopAddressGHN> {
        val resp = ApiServiceImpl.getInstance().getListShopAddressGHN(parentCode)
        val json = resp.data ?: return emptyList()
        // An empty string returns a new empty list instead of going to Gson.
        return if (json.isNotEmpty()) GsonHelper.getGson().fromJson<ArrayList<ShopAddressGHN>>(json) else ArrayList()
    }

    override suspend fun loadPostOffices(
        provinceCode: String,
        currentPage: String,
        provinceId: Int
    ): List<PostOffice> {
        val resp = ApiServiceImpl.getInstance().getListPostOffice(
            provinceCode,
            currentPage,
            provinceId
        )
        val json = resp.data ?: return emptyList()
        return if (json.isNotEmpty()) GsonHelper.getGson().fromJson<ArrayList<PostOffice>>(json) else ArrayList()
    }

    override suspend fun getListProvinceLV4(request: GetListProvinceLV4Param): List<String> {
        val resp = ApiServiceImpl.getInstance().getListProvinceLV4(request)
        val json = resp.data ?: return emptyList()
        val data = GsonHelper.getGson().fromJson<GetListProvinceLV4Data>(json)
        // An empty list is returned when parsing yields null or provinceLevel4 is null.
        return data?.provinceLevel4 ?: emptyList()
    }

}
