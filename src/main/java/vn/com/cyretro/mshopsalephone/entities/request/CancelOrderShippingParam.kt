package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CancelOrderShippingParam{
    /**
     * The branch is read from the session when this object is created, not when it is sent.
     */
    var BranchID: String? = SessionCache.instance.getBranchId()
    var RefID: String? = null
    var OCMPartnerID: String? = null
    var OrderCode: String? = null
}
