package vn.com.cyretro.mshopsalephone.entities.request

import kc.Session

class GetListLotInfoParam {
    /**
     * Defaults to the session branch read at construction; it may be null.
     */
    var BranchID:String? = Session.branchID
    var InventoryItemID:String? = null
}
