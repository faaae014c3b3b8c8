package membership.level

import vn.com.cyretro.mshopsalephone.entities.model.CustomerUpdateMemberLevel
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UpdateMembershipLevelResponse
import vn.com.cyretro.mshopsalephone.worker.network.fiveshop.FiveShopService

/**
 * Sends each update through the service returned by FiveShopService; errors propagate to the
 * caller.
 */
class MemberLevelUpdateRemote : MembershipUpdateService {
    override suspend fun updateMemberLevel(body: CustomerUpdateMemberLevel): UpdateMembershipLevelResponse =
        FiveShopService.getInstance().updateMemberShipCard(body)
}
