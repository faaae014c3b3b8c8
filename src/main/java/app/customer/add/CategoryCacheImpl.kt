/*
 * Stores the selected customer category as Gson JSON under one cache key, and reads category and
 * member-level lists from the local data layer, keeping only entries whose inactive flag is false.
 * The default member level is fetched directly from the API service. Saving null removes the key,
 * so a later load returns null instead of the previously saved category.
 */
package app.customer.add

import app.database.dl.CustomerDL
import app.util.ExceptionLogger
import com.github.salomonbrys.kotson.fromJson
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.response.GetMemberLevelDefaultResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class CategoryCacheImpl : CategoryCache {

    override fun saveSelectedCategory(category: CustomerCategory?) {
        try {
            if (category != null) {
                MISACache.getInstance()
                    .putString("CACHE_CUSTOMER_CATEGORY_SELECTED", GsonHelper.gson.toJson(category))
            } else {
                MISACache.getInstance().removeKey("CACHE_CUSTOMER_CATEGORY_SELECTED")
            }
        } catch (e: Exception) {
            // Serialization or cache errors are logged and swallowed, so a save never throws to
            // the caller.
            ExceptionLogger.logException(e)
        }
    }

    override fun loadSelectedCategory(): CustomerCategory? {
        val json = MISACache.getInstance().getString("CACHE_CUSTOMER_CATEGORY_SELECTED")
        return if (json != null) {
            GsonHelper.gson.fromJson<CustomerCategory>(json)
        } else {
            null
        }
    }

    override suspend fun getActiveCategories(): List<CustomerCategory> =
        CustomerDL()
            .getAllCustomerCategories()
            .filter { !it.inactive }

    /**
     * This is not a suspend function, so the lookup runs on the calling thread.
     */
    override fun getActiveMemberLevels(): List<MemberLevel> =
        CustomerDL()
            .getAllMemberLevels()
            .filter { !it.inactive }

    override suspend fun getMemberLevelIdDefault(): GetMemberLevelDefaultResponse =
        ApiServiceImpl.getInstance().getMemberLevelIdDefault()
}
