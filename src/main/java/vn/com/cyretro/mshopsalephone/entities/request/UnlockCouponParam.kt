package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class UnlockCouponParam {
    var OrderId: String = ""
    /**
     * Company and branch are read from SessionCache once, at construction, and become empty
     * strings when unset; later session changes don't reach this object.
     */
    var CompanyCode: String = SessionCache.instance.companyCode ?: ""
    var SARefId: String = ""
    var BranchId: String = SessionCache.instance.branchId ?: ""
    var CouponCode: String = ""
    // Qualified name: the property of the same name would shadow the enum
    var DeviceType: String = vn.com.cyretro.mshopsalephone.enums.DeviceType.ANDROID_PHONE.value.toString()
    var FEVersion: String = AppVersion.instance.buildVersion
}
