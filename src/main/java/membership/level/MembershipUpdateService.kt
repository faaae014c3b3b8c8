/*
 * Sends a membership level change request and returns its response; it suspends, so callers run it
 * from a coroutine.
 */
package membership.level

import vn.com.cyretro.mshopsalephone.entities.model.CustomerUpdateMemberLevel
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UpdateMembershipLevelResponse

interface MembershipUpdateService {
    suspend fun updateMemberLevel(request: CustomerUpdateMemberLevel): UpdateMembershipLevelResponse
}
