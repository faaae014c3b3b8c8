package membership.level

import vn.com.cyretro.mshopsalephone.entities.model.CustomerUpdateMemberLevel
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UpdateMembershipLevelResponse
import vn.com.cyretro.mshopsalephone.worker.network.fiveshop.ApiClientHolder

/**
 * Sends each update through the service returned by ApiClientHolder; errors propagate to the
 * caller.
 */
class MemberLevelUpdateRemote : MembershipUpdateService {
    override suspend fun updateMemberLevel(body: CustomerUpdateMemberLevel): UpdateMembershipLevelResponse =
        ApiClientHolder.getService().updateMemberShipCard(body)
}
