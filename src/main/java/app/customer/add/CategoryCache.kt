/*
 * Contract for remembering a chosen customer category and for reading active categories, active
 * member levels and the default member level. Two members are suspend functions and must be called
 * from a coroutine.
 */
package app.customer.add

import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.response.GetMemberLevelDefaultResponse

interface CategoryCache {
    fun saveSelectedCategory(category: CustomerCategory?)
    fun loadSelectedCategory(): CustomerCategory?
    suspend fun getActiveCategories(): List<CustomerCategory>
    fun getActiveMemberLevels(): List<MemberLevel>
    suspend fun getMemberLevelIdDefault(): GetMemberLevelDefaultResponse
}
