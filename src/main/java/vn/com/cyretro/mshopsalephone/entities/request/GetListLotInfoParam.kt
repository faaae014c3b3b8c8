package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class GetListLotInfoParam {
    /**
     * Defaults to the session branch read at construction; it may be null.
     */
    var BranchID:String? = SessionCache.branchId
    var InventoryItemID:String? = null
}
